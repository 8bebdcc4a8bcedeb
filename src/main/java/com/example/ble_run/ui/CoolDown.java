/*
 * A display-only view: it inflates a layout into itself, keeps a handle on the time label it
 * contains, and lets callers replace that label's text through setText; it has no listener or
 * state of its own.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.homefit.R;

public class CoolDown extends LinearLayout {

	private CoolDown myView; 
	private TextView myTimeText;
	
	public CoolDown(Context context) {
		
		super(context);
		
		Init(context);
		
	}
	
	public CoolDown(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		Init(context);
		
	}

	private void Init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService( 
				Context.LAYOUT_INFLATER_SERVICE);
		myView = (CoolDown)inflater.inflate(R.layout.code_down, this);
		
		//时间显示文字
		myTimeText = (TextView) findViewById(R.id.myTimeText); 
		
	}
	
	public void setText(String str)
	{
		myTimeText.setText(str);
	}
	
	
}
