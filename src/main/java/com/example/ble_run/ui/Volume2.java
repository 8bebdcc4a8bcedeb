/*
 * Provides a pop-up panel inflated from R.layout.volume2 with a title, Cancel and Enter buttons
 * and eight cyclic wheels, which edits one of three values picked by setText. The values are a
 * time as an hour and five-minute steps on wheels 1–2, a three-digit value on wheels 3–5 read by
 * getKm, and a three-digit value on wheels 6–8 read by getKcal. Construction fills every wheel
 * with plain lists, then rotates the time wheels to COMMON.getTxtTime. setInit repeats that and
 * rotates wheels 3–5 to COMMON.getTxtKm_Int and wheels 6–8 to COMMON.getTxtKcal_Int. Both buttons
 * forward to the registered listener with this view as source.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.homefit.COMMON;
import com.calravik.homefit.R;

import kankan.wheel.widget.StrericWheelAdapter;
import kankan.wheel.widget.WheelView;

public class Volume2 extends LinearLayout
{

	/**
	 * w1–w2 hold the time, w3–w5 the hundreds, tens and units read by getKm, and w6–w8 the
	 * hundreds, tens and units read by getKcal.
	 */
	private WheelView w1, w2, w3, w4, w5, w6, w7, w8;
	/**
	 * Each hour label carries a three-character suffix, a space and two characters, that getTime
	 * strips; mins holds twelve five-minute steps with the same suffix length.
	 */
	private String[] hour = new String[24];
	private String[] mins = new String[12];
	private String[] hundredsKcal = new String[10];
	private String[] tensKcal = new String[10];
	private String[] DigitsKcal = new String[10];
	
	private String[] hundredsKm = new String[10];
	private String[] tensKm = new String[10];
	private String[] DigitsKm = new String[10];
	
	
	private Button btnCancel, btnEnter;
	private TextView txt;
	private Volume2 myView;
	/**
	 * Mode last given to setText (1 time, 2 wheels 3–5, 3 wheels 6–8), 0 until then.
	 */
	private int NowId=0;

	// cancel=====================================================================================================================================================
	private OnUItemCancelClickListener listenerAdapterCancel=null;
	/**
	 * Forwards Cancel taps to the listener from setOnClickListener with this panel as source;
	 * without one the tap does nothing.
	 */
	private OnClickListener onCancelClick=new OnClickListener()
	{
		public void onClick(View v)
		{
			
			if(listenerAdapterCancel!=null)
				listenerAdapterCancel.onClick(myView);
		}
	};
	
	public interface OnUItemCancelClickListener 
	{
		public void onClick(View source);
	}
	/**
	 * Chosen by listener type: this sets the Cancel callback and the overload below sets the Enter
	 * callback; each call replaces the earlier one.
	 */
	public void setOnClickListener(OnUItemCancelClickListener newListener) 
	{
		listenerAdapterCancel = newListener;
	}
	
	// enter=====================================================================================================================================================
	private OnUItemEnterClickListener listenerAdapterEnter = null;
	private OnClickListener onEnterClick=new OnClickListener()
	{
		public void onClick(View v)
		{
			
			if(listenerAdapterEnter!=null)
				listenerAdapterEnter.onClick(myView);
		}
	};
	
	public interface OnUItemEnterClickListener 
	{
		public void onClick(View source);
	}
	public void setOnClickListener(OnUItemEnterClickListener newListener) 
	{
		listenerAdapterEnter = newListener;
	}

	public Volume2(Context context)
	{
		super(context);
		Init(context);
	}

	public Volume2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Init(context);
	}

	public Volume2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		Init(context);
	}

	private void Init(Context context)
	{
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// inflate with a root attaches the layout to this view and returns it, so myView refers to
		// this panel.
		myView = (Volume2) mInflater.inflate(R.layout.volume2, this);

		btnCancel = (Button) findViewById(R.id.button1);
		btnCancel.setOnClickListener(onCancelClick);
		btnEnter = (Button) findViewById(R.id.button2);
		btnEnter.setOnClickListener(onEnterClick);

		txt = (TextView) findViewById(R.id.textView1);
		
		w1 = (WheelView) findViewById(R.id.wheelView1);// hour
		w2 = (WheelView) findViewById(R.id.wheelView2);// mins
		
		w3 = (WheelView) findViewById(R.id.wheelView3);
		w4 = (WheelView) findViewById(R.id.wheelView4);
		w5 = (WheelView) findViewById(R.id.wheelView5);
		w6 = (WheelView) findViewById(R.id.wheelView6);
		w7 = (WheelView) findViewById(R.id.wheelView7);
		w8 = (WheelView) findViewById(R.id.wheelView8);

		// Gives every wheel an adapter first. setTime_Hour_Min then replaces the plain hour and
		// minute lists with lists rotated to the stored time, while the number wheels keep 0–9
		// until setInit.
		setAddNumber();
		setAddHour();
		setTime_Hour_Min();
	}

	/**
	 * Call after construction to show the stored numbers; the time wheels are rebuilt too, from
	 * COMMON's current time.
	 */
	public void setInit() {
		setTime_Hour_Min();
		setKm_Unit();
		setKcal_Unit();
	}

	/**
	 * COMMON.getTxtTime is expected as "HH:mm", with characters 0–1 holding the hour and 3–4 the
	 * minute. The hour wheel is rotated to start at h. The minute wheel steps by 5 from m and
	 * wraps past 59, so m = 10 gives 10, 15, …, 55, 0, 5.
	 */
	private void setTime_Hour_Min() {
		int count = 0, h = 0, m = 0;
		String str = COMMON.getTxtTime();
		h = Integer.valueOf(str.substring(0, 2));
		m = Integer.valueOf(str.substring(3, 5));
		count = h;
		for (int i = 0; i < 24; i++) {
			if (count == 24) {
				count = 0;
			}
			hour[i] = String.valueOf(count).concat(" 小時");
			count++;
		}

		initWheel(R.id.wheelView1, hour);

		count = m;
		for (int i = 0; i < 12; i++) {
			if (count >= 60) {
				count -= 60;
			}
			mins[i] = String.valueOf(count).concat(" 分鐘");
			count += 5;
		}
		initWheel(R.id.wheelView2, mins);
	}

	/**
	 * Reads COMMON.getTxtKcal_Int and rotates wheels 8, 7 and 6 to its units, tens and hundreds
	 * digits. For 245 the first items are 5, 4 and 2, and for 37 they are 7, 3 and 0. Each list
	 * counts up from its digit and wraps 9 to 0, so 4 yields 4, 5, …, 9, 0, …, 3.
	 */
	private void setKm_Unit() {
		int count = 0, count2 = 0;
		
        count=COMMON.getTxtKcal_Int();
		count2 = count % 10;
		int total = count;
		
		int _start = count2;
		// setDigitsKcal_Number
				for (int i = 0; i < 10; i++) {
					if (_start == 10) {
						_start = 0;
					}
					DigitsKcal[i] = String.valueOf(_start);
					_start++;
				}

				initWheel(R.id.wheelView8, DigitsKcal);

				// Yields the tens digit: for 245, 245 % 100 = 45 and 45 / 10 = 4; for 37, 37 / 10
				// = 3.
				if (count < 100) 
				{
					count = count / 10;
				} 
				else 
				{
					count = count%100;
					count = count / 10;
				}

				_start = count;
				// tensKcal_Number
					for (int i = 0; i < 10; i++) {
						if (_start == 10) 
						{
							_start = 0;
						}
						tensKcal[i] = String.valueOf(_start);
						_start++;
					}

					initWheel(R.id.wheelView7, tensKcal);

					count = total / 100;
					_start = count;
					// hundredsKcal_Number
					for (int i = 0; i < 10; i++) 
					{
						if (_start == 10) 
						{
							_start = 0;
						}
						hundredsKcal[i] = String.valueOf(_start);
						_start++;
					}

					initWheel(R.id.wheelView6, hundredsKcal);
	}

	/**
	 * Uses the same rotation as setKm_Unit, but reads COMMON.getTxtKm_Int and fills wheels 5, 4
	 * and 3 for units, tens and hundreds, the wheels getKm reads.
	 */
	private void setKcal_Unit() {
		int count=0,count2=0;
		
        count=COMMON.getTxtKm_Int();
		count2 = count % 10;
		int total = count;
		
		int _start = count2;
		// setDigitsKm_Number
				for (int i = 0; i < 10; i++) {
					if (_start == 10) {
						_start = 0;
					}
					DigitsKm[i] = String.valueOf(_start);
					_start++;
				}

				initWheel(R.id.wheelView5, DigitsKm);

				if (count < 100) {
					count = count / 10;
				} else {
					count = count%100;
					count = count / 10;
				}

				_start = count;
				// tensKm_Number
					for (int i = 0; i < 10; i++) {
						if (_start == 10) {
							_start = 0;
						}
						tensKm[i] = String.valueOf(_start);
						_start++;
					}

					initWheel(R.id.wheelView4, tensKm);

					count = total / 100;
					_start = count;
					// hundredsKm_Number
					for (int i = 0; i < 10; i++) {
						if (_start == 10) {
							_start = 0;
						}
						hundredsKm[i] = String.valueOf(_start);
						_start++;
					}

					initWheel(R.id.wheelView3, hundredsKm);
	}

	/**
	 * Fills all six digit arrays with 0–9 in order so the number wheels have content before
	 * setInit.
	 */
	private void setAddNumber() {
		for (int i = 0; i < 10; i++) 
		{
			hundredsKcal[i]=String.valueOf(i);
			tensKcal[i]=String.valueOf(i);
			DigitsKcal[i]=(String.valueOf(i));
					
			hundredsKm[i]=String.valueOf(i);
			tensKm[i]=String.valueOf(i);
			DigitsKm[i]=(String.valueOf(i));			
		}
		
		initWheel(R.id.wheelView3, hundredsKcal);
		initWheel(R.id.wheelView4, tensKcal);
		initWheel(R.id.wheelView5, DigitsKcal);
		
		initWheel(R.id.wheelView6, hundredsKm);
		initWheel(R.id.wheelView7, tensKm);
		initWheel(R.id.wheelView8, DigitsKm);
	}

	/**
	 * Hours run 0–23 in order; setAddMins follows with 0, 5, …, 55.
	 */
	private void setAddHour() {
		for (int i = 0; i < 24; i++) 
		{
			hour[i] = String.valueOf(i).concat(" 小時");
		}

		initWheel(R.id.wheelView1, hour);

		setAddMins();
	}

	private void setAddMins() {
		int n = 0;
		for (int i = 0; i < 12; i++) {
			mins[i] = String.valueOf(n).concat(" 分鐘");
			n += 5;
		}

		initWheel(R.id.wheelView2, mins);
	}

	/**
	 * Shows one wheel group and hides the others; a value outside 1–3 still sets NowId and the
	 * text but leaves visibility unchanged.
	 */
	public void setText(String str, int NowWheel)
	{
		NowId=NowWheel;
		txt.setText(str);
		switch (NowWheel)
		{
		case 1: 
			w1.setVisibility(COMMON.visibility);
			w2.setVisibility(COMMON.visibility);
			
			w3.setVisibility(COMMON.gone);
			w4.setVisibility(COMMON.gone);
			w5.setVisibility(COMMON.gone);
			w6.setVisibility(COMMON.gone);
			w7.setVisibility(COMMON.gone);
			w8.setVisibility(COMMON.gone);
			break;
		case 2:
			w1.setVisibility(COMMON.gone);
			w2.setVisibility(COMMON.gone);
			
			w3.setVisibility(COMMON.visibility);
			w4.setVisibility(COMMON.visibility);
			w5.setVisibility(COMMON.visibility);
			
			w6.setVisibility(COMMON.gone);
			w7.setVisibility(COMMON.gone);
			w8.setVisibility(COMMON.gone);
			break;
		case 3:
			w1.setVisibility(COMMON.gone);
			w2.setVisibility(COMMON.gone);
			
			w3.setVisibility(COMMON.gone);
			w4.setVisibility(COMMON.gone);
			w5.setVisibility(COMMON.gone);
			
			w6.setVisibility(COMMON.visibility);
			w7.setVisibility(COMMON.visibility);
			w8.setVisibility(COMMON.visibility);
			break;
		}
		
	}

	public int getNowId() 
	{
		return NowId;
	}
	
	/**
	 * Strips the three-character unit suffix from the hour and minute items and pads single digits
	 * with a leading 0. Items for 7 hours and 5 minutes give "07:05", and 13 and 45 give "13:45".
	 */
	public String getTime() {
		WheelView w;
		String s;
		w = getWheel(R.id.wheelView1);
		String str = w.getCurrentItemValue();
		str = str.substring(0, str.length() - 3);
		if (str.length() != 2)
			str = "0".concat(str).concat(":");
		else
			str = str.concat(":");

		w = getWheel(R.id.wheelView2);
		s = w.getCurrentItemValue();
		s = s.substring(0, s.length() - 3);
		if (s.length() != 2)
			s = "0".concat(s);
		str = str.concat(s);

		return str;
	}

	/**
	 * Joins hundreds, tens and units from wheels 3–5 and blanks leading zeros: 0,0,7 gives "7",
	 * 0,4,2 gives "42" and 1,0,5 gives "105". The units digit is always kept, so 0,0,0 gives "0".
	 */
	public String getKm() {
		int f=0;
		String str="",a,a2,a3;
		a = getWheel(R.id.wheelView3).getCurrentItemValue();//百位
		a2 = getWheel(R.id.wheelView4).getCurrentItemValue();//十位
		a3 = getWheel(R.id.wheelView5).getCurrentItemValue();//個位
		
		if(a.contentEquals("0") && !a2.contentEquals("0"))
		{
			a="";
			f=2;
		}
		else if(a.contentEquals("0") && a2.contentEquals("0"))
		{
			a="";
			a2="";
			f=1;
		}
		
		switch(f)
		{
		case 1:	str=a.concat(a2).concat(a3);
			break;
		case 2:	str=a.concat(a2).concat(a3);
			break;
		default: str=a.concat(a2).concat(a3);
			break;
		}
		return str;
	}

	/**
	 * Applies the same leading-zero rule as getKm to wheels 6–8.
	 */
	public String getKcal() {
		int f=0;
		String str="",a,a2,a3;
		
		a = getWheel(R.id.wheelView6).getCurrentItemValue();//百位
		a2 = getWheel(R.id.wheelView7).getCurrentItemValue();//十位
		a3 = getWheel(R.id.wheelView8).getCurrentItemValue();//個位
		
		if(a.contentEquals("0") && !a2.contentEquals("0"))
		{
			a="";
			f=2;
		}
		else if(a.contentEquals("0") && a2.contentEquals("0"))
		{
			a="";
			a2="";
			f=1;
		}
		
		switch(f)
		{
		case 1:	str=a.concat(a2).concat(a3);
			break;
		case 2:	str=a.concat(a2).concat(a3);
			break;
		default: str=a.concat(a2).concat(a3);
			break;
		}
		return str;
	}

	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	/**
	 * Replaces the adapter, selects the first item and makes the wheel cyclic, so each rotated
	 * array's first entry is what the wheel shows.
	 */
	private void initWheel(int id, String[] strContents)
	{
		WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		wheel.setCurrentItem(0);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

}
