/*
 * A list-row view for one workout record. It inflates a layout with three ImageUi tiles for time,
 * distance and calories plus a date label, and keeps further record values as plain fields for
 * callers. Distance and date text are reformatted when set, according to COMMON's unit and
 * language settings. Clicks on the row or any of its children go to one OnUItemClickListener,
 * which receives the row itself.
 */
package com.example.ble_run.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.homefit.COMMON;
import com.calravik.homefit.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat") 
public class RecordUi extends LinearLayout {

	private RecordUi myView;
	
	private ImageUi ui1;//Time
	private ImageUi ui2;//Km
	private ImageUi ui3;//Kcal
	
	private TextView txtDay;
	
	private int ID = 0;
	private String date = "";
	/**
	 * These values are only stored and returned; nothing in this class displays them.
	 */
	private String year = "";
	private String day = "";
	private String month = "";
	private String Ptime = "";
	private String PKm = "";
	private String PKcal = "";
	private String AvgSpeed  = "";
	private String MaxSpeed  = "";
	private int AvgHeart = 0;
	private int maxHeart = 0;
	
	public RecordUi(Context context) {
		super(context);
		Init(context);
	}
	
	public RecordUi(Context context, AttributeSet attrs) {
		super(context,attrs);
		Init(context);
	}

	private void Init(Context context){
		LayoutInflater mInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout and returns this, so myView is this same
		// row and is what listeners receive.
		myView = (RecordUi) mInflater
				.inflate(R.layout.record_ui,this);
		
		// onClick is a View.OnClickListener, so this resolves to the platform setter, not the
		// OnUItemClickListener overload below.
		myView.setOnClickListener(onClick);
		
		ui1 = (ImageUi)findViewById(R.id.imageUi1);
		ui1.setImageView(0);
		ui1.setOnClickListener(onClick);
		
		ui2 = (ImageUi)findViewById(R.id.imageUi2);
		ui2.setImageView(1);
		ui2.setOnClickListener(onClick);
		
		ui3 = (ImageUi)findViewById(R.id.imageUi3);
		ui3.setImageView(2);
		ui3.setOnClickListener(onClick);
		
		txtDay = (TextView)findViewById(R.id.textView1);
		txtDay.setOnClickListener(onClick);
	}

