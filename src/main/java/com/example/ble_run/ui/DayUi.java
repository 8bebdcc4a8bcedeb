/*
 * A calendar-day cell for the run history: a single text view shows the day number, and
 * LookSQLInfo loads every RECORD row for the cell's year, month and day into an in-memory list of
 * CRECORD items. While loading, it converts the distance to miles when the unit is not KG and
 * rewrites the date for the current language. A day with no rows is marked unclickable with a
 * transparent background; otherwise taps on the text reach the registered OnUItemClickListener
 * with the cell itself. Year, month and day must be set before LookSQLInfo, because the query is
 * built from them. A detail screen then steps through the loaded records with getRecordCount,
 * IS_Doing and getCRECORD, which share the NowItem cursor.
 */
package com.example.ble_run.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.homefit.COMMON;
import com.calravik.homefit.HomeFitDB;
import com.calravik.homefit.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class DayUi extends LinearLayout 
{
	 /**
	  * Holds the result of inflating with this cell as root, which Android returns as the root
	  * itself, so it is this cell; it is what click listeners receive.
	  */
	 private DayUi myView;
	     
	 private TextView tv;
	 
	 /**
	  * year, Month and day are the query key for LookSQLInfo; id is set from the first record
	  * found for that day.
	  */
	 private int id, year , day , Month;
	 
	 /**
	  * Zero-based index into myRecord of the record currently shown; getRecordCount resets it and
	  * IS_Doing moves it within bounds.
	  */
	 private int  NowItem = 0;
	 
	 /**
	  * Plain values set by callers; Date holds the language-formatted text from setDate, not the
	  * raw string.
	  */
	 private String km , kcal , Date , time;
	 /**
	  * The day's records in cursor order, rebuilt from scratch on each LookSQLInfo call.
	  */
	 private ArrayList<CRECORD> myRecord = new ArrayList<CRECORD>();
	 
	 /**
	  * Gates the click listener and picks the background colour in setCanClick.
	  */
	 private boolean CanClick = true;

	 /**
	  * Per-record summary values that callers store and read back; nothing in this class derives
	  * them.
	  */
	 private 	String  Ptime = "";
	 private    String  PKm= "";
	 private    String  PKcal = "";
	 private    String  AvgSpeed = "";
	 private    String  MaxSpeed = "";
	 private    int     AvgHeart = 0;
	 private    int     maxHeart = 0;
	 
	 public   DayUi(Context context) 
	 {
		super(context);
		Init(context);
	 }
	 public   DayUi(Context context, AttributeSet attrs)  
	 {
	   super(context, attrs);
	   Init(context);
	 }
     /**
      * Inflates day_ui into this cell and wires the tap on the day text; tv must exist before
      * setDay or setCanClick run.
      */
     private void Init(Context context)  
     {
    		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		myView  = (DayUi) inflater.inflate(R.layout.day_ui, this);
    		
    		tv 		= (TextView) findViewById(R.id.textView1);
    		tv.setOnClickListener(onClick);
     }
     
     private OnUItemClickListener listenerAdapter = null;
     private OnClickListener onClick = new OnClickListener() 
     {
		@Override
		public void onClick(View v) 
		{
			// Taps are dropped while the cell is disabled, for example on a day where LookSQLInfo
			// found no rows.
			if(CanClick)
			{
				if(listenerAdapter != null)
				{	  
					listenerAdapter.onClick(myView);
				}	
			}
		}
     };
     public void LookSQLInfo()
     {
    	 // Clearing first keeps repeated calls from piling up duplicate records.
    	 myRecord.clear();
   		 // Year, month and day are inserted as quoted text, so they must be set before this call.
   		 String sql = "select * from RECORD where YEAR = '"+String.valueOf(year)+"' AND MONTH = '"+String.valueOf(Month)+"' AND DAY = '"+String.valueOf(day)+"'";
		 Cursor c =  HomeFitDB.mHomeFit.Query(sql);
		 // With no rows the list stays empty and only the click is disabled, so getRecordCount
		 // then returns 0.
		 if(c.getCount()<= 0){
			 setCanClick(false);
		 }else{
				c.moveToFirst();
				while( !c.isAfterLast() )   
				{  
				        CRECORD item = new 	CRECORD();
				  
				     	item.ID   		= HomeFitDB.AsInt(c,"ID");
				              // The day's first row, which the card opens on, gives the ID.
				              if (myRecord.isEmpty()) setID(item.ID);
				     	item.YEAR 		= HomeFitDB.AsString(c,"YEAR");
				     	item.MONTH 		= HomeFitDB.AsString(c,"MONTH");
				     	item.DAY   		= HomeFitDB.AsString(c,"DAY");
				     	item.DATE       = HomeFitDB.AsString(c,"DATE");
				     	    // The raw DATE is replaced by its language-specific form, the same one
				     	    // setDate stores.
				     	    item.DATE   = getDate_zh_en(item.DATE);
				     	item.TIME       = HomeFitDB.AsString(c,"TIME");

				     	item.KM         = HomeFitDB.AsString(c,"KM");
				     	
				     	  // stored as kilometres; convert to miles when the unit is not KG
				     	  if(COMMON.getWeightUnit().contentEquals("KG") == true ? false : true )
				     	                 {
					     	                  // The stored text is expected to end in a
					     	                  // three-character unit suffix, which is cut off so
					     	                  // Float.valueOf can parse the number; for example
					     	                  // "10.00 km" gives 10.00 × 0.62137 = 6.2137, which
					     	                  // is formatted to "6.21" and then gets " mi".
					     	                  String newStr = item.KM.substring(0, item.KM.length()-3);

					     	                  float value = (float)(Float.valueOf(newStr)*0.62137);

					     	                  // Two decimals in the default locale, so the decimal
					     	                  // separator follows the device settings.
					     	                  item.KM = String.format("%.2f", value);

					     	                  item.KM =item.KM+" mi";
				     	                 }

				     	item.KCAL       = HomeFitDB.AsString(c,"KCAL");
				     	item.MAX_SPEED  = HomeFitDB.AsString(c,"MAX_SPEED");
				     	item.AVG_SPEED  = HomeFitDB.AsString(c,"AVG_SPEED");
				     	item.MAX_HEART  = HomeFitDB.AsInt(c,"MAX_HEART");
				     	item.AVG_HEART  = HomeFitDB.AsInt(c,"AVG_HEART");
				     	item.PTIME      = HomeFitDB.AsString(c,"PTIME");
				     	item.PKM        = HomeFitDB.AsString(c,"PKM");
				     	item.PKCAL      = HomeFitDB.AsString(c,"PKCAL");
				     	myRecord.add(item);
						c.moveToNext();  
				}
		  }
		 // Reached on both the empty and non-empty paths, so the cursor is closed either way.
		 c.close();
     }
     /**
      * For "zh" it builds a text date through getTextDate; for any other language it parses the
      * "yyyy-MM-dd HH:mm:ss" text and returns java.util.Date.toString() of it. On a parse failure
      * it prints the trace and returns an empty string. The local Date hides the field of the same
      * name.
      */
     private String getDate_zh_en(String date)
     {
    	 String 	Date = "";
    	 if(COMMON.getLanguage().contentEquals("zh"))
     	 {
     			 Date = getTextDate(date);
     	 }	
     	 else
     	 {
     		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
     		try {
    		    	 String date1 = format.parse(date).toString();
    		    	 Date = date1;
     			 } catch (ParseException e) 
     			 {
     				e.printStackTrace();
     			 }
     	}
    	
    	return Date;
     }
     /**
      * Walks the string one character at a time, collecting characters until a '-' or ' ': the
      * first separator closes the year, the second the month, the third the day. At the third it
      * appends the Chinese weekday and everything after that separator, which is the time part.
      * Month and day go through Integer.valueOf, so "07" shows as 7.
      */
     private String getTextDate(String date)
     {
    	 String txt = "";
    	 int count = 0,  Year = 0,Mon = 0,day= 0;
    	 String Date = "";
    	 for(int i = 0 ;i<date.length() ;i++)
    	 {
    		String s = date.substring(i, i+1);
    		 if(  s.contentEquals("-")  || s.contentEquals(" ") )
    		 {
    			 count ++;
    			if(count == 1)
    			{
    			   // The year text is kept as written for display, while Year is parsed only so
    			   // getWeek can use it.
    			   Date = txt+  getResources().getString(R.string.YEAR);
    			   Year = Integer.valueOf(txt);
    			   txt = "";
    			}
    			else if(count == 2)
    			{
    			   Mon = Integer.valueOf(txt);
    			   txt = "";
    			   Date+=Mon+getResources().getString(R.string.MONTH);
    			 
    			}
    			else if(count == 3)
    			{
    			   day = Integer.valueOf(txt);
    			   Date+=day+"日"+getWeek(Year,Mon,day)+" "+date.substring(i+1,date.length());
    			   txt = "";
    			} 
    		 }
    		 else
    		 {
    			 txt += s;
    		 }
    	 }
    	  return Date;
     }
     /**
      * Calendar months are zero-based, hence Month-1; all seven DAY_OF_WEEK values are covered, so
      * a valid day always gets a name.
      */
     private String getWeek(int  Year,int Month,int day)
     {
    	 String week = "";
    	 Calendar    ca = Calendar.getInstance();  
    	             ca.set(Year, Month-1, day);
    	 int nweek   = ca.get(Calendar.DAY_OF_WEEK); 
    	     switch (nweek) { 
    	          case Calendar.MONDAY      : week = "星期一";break;
    	          case Calendar.TUESDAY     : week = "星期二";break;
    	          case Calendar.WEDNESDAY   : week = "星期三";break;
    	          case Calendar.THURSDAY    : week = "星期四";break;
    	          case Calendar.FRIDAY      : week = "星期五";break;
    	          case Calendar.SATURDAY    : week = "星期六";break;
    	          case Calendar.SUNDAY      : week = "星期日";break;
    	         }   
    	  return  week;
     }
    /**
     * Also resets NowItem to 0, so asking for the count restarts browsing at the first record.
     */
    public int getRecordCount()
    {
    	NowItem = 0;
    	return myRecord.size();
    }
    /**
     * N moves to the next record and P to the previous one; it moves NowItem and returns true only
     * when the move stays inside the list, and any other state returns false. For example, with 3
     * records and NowItem 2, N finds 2+1 == 3 and returns false.
     */
    public boolean	IS_Doing(Record_Detailed.BTNSTATE1 E)
    {
    	boolean  b = false;
    	if(E == Record_Detailed.BTNSTATE1.N)
    	{
    		if(NowItem + 1 == myRecord.size())
    		{
    			b = false;
    		}
    		else
    		{
    			b = true;
    			NowItem ++;
    		}
    	}
    	else if(E == Record_Detailed.BTNSTATE1.P)
    	{
    		if(NowItem == 0)
        	{
        		b = false;
        	}
        	else
        	{
        		b = true;
        		NowItem --;
        	} 		
    	}
    	return b ;
	}
    /**
     * Returns the record at NowItem; the list must hold at least one record.
     */
    public CRECORD getCRECORD()
    {
    	return myRecord.get(NowItem); 	
    }
    /**
     * One-based for display, so NowItem 0 shows as 1.
     */
    public int getNowItem()
    {
    	return NowItem+1;
    }
    /**
     * Clickable days get a solid blue background, and disabled ones a transparent one.
     */
    public void setCanClick(boolean b)
    {
    	CanClick = b;
    	if(CanClick)
    	{
    		 tv.setBackgroundColor(Color.rgb(0,172,235));
    	}
    	else
    	{
    		tv.setBackgroundColor(getResources().getColor(R.color.transparent));
    	}
    }
    /**
     * true gives black day text and false gives grey.
     */
    public void   IS_DayOfTheMonth(boolean b)
    {
    	if(b)
    	{
    		tv.setTextColor(Color.BLACK);
    	}
    	else
    	{
    		tv.setTextColor(Color.GRAY);
    	}	
    }
    public	  void  setID(int id)
    {
    	this.id = id;
    }
    public 	  int   getID()
    {
    	return id;
    }
    public    void  setYear(int year)
    {
    	this.year = year;
    }
    public    int   getYear()
    {
    	return year;
    }
    /**
     * Runs the text through getDate_zh_en, so getDate returns the formatted form.
     */
    public    void  setDate(String date)
    {
    	Date = getDate_zh_en(date);
    }
    public    String  getDate()
    {
    	return Date;
    }
    /**
     * Single-digit days get a leading space, so 7 shows as " 7" and lines up more closely with
     * two-digit days.
     */
    public    void  setDay(int day)
    {
    	this.day = day;
    	if(day >= 10)
    	{
    		tv.setText(String.valueOf(day));	
    	}
    	else
    	{
    		tv.setText(" "+String.valueOf(day));
    	}	
    }
    public    void  setMonth(int Month)
    {
    	this.Month = Month;
    }
    public    void  setTime(String time)
    {
    	this.time = time;
    }
    public    void  setKm(String km)
    {
    	this.km = km;
    }
    public    void  setKcal(String kcal)
    {
    	this.kcal = kcal;
    }
    public    int   getDay()
    {
    	return this.day;
    }
    public    int   getMOnth()
    {
    	return this.Month;
    }
    public    String  getTime()
    {
    	return this.time;
    }
    public    String  getKm()
    {
    	return this.km;
    }
    public    String  getKcal()
    {
    	return this.kcal;
    }

    public    void    setPTime(String time)
    {
    	Ptime  = time;
    }
    public    String     getPTime()
    {
    	return Ptime;
    }
    public    void    setPKm(String time)
    {
    	PKm =  time;
    }
    public    String     getPKm()
    {
    	return PKm;
    }
    public    void    setPKcal(String time)
    {
    	PKcal =  time;
    }
    public    String     getPKcal()
    {
    	return PKcal;
    }
    public    void   setAvgSpeed(String time)
    {
    	AvgSpeed =  time;
    }
    public    String     getAvgSpeed()
    {
    	return AvgSpeed;
    }
    public    void   setMaxSpeed(String time)
    {
    	MaxSpeed =  time;
    }
    public    String     getMaxSpeed()
    {
    	return MaxSpeed;
    }
    public    void   setAvgHeart(int time)
    {
    	 AvgHeart =  time;
    }
    public    int    getAvgHeart()
    {
    	return AvgHeart;
    }
    public    void   setMaxHeart(int time)
    {
    	 maxHeart =  time;
    }
    public    int    getMaxHeart()
    {
    	return maxHeart;
    }
    /**
     * An overload taking this class's own listener type rather than View.OnClickListener; the
     * listener receives the cell itself.
     */
    public    void  setOnClickListener(OnUItemClickListener listener)
    {
    	listenerAdapter =  listener;
    }
    public interface OnUItemClickListener 
    {   
        public abstract void onClick(  View  e );  
     }   
}
