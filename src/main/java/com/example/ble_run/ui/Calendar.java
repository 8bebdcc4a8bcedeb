/*
 * Shows one month as a grid of day cells, marks the days that have records in the RECORD table,
 * and reports taps on those days. addDay must first fill each table row with seven DayUi cells;
 * setTextCalendarMonth then sets year and month from the clock, and the two arrow buttons step
 * month by one with year wrap. Each refresh runs the same chain: lookForSQL_Day loads records into
 * arry, getMonth_LastDay stores the month length in lastDay, getMonth_FirstDayWeek gives the
 * Sunday-based column of day 1, and addDayNum repaints every cell from these. Taps on a cell reach
 * the listener as the calendar plus the tapped DayUi.
 */
package com.example.ble_run.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.calravik.homefit.COMMON;
import com.calravik.homefit.CRECORD;
import com.calravik.homefit.HomeFitDB;
import com.calravik.homefit.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Calendar extends LinearLayout {
	
    private Calendar myView;
	private TableLayout tl ;
	private TableRow r1, r2,r3,r4,r5,r6;
	private Context context;
	private ImageButton btnR, btnL;
	private TextView txt;
	private int year;
	private int month;
	/**
	 * Index into arry of the last record found by If_DaySame; read right after a true result.
	 */
	private int sameNum;
	/**
	 * Length of the displayed month, set as a side effect of getMonth_LastDay and used by
	 * addDayNum to know where the month ends.
	 */
	private int lastDay;
    
    /**
     * Wraps each cell's click so the listener gets both this calendar and the DayUi that was
     * tapped; the cast holds because in addDay only DayUi cells receive this handler.
     */
    private DayUi.OnUItemClickListener DU_onClick = new DayUi.OnUItemClickListener(){
		public void onClick(View v){
			DayUi DU = (DayUi) v;
			if( listenerAdapter != null )
				listenerAdapter.onClick(myView, DU);
		}
	};
	/**The listener interface for receiving clicks on a day of the calendar*/
    public interface OnUcClickListener {
            void onClick(View v, DayUi item);
    }
    
    private OnUcClickListener listenerAdapter = null;
    
    /**
     * An overload taking the calendar's own listener type; View's click listener is left as it is.
     */
    public void setOnClickListener(OnUcClickListener newListener)
	{
	   listenerAdapter = newListener;
	}
	
	/**
	 * Records of the displayed month, replaced on each lookForSQL_Day.
	 */
	private ArrayList<CRECORD> arry = new ArrayList<CRECORD>();
	
	private String tag = "Week";
	
	public Calendar(Context context) {
		super(context);
		Init(context);
	}

	public Calendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}
	
	private void Init(Context context)
	{
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService( 
				Context.LAYOUT_INFLATER_SERVICE);
		myView = (Calendar)inflater.inflate(R.layout.calendar, this);
		txt  = (TextView) findViewById(R.id.textView1);
		tl = (TableLayout)findViewById(R.id.CTable);
		btnR = (ImageButton)findViewById(R.id.imageButton2);
		btnR.setOnClickListener(new 	 OnClickListener(){
			public void onClick(View arg0) {
                // Steps forward, wrapping December to January of the next year.
                month = month+1;
				Log.i("++Month", String.valueOf(month));
                if(month == 13){
                	month = 1;
                	year = year+1;
                }
                Log.i("++Month", String.valueOf(month)+"  "+String.valueOf(year));
				String txtStr = String.valueOf(year)+getResources().getString(R.string.YEAR)
						+ String.valueOf(month)+getResources().getString(R.string.MONTH);
				txt.setText(txtStr);
				
				// The query and getMonth_LastDay must both run before addDayNum, since it reads
				// arry and lastDay.
				lookForSQL_Day();
				 
				int last = getMonth_LastDay(month);
				int first = getMonth_FirstDayWeek(month, last);
				
				addDayNum(first);
			}
		});
		btnL = (ImageButton)findViewById(R.id.imageButton1);
		btnL.setOnClickListener(new 	 OnClickListener(){
			public void onClick(View arg0) {
				System.out.println(month);
				
				// Steps back, wrapping January to December of the previous year; then the same
				// refresh chain as the forward button.
				month = month-1;
				if(month == 0){
		        	month = 12;
		        	year = year-1;
		        }
				Log.i("--Month", String.valueOf(month)+"  "+String.valueOf(year));
				String txtStr = String.valueOf(year)+getResources().getString(R.string.YEAR)
						+String.valueOf(month)+getResources().getString(R.string.MONTH);
				txt.setText(txtStr);
				
				lookForSQL_Day();
				
				int last = getMonth_LastDay(month);
				int first = getMonth_FirstDayWeek(month, last);
				addDayNum(first);
			}
		});
		
		r1 = (TableRow)findViewById(R.id.tableRow1);
		r2 = (TableRow)findViewById(R.id.tableRow2);
		r3 = (TableRow)findViewById(R.id.tableRow3);
		r4 = (TableRow)findViewById(R.id.tableRow4);
		r5 = (TableRow)findViewById(R.id.tableRow5);
		r6 = (TableRow)findViewById(R.id.tableRow6);
		
	}

	/**
	 * Creates the cells that addDayNum later casts and fills, so it must run once before any
	 * refresh; every row gets seven cells with weight 1 so they share the width evenly, each
	 * starting at day 0 and wired to DU_onClick.
	 */
	public void addDay()
    {
		for(int i=0; i<tl.getChildCount(); i++){
			 //获得TableLayout中的第几行
			 TableRow R = (TableRow) tl.getChildAt(i);
			 for(int j=0;j<7; j++){
				 DayUi item = new DayUi(context);
				 item.setDay(0);
				 item.setPadding(5, 5, 3, 0);
				 //增加监听器
				 item.setOnClickListener(DU_onClick);
				 item.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT, 1.0F));
				 //将item追加到表格里
				 R.addView(item);
			}
		}
	}
	
	@SuppressLint("SimpleDateFormat") 
    public void setTextCalendarMonth()
	{
		// The formatted text has four year digits at positions 0 to 3, one separator character,
		// then two month digits at 5 and 6, which the substrings pick out.
		SimpleDateFormat sDateFormat     = new  SimpleDateFormat("yyyy年MM月");    
		String date    = sDateFormat.format(new  java.util.Date());
		year = Integer.valueOf((String) date.subSequence(0, 4));
		month = Integer.valueOf(date.substring(5, 7));
		String txtStr = String.valueOf(year)+getResources().getString(R.string.YEAR)
				+String.valueOf(month)+getResources().getString(R.string.MONTH);
		txt.setText(txtStr);
		lookForSQL_Day();
		int last = getMonth_LastDay(month);
		int first = getMonth_FirstDayWeek(month, last);
		addDayNum(first);
	}
	
	private void lookForSQL_Day()
	{
		// Rows are ordered by ID, which decides which row is kept when neighbouring rows share a
		// day below.
		String look = "select * from RECORD where MONTH = '"
				 + month +"' " + "AND YEAR = '" + year + "'" + " order by ID" ;
		Cursor c = HomeFitDB.mHomeFit.Query(look);
		arry = new ArrayList<CRECORD>();
		int value = 0;
		if (c.getCount() > 0) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				CRECORD r = new CRECORD();
				String getTime =  HomeFitDB.mHomeFit.AsString(c, "DATE");
				// The year in the first four characters of DATE is checked again against the shown
				// year; rows whose DATE year differs are skipped.
				getTime = getTime.substring(0, 4);
				int m_timeDate = Integer.parseInt(getTime);
				if(m_timeDate == year){
					r.DATE = HomeFitDB.mHomeFit.AsString(c, "DATE");
					r.YEAR = Integer.valueOf(getTime);
					r.MONTH = HomeFitDB.mHomeFit.AsInt(c, "Month");
					r.DAY = getDay(r.DATE, HomeFitDB.mHomeFit.AsInt(c, "DAY"));
					r.TIME = HomeFitDB.mHomeFit.AsString(c, "TIME");
					String str = HomeFitDB.mHomeFit.AsString(c, "KM"); 
					// For any unit other than KG the distance is shown in miles: the last three
					// characters are dropped before parsing, e.g. "5.00 km" gives 5.00 × 0.62137 =
					// 3.107, shown as "3.11 mile".
					if(COMMON.getWeightUnit().contentEquals("KG") == false){
						String newStr = str.substring(0, str.length()-3);
						float fValue = (float) (Float.valueOf(newStr) * 0.62137);
						str = String.format("%.2f",fValue)+" mile";
					}
		
					r.KM = str;
					r.KCAL = HomeFitDB.mHomeFit.AsString(c, "KCAL");
		
					r.PTIME = HomeFitDB.mHomeFit.AsString(c, "PTIME");
					r.PKM = HomeFitDB.mHomeFit.AsString(c, "PKM");
					r.PKCAL = HomeFitDB.mHomeFit.AsString(c, "PKCAL");
				    r.AVG_SPEED = HomeFitDB.mHomeFit.AsString(c, "AVG_SPEED");
					r.MAX_SPEED = HomeFitDB.mHomeFit.AsString(c, "MAX_SPEED");
					r.AVG_HEART = HomeFitDB.mHomeFit.AsInt(c, "AVG_HEART");
					r.MAX_HEART = HomeFitDB.mHomeFit.AsInt(c, "MAX_HEART");
					// value holds the day of the last kept row and starts at 0, so a row is kept
					// unless its day equals that of the row kept just before it.
					if(value != Integer.valueOf(r.DAY)){
						arry.add(r);
					    value = Integer.valueOf(r.DAY);
				    }
				}
				c.moveToNext();
			}
		}
		c.close();
	}
	
	/**
	 * Trusts the day parsed from DATE over the stored DAY column: when they differ the stored
	 * value is rewritten and the parsed one returned; if DATE cannot be parsed the stored DAY is
	 * returned unchanged.
	 */
	@SuppressLint("SimpleDateFormat") 
	private int getDay(String DATE, int DAY)
	{
		SimpleDateFormat dateFormat2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");      
	    Date date;
		try {
			date = dateFormat2.parse(DATE);
			int day = date.getDate();
			if(day != DAY){
				DAY = day;
				UpdateSQLDay(DATE, DAY);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return DAY;
	}

	private void UpdateSQLDay(String DATE, int DAY)
	{
		// The existence check runs first; the update then sets DAY on every row sharing this DATE.
		String str = "select * from RECORD where DATE = '"
				 + DATE +"'" ;
		Cursor c = HomeFitDB.mHomeFit.Query(str);
		if (c.getCount() > 0) {
			ContentValues cv = new ContentValues();
		    cv.put("DAY", DAY);
		    HomeFitDB.getDB().update("RECORD", cv,  "DATE = '" + DATE +"'", null);
		}
		c.close();
	}
	
	/**
	 * Linear search for the first record whose day equals d; on a hit it also stores that index in
	 * sameNum, which callers read at once.
	 */
	private boolean If_DaySame(int d)
	{
	    CRECORD cr;
	    boolean same = false;
	    for(int ii = 0; ii < arry.size(); ii++){
	    	cr = arry.get(ii); 
	    	int daySQL = Integer.valueOf(cr.DAY);
		    if(d == daySQL){
		    	sameNum = ii;
		    	same = true;
		    	break;
		    }
	    }
	    return same;
	}
	
	private void addDayNum(int first)
	{
		// d counts days of the shown month and later of the next month; n counts the trailing days
		// of the previous month shown before day 1, e.g. a 31-day previous month with first = 3
		// starts n at 29, so columns 0 to 2 read 29, 30, 31.
		int d = 1;
		int n = getLastMonthDay() - first + 1;
		int month_temp = month;
		int year_temp = year;
		
		CRECORD cr;
		if(arry.size() > 0){
			int num = 0;
		    for(int i=0; i<tl.getChildCount(); i++){
				//获得TableLayout中的第几行
				 TableRow R = (TableRow) tl.getChildAt(i);
				 for(int j=0;j<7; j++){
					 DayUi item = (DayUi)R.getChildAt(j);
					 // Row 0: columns before first belong to the previous month, and columns from
					 // first on start the shown month at day 1.
					 if(i == 0){
						 if(first <= j){
							  // Days with a record become clickable and carry its data; days
							  // without one are shown as this month but are not clickable.
							  if(If_DaySame(d)){ 
								   cr = arry.get(sameNum);
				                   item.IS_DayOfTheMonth(true);
								   item.setCanClick(true);
								   putInfo(item, cr);
								   num++;
								   if(num == arry.size())
									   num--;
							  }
							  else{
								   item.setCanClick(false);
								   item.IS_DayOfTheMonth(true);
							 }
						     item.setDay(d);
						     d++;
					     }
					     else{
					    	  item.IS_DayOfTheMonth(false);
					    	  item.setCanClick(false);
						      item.setDay(n);
						      n++;
					    }
				    }
				    else{
			            // Later rows keep counting this month until d passes lastDay; e.g. a
			            // 30-day month starting in column 3 ends with day 30 in row 4 column 4,
			            // and the cells after it read 1, 2 and on into the next month.
			            if(d <= lastDay && month == month_temp){
			            	if(If_DaySame(d)){ 
								   cr = arry.get(sameNum);
								   item.IS_DayOfTheMonth(true);
								   item.setCanClick(true);
								   putInfo(item, cr);
								   num++;
								   if(num == arry.size())
									   num--;
							}
							else{
								  item.IS_DayOfTheMonth(true);
								  item.setCanClick(false);
						    }
						    item.setDay(d);
					        d++;
				        }
				        else{
				        	if(d > lastDay)
		            	    {d = 1;
				        	month_temp = month_temp+1;
		            	    }
			            	if(month_temp > 12){
							     month_temp = 1;
							     year_temp = year_temp + 1;
							}
			            	item.IS_DayOfTheMonth(false);
			            	item.setCanClick(false);
					        item.setDay(d);
					        d++;
				        }
				    }
			    }
		    }
		}
		else{
			// Same layout as above for a month without records: every cell is non-clickable.
			for(int i=0; i<tl.getChildCount(); i++){
				//获得TableLayout中的第几行
				 TableRow R = (TableRow) tl.getChildAt(i);
				 for(int j=0;j<7; j++){
					 DayUi item = (DayUi)R.getChildAt(j);
					 if(i == 0){
						 if(first <= j){
							  item.IS_DayOfTheMonth(true);
							  item.setCanClick(false);
						      item.setDay(d);
						      d++;
					     }
					     else{
					    	  item.IS_DayOfTheMonth(false);
					    	  item.setCanClick(false);
						      item.setDay(n);
						      n++;
					    }
				    }
				    else{
			            if(d <= lastDay && month == month_temp){
			            	item.IS_DayOfTheMonth(true);
						    item.setCanClick(false);
						    item.setDay(d);
					        d++;
				        }
				        else{
				        	
				        	// As in the record branch, month_temp advances only on the wrap; both
				        	// leave the rest as next-month days.
				        	if(d > lastDay)
		            	    {d = 1;
				        	month_temp = month_temp+1;
		            	    }
			            	if(month_temp > 12){
							     month_temp = 1;
							     year_temp = year_temp + 1;
							}
			            	
			            	item.IS_DayOfTheMonth(false);
						    item.setCanClick(false);
						    item.setDay(d);
					        d++;
				        }
				    }
			    }
		    }
		}
	}

	/**
	 * Copies each record field onto the cell, then calls LookSQLInfo on it.
	 */
	private void putInfo(DayUi item, CRECORD cr)
	{
		item.setDay(cr.DAY);
		item.setMonth(cr.MONTH);
		item.setDate(cr.DATE);
		item.setTime(cr.TIME);
		item.setPTime(cr.PTIME);
		item.setKm(cr.KM);
		item.setPKm(cr.PKM);
		item.setKcal(cr.KCAL);
		item.setPKcal(cr.PKCAL);
		item.setMaxHeart(cr.MAX_HEART);
		item.setAvgHeart(cr.AVG_HEART);
		item.setMaxSpeed(cr.MAX_SPEED);
		item.setAvgSpeed(cr.AVG_SPEED);
		item.setYear(cr.YEAR);
		item.LookSQLInfo();
	}
	
	/**
	 * Returns the length of the month before the shown one: m = month - 2 is that month as a
	 * zero-based Calendar month, wrapped into the previous year when it falls to zero or below,
	 * e.g. month 3 gives m = 1, February, and month 1 gives m = 11, December of year - 1.
	 */
	private int getLastMonthDay()
	{
		java.util.Calendar cal = java.util.Calendar.getInstance();
		int m = month;
		int y = year;
		
		m = m-2;
    	if(m <= 0){
    		m = m+12;
    		y = y-1;
    	}
		
		cal.set(java.util.Calendar.YEAR, y);  
        cal.set(java.util.Calendar.MONTH, m);  
        // 先设为1日，避免日期溢出到下个月
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // 取当月最大日期  
        int lastDay = cal.getActualMaximum(java.util.Calendar.DATE);   
		return lastDay;
	}
	
	/**
	 * Takes a one-based month in the shown year, returns its day count and also stores it in
	 * lastDay, which addDayNum depends on.
	 */
	private int  getMonth_LastDay(int month)
	{
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.set(java.util.Calendar.YEAR, year);  
        cal.set(java.util.Calendar.MONTH, month-1);  
        // 先设为1日，避免日期溢出到下个月
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // 取当月最大日期  
        int lastDay = cal.getActualMaximum(java.util.Calendar.DATE);
        this.lastDay = lastDay;
        return lastDay;
	}
	
	/**
	 * Maps Calendar.DAY_OF_WEEK of day 1 (1 for Sunday to 7 for Saturday) to a column 0 to 6, so
	 * weeks start on Sunday.
	 */
	private int getMonth_FirstDayWeek(int month, int lastDay)
	{
		int firstweek = 0;
		
		java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.YEAR, year);  
        cal.set(java.util.Calendar.MONTH, month-1);  
       //设为当月第一天  
       cal.set(java.util.Calendar.DAY_OF_MONTH, 1); 
		
       int week = cal.get(java.util.Calendar.DAY_OF_WEEK);   
       switch(week){
          case 1:Log.v(tag,"星期日");
                 firstweek = 0;
                 break;
          case 2:Log.v(tag,"星期一");
                 firstweek = 1;
                 break;
          case 3:Log.v(tag,"星期二");
                 firstweek = 2;
                 break;
          case 4:Log.v(tag,"星期三");
                 firstweek = 3;
                 break;
          case 5:Log.v(tag,"星期四");
                 firstweek = 4;
                 break;
          case 6:Log.v(tag,"星期五");
                 firstweek = 5;
                 break;
          case 7:Log.v(tag,"星期六");
                 firstweek = 6;
                 break;
              
      }
       return firstweek;
	}
}
