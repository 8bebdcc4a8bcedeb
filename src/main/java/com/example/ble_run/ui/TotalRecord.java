/*
 * A summary tile that inflates a layout with an icon, a title and an info line and lets callers
 * set each directly. It holds no other state and registers no click handlers.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.homefit.R;

public class TotalRecord extends LinearLayout {

	private TotalRecord myView;
	private TextView title;
	private ImageView Image;
	private TextView Info;
	
	public TotalRecord(Context context) {
		super(context);
		Init(context);
	}
	public TotalRecord(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}
	private void Init(Context context){
		LayoutInflater mInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myView = (TotalRecord) mInflater
				.inflate(R.layout.total_record,this);
		
		Image = (ImageView)findViewById(R.id.imageIcon);
		
		title = (TextView)findViewById(R.id.textTitle);
		
		Info = (TextView)findViewById(R.id.textInfo);
	}

	/**
	 * id is a drawable resource id handed straight to ImageView.setImageResource.
	 */
	public void setImage(int id)
	{
		Image.setImageResource(id);
	}
	public void setTitle(String text)
	{
		title.setText(text);
	}
	public void setInfo(String text)
	{
		Info.setText(text);
	}
}
