/*
 * A statement panel that inflates a layout with a container and a back button. It adds help images
 * into the container on request and forwards back-button clicks to one listener, passing the panel
 * itself.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calravik.homefit.R;

public class Statement extends LinearLayout {

	private Statement myView;
	private LinearLayout l;
	private Button back;
	/**
	 * Kept from Init so that addHelpUi can create child views later.
	 */
	private Context context;
	
	public Statement(Context context) {
		super(context);
		Init(context);
	}

	public Statement(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}
	
	private void Init(Context context)
	{
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myView = (Statement) mInflater
				.inflate(R.layout.statement,this);
		l = (LinearLayout)findViewById(R.id.StatementL);
		back = (Button)findViewById(R.id.button1);
		back.setOnClickListener(onClick);	
	}
	
	/**
	 * Each call appends another HelpUi showing the statement drawable, so repeated calls stack
	 * copies in the container.
	 */
	public void addHelpUi()
	{
		HelpUi ui = new HelpUi(context);
		ui.setImageView(R.drawable.statement);
		ui.setNewWeight();
		l.addView(ui);
	}
	
	private OnUItemClickListener listenerAdapter = null;
	public interface OnUItemClickListener{
		public void onClick(View v);
	}
	public void setOnClickListener(OnUItemClickListener newListener)
	{
		listenerAdapter = newListener;
	}
	private OnClickListener onClick = new OnClickListener(){

		public void onClick(View v) {
			if(listenerAdapter != null){
				listenerAdapter.onClick(myView);
			}
		}};

}
