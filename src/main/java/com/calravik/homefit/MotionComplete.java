/*
 * Result panel shown after a workout: it inflates motion_complete and gives three FinishRecordIcon
 * views their time, distance and calorie icons. setViewState(true) fills these views from COMMON.
 * Its button works only when a listener is registered: it rereads the stored settings files, adds
 * the session to the database totals, and then notifies the listener with this view.
 */
package com.calravik.homefit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.ble_run.ui.FinishRecordIcon;

public class MotionComplete extends LinearLayout {
	private Button btnIm;
	private FinishRecordIcon friTime,friKcal,friKm;

	/**
	 * The order is time, km, kcal, so friKcal takes index 2 and friKm takes index 1.
	 */
	private int[] icon = {
		R.drawable.time_icon,
		R.drawable.km_icon,
		R.drawable.kcal_icon,
	};

	private MotionComplete myView;
	public interface OnUItemClickListener {
		void onClick(View view);
	}
	private OnUItemClickListener listenerAdapter = null;
	
	
	public MotionComplete(Context context) {
		super(context);
		Init(context);
	}

	public MotionComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}
	
	private void Init(Context context){
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
		        Context.LAYOUT_INFLATER_SERVICE);
		myView = (MotionComplete)layoutInflater.inflate(
				        R.layout.motion_complete, this);

		btnIm = (Button) findViewById(R.id.Button1);
		btnIm.setOnClickListener(ImonClick);
			
		friTime = (FinishRecordIcon)findViewById(R.id.finishRecordIcon1);	
		friTime.setImage(icon[0]);
		friKcal = (FinishRecordIcon)findViewById(R.id.finishRecordIcon3);	
		friKcal.setImage(icon[2]);
		friKm = (FinishRecordIcon)findViewById(R.id.finishRecordIcon2);	
		friKm.setImage(icon[1]);
	}
	private View.OnClickListener ImonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without a listener the button does nothing, so ReWrite's database update happens
			// only when someone is listening.
			if (listenerAdapter!=null) {
				ReWrite();
				listenerAdapter.onClick(myView);
			}
		}
	};
	public void setInit(
		final float w,final float h,
		final float x,final float y)
	{
	} 
	
	public void setViewState(boolean b){
		if (b) {
			friTime.setInfo(COMMON.getMovementSec());
			friKcal.setInfo(COMMON.getMovementKcal()+" kcal");
			// Distance is labelled "km" only for the "KG" unit; any other stored unit puts "mi"
			// after the same number.
			if(COMMON.getWeightUnit().contentEquals("KG")){
				friKm.setInfo(COMMON.getMovementKm()+" km");
			} else {
				friKm.setInfo(COMMON.getMovementKm()+" mi");
			}
		}
	}
	public void setReset(){
		COMMON.setReRunMean();
	}
	
	public void setOnClickListener(OnUItemClickListener newListener) {
		this.listenerAdapter = newListener;
	}
	private void ReWrite(){
		// The three files are read first; then HomeFitDB.UpdateTOTAL_RECORD receives this
		// session's seconds, distance and kcal.
		WriteReadText.ReadDefaultGraphicsMode();
		WriteReadText.ReadText(
		COMMON.getContext().getFileStreamPath("UserMode.txt"));
		WriteReadText.ReadRhythmText(
		COMMON.getContext().getFileStreamPath("Rhythm.txt"));	

		HomeFitDB.UpdateTOTAL_RECORD(
			COMMON.getMovementSecs(),
			COMMON.getMovementKm(), 
			COMMON.getMovementKcal()
		);		
		
		System.gc();
	}

}
