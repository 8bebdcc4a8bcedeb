/*
 * Provides a pop-up panel inflated from R.layout.volume with a title, Cancel and Enter buttons and
 * eight cyclic wheels, which edits one of three values chosen by setText: a year/month/day date on
 * wheels 1–3, a weight as hundreds, tens, units and one decimal on wheels 4–7, or a gender on
 * wheel 8. Construction fills the date and gender wheels, but the weight wheels get content only
 * from setInit, which reads COMMON.getUserWeight. Callers read the result through getwheelView1,
 * getwheelView2 or getwheelView3. For dates they should call DecideBirthDay first, then
 * getErrorInfo when it returns false.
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

import java.util.Calendar;

import kankan.wheel.widget.StrericWheelAdapter;
import kankan.wheel.widget.WheelView;

public class Volume extends LinearLayout
{

	/**
	 * w1–w3 show year, month and day, w4–w7 the weight digits and decimal, and w8 the gender;
	 * setText shows and hides them in these groups.
	 */
	private WheelView w1, w2, w3, w4, w5, w6, w7,w8;
	/**
	 * year holds 150 labels counting down from the current year, so the wheel's first item is this
	 * year and no future year can be picked.
	 */
	private String[] year = new String[150],
			month = new String[12];
	/**
	 * Replaced in addDay by an array sized to the chosen month's length.
	 */
	private String[] day = new String[31];
	private String[] hundreds = new String[10];
    private String[] tens = new String[10];
    private String[] Digits = new String[10];
    private String[] Decimal = new String[10];
    private int[] gender ={R.string.Man,R.string.Wamon};
	private int[] Months = { R.string.Jan, R.string.Feb, R.string.Mar,
			R.string.Apr, R.string.May, R.string.Jun, R.string.Jul,
			R.string.Aug, R.string.Sept, R.string.Oct, R.string.Nov,
			R.string.Dec };
	private int[] Days = { R.string.st, R.string.nd, R.string.rd, R.string.th };
	/**
	 * Shared by addYear, addDay, setNowDay and DateOfJudgment; addDay mutates whichever instance
	 * is current, so it must be non-null before addMonth runs.
	 */
	java.util.Calendar c;
	/**
	 * Today's date, captured once by setNowDay during construction; nMonth is 1-based.
	 */
	private int nYear, nMonth, nDay;
	/**
	 * Set only when a check fails and never cleared, so it is meaningful only right after
	 * DecideBirthDay returns false.
	 */
	private String info;
	private String[] sex = new String[2];

	private Button btnCancel, btnEnter;
	private TextView txt;
	private Volume myView;
	/**
	 * Mode last passed to setText (1 date, 2 weight, 3 gender), 0 until then.
	 */
	private int NowId = 0;

	// cancel=====================================================================================================================================================
	private OnUItemCancelClickListener listenerAdapterCancel = null;
	/**
	 * Relays the Cancel button to the listener set through setOnClickListener, passing this panel
	 * as source; with no listener the tap is ignored.
	 */
	private OnClickListener onCancelClick = new OnClickListener() {
		public void onClick(View v) {

			if (listenerAdapterCancel != null)
				listenerAdapterCancel.onClick(myView);
		}
	};

	public interface OnUItemCancelClickListener {
		public void onClick(View source);
	}

	/**
	 * Overloaded by listener type: this one sets the Cancel callback and the one below sets the
	 * Enter callback; each call replaces the previous listener.
	 */
	public void setOnClickListener(OnUItemCancelClickListener newListener) {
		listenerAdapterCancel = newListener;
	}

	// enter=====================================================================================================================================================
	private OnUItemEnterClickListener listenerAdapterEnter = null;
	private OnClickListener onEnterClick = new OnClickListener() {
		public void onClick(View v) {

			if (listenerAdapterEnter != null)
				listenerAdapterEnter.onClick(myView);
		}
	};

	public interface OnUItemEnterClickListener {
		public void onClick(View source);
	}

	public void setOnClickListener(OnUItemEnterClickListener newListener) {
		listenerAdapterEnter = newListener;
	}

	public Volume(Context context)
	{
		super(context);
		Init(context);
	}

	public Volume(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Init(context);
	}

	public Volume(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		Init(context);
	}

	private void Init(Context context)
	{

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a root and no attach flag, inflate attaches the layout to this view and returns it,
		// so myView is this panel.
		myView = (Volume) mInflater.inflate(R.layout.volume, this);

		btnCancel = (Button) findViewById(R.id.button1);
		btnCancel.setOnClickListener(onCancelClick);

		btnEnter = (Button) findViewById(R.id.button2);
		btnEnter.setOnClickListener(onEnterClick);

		txt = (TextView)findViewById(R.id.textView1);
		
		w1 = (WheelView) findViewById(R.id.wheelView1);
		w2 = (WheelView) findViewById(R.id.wheelView2);
		w3 = (WheelView) findViewById(R.id.wheelView3);
		w4 = (WheelView) findViewById(R.id.wheelView4);
		w5 = (WheelView) findViewById(R.id.wheelView5);
		w6 = (WheelView) findViewById(R.id.wheelView6);// 個位數
		w7 = (WheelView) findViewById(R.id.wheelView7);// 小數點
		w8 = (WheelView) findViewById(R.id.wheelView8);//性別
		// addYear must run first: it creates c, which addDay (through addMonth) mutates, and it
		// fills year, which addDay installs on wheel 1.
		addYear();
		addMonth();
		// Runs after addDay so today's date comes from a fresh Calendar rather than the one addDay
		// moved to January.
		setNowDay();
		for (int i = 0; i < 2; i++) {
			sex[i] = getResources().getString(gender[i]);
		}
		initWheel(R.id.wheelView8, sex);
	
	}
	
	private void setNowDay() {
		c = Calendar.getInstance();
		nYear = c.get(Calendar.YEAR);
		nMonth = c.get(Calendar.MONTH)+1;
		nDay = c.get(Calendar.DATE);
	}
	
	public void setInit() {
		setWeight_Number();
	}

	/**
	 * Splits the weight string at its '.' into integer z and fraction xx, then rotates each digit
	 * wheel so its first item shows that digit. For "105.3" this gives hundreds 1, tens 0, units 5
	 * and decimal .3, and for "72.5" it gives 0, 7, 2 and .5. With no '.', z and xx stay 0; a
	 * non-numeric part makes Integer.valueOf throw NumberFormatException.
	 */
	private void setWeight_Number() {
		int 
		count = 0,
		count2 = 0,
		z = 0,
		xx=0;
		
        String s = COMMON.getUserWeight();
		for (int i = 0; i < s.length(); i++) {
			if (s.substring(i, i + 1).contentEquals(".")) 
			{
				z = Integer.valueOf(s.subSequence(0, i).toString());
				xx = Integer.valueOf(s.subSequence(i + 1, s.length()).toString());
			}
		}
		setDecimal_Nimber(xx);
		count = z % 10;
		setDigits_Number(count);
		if (z >= 100) {
			count = z % 100;
			count = count / 10;
			count2 = z / 100;
			setHundreds_Number(count2);
			setTens_Number(count);
		} else {
			count = z / 10;
			setHundreds_Number(0);
			setTens_Number(count);
		}	

	}

	/**
	 * Fills ten entries counting up from count and wrapping 9 to 0, so count=7 gives .7, .8, .9,
	 * .0, … .6. Because initWheel selects item 0, the starting value is what shows. The three
	 * setters below use the same rotation without the dot.
	 */
	private void setDecimal_Nimber(int count) {
		for(int i=0;i<10;i++){
			if(count==10)
			{
				count=0;
			}
			Decimal[i]=".".concat(String.valueOf(count));
			count++;
		}
		initWheel(R.id.wheelView7, Decimal);
	}

	private void setDigits_Number(int count) {
		for(int i=0;i<10;i++){
			if(count==10)
			{
				count=0;
			}
			Digits[i]=String.valueOf(count);
			count++;
		}
		initWheel(R.id.wheelView6, Digits);
	}

	private void setTens_Number(int count) {
		for(int i=0;i<10;i++){
			if(count==10)
			{
				count=0;
			}
			tens[i]=String.valueOf(count);
			count++;
		}
		initWheel(R.id.wheelView5, tens);
	}

	private void setHundreds_Number(int count) {
		for(int i=0;i<10;i++){
			if(count==10)
			{
				count=0;
			}
			hundreds[i]=String.valueOf(count);
			count++;
		}
		initWheel(R.id.wheelView4, hundreds);
	}
	
	private void addYear() {
		String ys=getResources().getString(R.string.years);
		c = Calendar.getInstance();
		int n = c.get(Calendar.YEAR);
		// In year n, index 0 is n plus the R.string.years suffix and index 149 is n−149.
		for (int i = 0; i < 150; i++) {
			year[i] = String.valueOf(n).concat(ys);
			--n;
		}
	}

	private void addMonth() {
		for (int i = 0; i < Months.length; i++) {
			month[i] = getResources().getString(Months[i]);
		}
		addDay(1);
	}

	/**
	 * ms is 1-based, and the day count is c's actual maximum for that month; addMonth passes 1, so
	 * the day wheel starts with 31 entries. Suffixes follow English ordinals: 1, 21 and 31 take
	 * Days[0], 2 and 22 take Days[1], 3 and 23 take Days[2], and all others, such as 12, take
	 * Days[3].
	 */
	private void addDay(int ms) {
		int N = 1;
		c.set(java.util.Calendar.MONTH, ms - 1);

		int n1 = c.getActualMaximum(java.util.Calendar.DATE);
		day = new String[n1];
		for (int i = 0; i < n1; i++) {
			if ((N == 1) || (N == 21) || (N == 31))
				day[i] = String.valueOf(N)
						.concat(getResources().getString(Days[0]));
			else if ((N == 2) || (N == 22))
				day[i] = String.valueOf(N)
						.concat(getResources().getString(Days[1]));
			else if ((N == 3) || (N == 23))
				day[i] = String.valueOf(N)
						.concat(getResources().getString(Days[2]));
			else
				day[i] = String.valueOf(N)
						.concat(getResources().getString(Days[3]));

			++N;

		}
		
		// The year and month wheels are reinstalled here too, which resets their selection to item
		// 0.
		initWheel(R.id.wheelView1, year);
		initWheel(R.id.wheelView2, month);
		initWheel(R.id.wheelView3, day);

	}

	/**
	 * Shows one group of wheels and hides the rest; a value other than 1–3 still records NowId and
	 * the text but leaves visibility as it was.
	 */
	public void setText(String str,int NowWheel) {
		txt.setText(str);
		NowId=NowWheel;
		switch(NowWheel)
        {
        case 1: 
        	w1.setVisibility(COMMON.visibility);
			w2.setVisibility(COMMON.visibility);
			w3.setVisibility(COMMON.visibility);
			
			w4.setVisibility(COMMON.gone);
			w5.setVisibility(COMMON.gone);
			w6.setVisibility(COMMON.gone);
			w7.setVisibility(COMMON.gone);
			w8.setVisibility(COMMON.gone);
            break;
        case 2:
        	w1.setVisibility(COMMON.gone);
			w2.setVisibility(COMMON.gone);
			w3.setVisibility(COMMON.gone);
            
			w4.setVisibility(COMMON.visibility);
			w5.setVisibility(COMMON.visibility);
			w6.setVisibility(COMMON.visibility);
			w7.setVisibility(COMMON.visibility);
			
			w8.setVisibility(COMMON.gone);
            break;
        case 3:
        	w1.setVisibility(COMMON.gone);
			w2.setVisibility(COMMON.gone);
			w3.setVisibility(COMMON.gone);
            
			w4.setVisibility(COMMON.gone);
			w5.setVisibility(COMMON.gone);
			w6.setVisibility(COMMON.gone);
			w7.setVisibility(COMMON.gone);
			
			w8.setVisibility(COMMON.visibility);
            break;
        }		
	}
    
	
	public int getNowId() {
		return NowId;
	}

	/**
	 * Builds year/month/day text from three parts: the first four characters of the year item, the
	 * month name turned into 1–12 by getMonth, and the day item minus as many trailing characters
	 * as the Days[0] string has. A third-month pick on day 7 ends in "/3/7".
	 */
	public String getwheelView1() {
		String s1=getWheel(R.id.wheelView1).getCurrentItemValue();
		s1=s1.substring(0, 4).concat("/");
		
		String s2=getWheel(R.id.wheelView2).getCurrentItemValue();
				s2=getMonth(s2).concat("/");
		
		String s3=getWheel(R.id.wheelView3).getCurrentItemValue();
				s3=s3.substring(0, s3.length()-getResources().getString(Days[0]).length());
		return s1.concat(s2).concat(s3);
	}

	
	/**
	 * Returns "" when m matches no month name, which makes the Integer.valueOf calls in
	 * DecideBirthDay throw.
	 */
	private String getMonth(String m) {
		String month = "";

		if (m.contentEquals(getResources().getString(Months[0])))
			month = "1";
		else if (m.contentEquals(getResources().getString(Months[1])))
			month = "2";
		else if (m.contentEquals(getResources().getString(Months[2])))
			month = "3";
		else if (m.contentEquals(getResources().getString(Months[3])))
			month = "4";
		else if (m.contentEquals(getResources().getString(Months[4])))
			month = "5";
		else if (m.contentEquals(getResources().getString(Months[5])))
			month = "6";
		else if (m.contentEquals(getResources().getString(Months[6])))
			month = "7";
		else if (m.contentEquals(getResources().getString(Months[7])))
			month = "8";
		else if (m.contentEquals(getResources().getString(Months[8])))
			month = "9";
		else if (m.contentEquals(getResources().getString(Months[9])))
			month = "10";
		else if (m.contentEquals(getResources().getString(Months[10])))
			month = "11";
		else if (m.contentEquals(getResources().getString(Months[11])))
			month = "12";
		return month;
	}

	/**
	 * Parses the three wheels as getwheelView1 does, then rejects a date later than today within
	 * the current year with BirthErrorInfo1. Only if that passes does DateOfJudgment check that
	 * the day exists in the month. Earlier years skip the first check because the year list holds
	 * no future years.
	 */
	public boolean DecideBirthDay() {
		boolean Correct=true;
		
		String s1=getWheel(R.id.wheelView1).getCurrentItemValue();
		s1=s1.substring(0, 4);
		
		String s2=getWheel(R.id.wheelView2).getCurrentItemValue();
				s2=getMonth(s2);
		
		String s3=getWheel(R.id.wheelView3).getCurrentItemValue();
				s3=s3.substring(0, s3.length()-getResources().getString(Days[0]).length());
		
		if(Integer.valueOf(s1)==nYear)//當年
		{
			if(Integer.valueOf(s2)==nMonth)
			{
				if(Integer.valueOf(s3)>nDay)
				{
					Correct=false;
					info = getResources().getString(R.string.BirthErrorInfo1);
				}
			}
			else if(Integer.valueOf(s2)>nMonth)
			{
				Correct=false;
				info=getResources().getString(R.string.BirthErrorInfo1);
			}
		}
		if(Correct)
		{
			Correct = DateOfJudgment(Integer.valueOf(s1),Integer.valueOf(s2),Integer.valueOf(s3));
		}
		
		return Correct;
	}
    
	/**
	 * Replaces the shared c with a fresh instance. Day 31 in a 30-day month, or day 29 in the
	 * second month of a non-leap year, fails with BirthErrorInfo2.
	 */
	private boolean DateOfJudgment(int y,int months,int day) {
		boolean Exist=true;
		int n1 ;
		c=Calendar.getInstance();
		
		c.set(java.util.Calendar.DATE, 1); // else today's day may roll the month over
		c.set(java.util.Calendar.YEAR, y);
		c.set(java.util.Calendar.MONTH , months-1);
		
		n1 = c.getActualMaximum(java.util.Calendar.DATE);//每個月中最大的一天
		
		if(day>n1)
		{
			Exist=false;
			info = getResources().getString(R.string.BirthErrorInfo2);
		}
		return Exist;
	}
	
	public String getErrorInfo() 
	{
		return info;
	}

	/**
	 * Joins hundreds, tens, units and the '.d' decimal item, dropping a leading hundreds 0: 0, 7,
	 * 2, .5 gives "72.5" and 1, 0, 5, .3 gives "105.3".
	 */
	public String getwheelView2() {
		String str;
		
		str=getWheel(R.id.wheelView4).getCurrentItemValue();
		if(str.contentEquals("0"))
			str="";
		
		str+=getWheel(R.id.wheelView5).getCurrentItemValue();
		str+=getWheel(R.id.wheelView6).getCurrentItemValue();
		str+=getWheel(R.id.wheelView7).getCurrentItemValue();
		
		return str;
	}

	public String getwheelView3() {
		return getWheel(R.id.wheelView8).getCurrentItemValue();
	}
	
	private WheelView getWheel(int id)
	{
		return (WheelView) findViewById(id);
	}

	/**
	 * Each call installs a new adapter, resets the selection to the first item and makes the wheel
	 * cyclic, so the rotated arrays above decide what shows first.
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
