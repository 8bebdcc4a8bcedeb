/*
 * Custom RelativeLayout that inflates main_first_loading into itself from each of its three
 * constructors, so it shows the same content whether it is declared in XML or created in code.
 */
package com.calravik.homefit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class MainFirstLoading extends RelativeLayout {

	public MainFirstLoading(Context context) {
		super(context);
		Init(context);
	}

	public MainFirstLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}

	public MainFirstLoading(Context context, AttributeSet attrs, int defStyleAttr) {
	    super(context, attrs, defStyleAttr);
	    Init(context);
	}

	private void Init(Context context){
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated views as children of this layout.
		layoutInflater.inflate(
            R.layout.main_first_loading, this);
	}
}