	public void setID(int value)
	{
		ID = value;
	}
	public int getID()
	{
		return ID;
	}
	public void setTimeText(String text)
	{
		ui1.setTextView(text);
	}
	public String getTimeText()
	{
		return ui1.getTextView();
	}
	public void setKmText(String text)
	{
		// Any unit other than KG drops the last three characters and scales the number by 0.62137.
		// For example, "5.00 km" becomes 5.00, then 3.10685, then "3.11 mile". Text needs at least
		// three characters and a numeric prefix, or substring or Float.valueOf throws.
		if(!COMMON.getWeightUnit().contentEquals("KG"))
		{
			String str = text.substring(0,text.length()-3);
			float mile = (float)(0.62137 * Float.valueOf(str));
			text = String.format("%.2f",mile) + " mile";
		}
		
		ui2.setTextView(text);
	}
	public String getKmText()
	{
		return ui2.getTextView();
	}
	public void setKcalText(String text)
	{
		ui3.setTextView(text);
	}	
	public String getKcalText()
	{
		return ui3.getTextView();
	}	
	public void setDateText(String text)
	{
		// If parsing throws, the error is only logged and date keeps its previous value, so the
		// label repeats the last good date or stays empty.
		if(COMMON.getLanguage().contentEquals("zh")){
		 date = getTextDate(text);
		}else{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = sdf.parse(text).toString();
		} catch (ParseException e) {
			Log.i("RecordUi", e.getMessage().toString());
		}
		}
		txtDay.setText(date);
	}
	/**
	 * Scans one character at a time, treating '-' and ' ' as separators; the first closes the
	 * year, the second the month and the third the day, and the text after the third is appended
	 * as is. For example, "2015-03-07 10:20:30" gives "2015"+YEAR, 3+MONTH (Integer.valueOf drops
	 * the zero), then 7+"日"+weekday+" 10:20:30". With fewer than three separators only the parts
	 * closed so far are returned.
	 */
	private String getTextDate(String text)
	{
		String txt = "";
		int y = 0,m =0,d=0;
		String day = "";
		int count = 0;
		for(int i=0;i<text.length();i++)
		{
			String st = text.substring(i,i+1);
			if(st.contentEquals("-")|| st.contentEquals(" "))
			{
				count++;
				
				if(count == 1)
				{
					day = txt + this.getResources().getString(R.string.YEAR);
					y = Integer.valueOf(txt);
					txt = "";
				}
				else if(count == 2)
				{
					m  =  Integer.valueOf(txt);
					txt = "";
					day += m + this.getResources().getString(R.string.MONTH);
				}
				else if(count == 3)
				{
					d  =  Integer.valueOf(txt);
					day += d + "日" + getWeek(y,m,d) + " " + text.substring(i+1,text.length());
					txt = "";
				}
			}
			else {
				txt += st;
			}
		}
		return day;
	}

	/**
	 * Calendar months are zero-based, hence month-1; DAY_OF_WEEK runs from 1 (Sunday) to 7
	 * (Saturday).
	 */
	private String getWeek(int year,int month,int dayOfMonth)
	{
		String DayOfWeek = "";
		Calendar ca = Calendar.getInstance();
		ca.set(year,month-1,dayOfMonth);
		int week = ca.get(Calendar.DAY_OF_WEEK);
		switch(week)
		{
		case 1:
			DayOfWeek = "星期日";
			break;
		case 2:
			DayOfWeek = "星期一";
			break;
		case 3:
			DayOfWeek = "星期二";
			break;
		case 4:
			DayOfWeek = "星期三";
			break;
		case 5:
			DayOfWeek = "星期四";
			break;
		case 6:
			DayOfWeek = "星期五";
			break;
		case 7:
			DayOfWeek = "星期六";
			break;
		}
		return DayOfWeek;
	}
	public String getDateText()
	{
		return date;
	}
	
	public void setYear(String value)
	{
		this.year = value;
	}
	public String getYear()
	{
		return this.year;
	}
	
	public void setDayText(String text)
	{
		this.day = text;
	}
	public String getDay()
	{
		return this.day;
	}
	
	public void setMonth(String value)
	{
		this.month = value;
	}
	public String getMonth()
	{
		return this.month;
	}
	
	public void setPTime(String value)
	{
		this.Ptime = value;
	}
	public String getPTime()
	{
		return this.Ptime;
	}
	
	public void setPKm(String value)
	{
		this.PKm = value;
	}
	public String getPKm()
	{
		return this.PKm;
	}
	
	public void setPKcal(String value)
	{
		this.PKcal = value;
	}
	public String getPKcal()
	{
		return this.PKcal;
	}
	
	public void setAvgSpeed(String value)
	{
		this.AvgSpeed = value;
	}
	public String getAvgSpeed()
	{
		return this.AvgSpeed;
	}
	
	public void setMaxSpeed(String value)
	{
		this.MaxSpeed = value;
	}
	public String getMaxSpeed()
	{
		return this.MaxSpeed;
	}
	
	public void setAvgHeart(int value)
	{
		this.AvgHeart = value;
	}
	public int getAvgHeart()
	{
		return this.AvgHeart;
	}
	
	public void setMaxHeart(int value)
	{
		this.maxHeart = value;
	}
	public int getMaxHeart()
	{
		return this.maxHeart;
	}
	
	private OnUItemClickListener listenerAdapter = null;
	public interface OnUItemClickListener {
		public void onClick(View v);
	}
	/**
	 * Only one listener is held; a new call replaces the previous one.
	 */
	public void setOnClickListener(OnUItemClickListener newListener) {
		listenerAdapter = newListener;
	}
	private OnClickListener onClick = new OnClickListener(){

		public void onClick(View v) {
			// Without a listener clicks are dropped; the row itself, not the clicked child, is
			// passed on.
			if(listenerAdapter != null)
				listenerAdapter.onClick(myView);		
		}
	};
}
