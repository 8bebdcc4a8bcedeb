/*
 * A fixed view that only inflates the finish_sport layout into itself and offers no methods to
 * change it.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.calravik.homefit.R;

public class FinishSport extends LinearLayout 
{
	private FinishSport myView;
	
	public FinishSport(Context context) 
	{
		super(context);
		Init(context);
	}
	public FinishSport(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		Init(context);
	}
	private void Init(Context context)  
    {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout to this view and returns it.
		myView = (FinishSport) inflater.inflate(R.layout.finish_sport, this);
    }
	
}
