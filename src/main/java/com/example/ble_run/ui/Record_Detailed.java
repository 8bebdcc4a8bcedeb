/*
 * A detail panel for one workout record. It inflates seven DetailedUi rows (time, distance and
 * calories with a percentage, then average and maximum speed and heart rate), a day label, a main
 * button, a delete button, and previous/next buttons with an index/total counter. Callers fill it
 * through the setters, and speeds are shown in mph unless COMMON's unit is KG. Three separate
 * listener interfaces receive the main, previous/next and delete clicks, each with the panel
 * itself as the view.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.homefit.COMMON;
import com.calravik.homefit.R;

public class Record_Detailed extends LinearLayout {
	
	/**
	 * Direction reported to OnUiItemClickListener: P for the previous button, N for next.
	 */
	public enum BTNSTATE1{
		N,
		P,
	}
	
	private Record_Detailed myView;
	private Button btn;
	private TextView txtDay;
	
	private TextView ItemCount;
	private ImageButton Next;
	private ImageButton Prev;
	private ImageButton iv;

	private int id = 0;
	/**
	 * Total shown after the slash by setItem; it stays 1 until setIntItem is called.
	 */
	private int totalItem=1;
	private DetailedUi uTime;
	private DetailedUi uKm,uKcal;
	private DetailedUi uAvgSpeed;
	private DetailedUi uMaxSpeed;
	private DetailedUi uAvgHeart;
	private DetailedUi uMaxHeart;
	
	public Record_Detailed(Context context) {
		super(context);
		Init(context);
	}
	public Record_Detailed(Context context, AttributeSet attrs) {
		super(context,attrs);
		Init(context);
	}

	private void Init(Context context)
	{
		LayoutInflater mInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		myView = (Record_Detailed) mInflater
				.inflate(R.layout.record_detailed,this);
		
		btn = (Button) findViewById(R.id.button1);
		btn.setOnClickListener(onClick);
		
		txtDay = (TextView)findViewById(R.id.textView1);
		
		uTime = (DetailedUi)findViewById(R.id.detailedUi1);
		uKm = (DetailedUi)findViewById(R.id.detailedUi2);
		uKcal = (DetailedUi)findViewById(R.id.detailedUi3);
		
		uAvgSpeed = (DetailedUi)findViewById(R.id.detailedUi4);
		uAvgSpeed.setUnLine();
		uMaxSpeed = (DetailedUi)findViewById(R.id.detailedUi5);
		uMaxSpeed.setUnLine();
		uAvgHeart = (DetailedUi)findViewById(R.id.detailedUi6);
		uAvgHeart.setUnLine();
		uMaxHeart = (DetailedUi)findViewById(R.id.detailedUi7);		
		uMaxHeart.setUnLine();
		
		iv = (ImageButton) findViewById(R.id.btnDelete);
		iv.setOnClickListener(DeleteClick);
		
	    Prev = (ImageButton) findViewById(R.id.btnPrev);
		Prev.setOnClickListener(Prev_Next_Click);
		Next = (ImageButton) findViewById(R.id.btnNext);
		Next.setOnClickListener(Prev_Next_Click);
		
		ItemCount = (TextView)findViewById(R.id.txtItem);
	}
	
	/**
	 * true shows the arrows and counter with COMMON.visibility; false hides all three with
	 * COMMON.gone.
	 */
	public void setViewState(boolean b)
	{
		if(b)
		{
			Prev.setVisibility(COMMON.visibility);
			Next.setVisibility(COMMON.visibility);
			ItemCount.setVisibility(COMMON.visibility);
		}
		else {
			Prev.setVisibility(COMMON.gone);
			Next.setVisibility(COMMON.gone);
			ItemCount.setVisibility(COMMON.gone);
		}
	}

	public void setID(int value)
	{
		id = value;
	}
	
	public int getID()
	{
		return id;
	}

	public void setDay(String text)
	{
		txtDay.setText(text);
	}
	
	public void setTime(String text,String rate)
	{
		uTime.setText(text);
		uTime.setPercentage(rate);
	}
	
	public void setKm(String text,String rate)
	{
		uKm.setText(text);
		uKm.setPercentage(rate);
	}
	
	public void setKcal(String text,String rate)
	{
		uKcal.setText(text);
		uKcal.setPercentage(rate);
	}
	
	/**
	 * Empty strings become "0" so Float.valueOf cannot fail on them. For units other than KG, kph
	 * is divided by 1.609, so "16.09" becomes 10.0, shown as "10.0 mph". For KG the text is shown
	 * unchanged with " kph".
	 */
	public void setSpeed(String avg,String max)
	{
		if(avg.contentEquals(""))
			avg = "0";
		if(max.contentEquals(""))
			max = "0";
		if(COMMON.getWeightUnit().contentEquals("KG"))
		{
			uAvgSpeed.setText(avg + " kph");
			uMaxSpeed.setText(max + " kph");
		}
		else {
			float avg_lbs = (float)(Float.valueOf(avg)/1.609);
			float max_lbs = (float)(Float.valueOf(max)/1.609);
			uAvgSpeed.setText(String.format("%.1f",(avg_lbs)) + " mph");
			uMaxSpeed.setText(String.format("%.1f",(max_lbs)) + " mph");
		}
	}
	
	public void setHeart(int avg,int max)
	{
		uAvgHeart.setText(String.valueOf(avg) + " BMP");
		uMaxHeart.setText(String.valueOf(max) + " BMP");
	}
	
	/**
	 * Resets the counter to the first item; for example, a total of 5 shows "1/5". setItem later
	 * shows its index against this total without clamping it.
	 */
	public void setIntItem(int total)
	{
		totalItem = total;
		ItemCount.setText("1/"+String.valueOf(total));
	}
	
	public void setItem(int index)
	{
		ItemCount.setText(String.valueOf(index) + "/"+String.valueOf(totalItem));
	}
	private OnUItemClickListener listenerAdapter = null;
	public interface OnUItemClickListener {
		public void onClick(View v);
	}
	public void setOnClickListener(OnUItemClickListener newListener) {
		listenerAdapter = newListener;
	}
	private OnClickListener onClick = new OnClickListener(){

		public void onClick(View v) {
			if(listenerAdapter != null)
				listenerAdapter.onClick(myView);		
		}
	};
	
	private OnUiItemClickListener listenerAdapterPN = null;
	public interface OnUiItemClickListener {
		public void onClick(View v,BTNSTATE1 val);
	}
	/**
	 * The overload is chosen by the listener's interface type, so the main, previous/next and
	 * delete buttons each keep their own listener slot.
	 */
	public void setOnClickListener(OnUiItemClickListener newListener) {
		listenerAdapterPN = newListener;		
	}		
	private OnClickListener Prev_Next_Click = new OnClickListener()
	{
		public void onClick(View v) {
			if(listenerAdapterPN != null)
			{
				// Both arrow buttons share this handler; the view id picks the direction, and any
				// other id is ignored.
				if(v.getId() == R.id.btnPrev)
				{
					listenerAdapterPN.onClick(myView, Record_Detailed.BTNSTATE1.P);
				}
				else if(v.getId() == R.id.btnNext)
				{
					listenerAdapterPN.onClick(myView, Record_Detailed.BTNSTATE1.N);
				}
			}
		}
	};
	
	private OnDeleteUiItemClickListener listener = null;
	public interface OnDeleteUiItemClickListener {
		public void onClick(View v);
	}
	public void setOnClickListener(OnDeleteUiItemClickListener newListener) {
		listener = newListener;
	}
	private OnClickListener DeleteClick = new OnClickListener() {
		public void onClick(View v) {
			if(listener != null)
			{
				listener.onClick(myView);
			}
		}
	};
}
