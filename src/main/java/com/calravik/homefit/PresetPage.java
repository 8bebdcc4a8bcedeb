/*
 * Preset selection page that inflates preset_page and fills its myL container with four BtnIcon
 * buttons. A tap on any button is passed to the On_UIClickListener, together with the tapped view
 * and the value its getId returns. If no listener is set, the tap is dropped.
 */
package com.calravik.homefit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.ble_run.ui.BtnIcon;

public class PresetPage extends LinearLayout {
	private Context context;
	private PresetPage myView;
	private LinearLayout myL;

	public interface On_UIClickListener {
		void onClick(View view, int id);
	}
	
	private On_UIClickListener listenerAdapter = null;

	public PresetPage(Context context) {
		super(context);
		Init(context);
	}

	public PresetPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}
	
	private void Init(Context context){
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
				        Context.LAYOUT_INFLATER_SERVICE);
		myView = (PresetPage)layoutInflater.inflate(
		                R.layout.preset_page, this);   
		myView.setOnClickUIListener(listenerAdapter);
		myL = (LinearLayout) findViewById(R.id.myL);
		
		setInitialization();
	}
	
	private void setInitialization(){
		// Index i, from 0 to 3, selects both the icon image and the label of each button.
		for (int i=0; i<4; i++) {
			BtnIcon item = new BtnIcon(context);
			item.setIconImage(i);
			item.setIconText(i);
			item.setOnClickListener(onClick);
			myL.addView(item);
		}
	}

	private BtnIcon.OnUItemClickListener onClick = new BtnIcon.OnUItemClickListener() {	
		@Override
		public void onClick(View view) {
	        BtnIcon item = (BtnIcon) view;
	                   
	        // Whatever BtnIcon reports as its id is forwarded unchanged as the second listener
	        // argument.
	        int id = item.getId();
	        
			if (listenerAdapter!=null) {
				listenerAdapter.onClick(view,id);
			}
		}
	};
	
	public void setOnClickUIListener(On_UIClickListener newListener) {
		this.listenerAdapter = newListener;
	}
}
