/*
 * Shows workout history from the RECORD table, either as a list of record rows loaded ten at a
 * time by descending ID or as a calendar of day cells, with one detail panel laid over whichever
 * entry is tapped. Two flags drive the screen: mBroadcasting picks list or calendar mode, and
 * IN_RD marks the detail panel as open. The back key, the exit button and deletion all branch on
 * these flags. List paging relies on lastTd, so addSportRecord must run before any load-more
 * request. Deleting asks for confirmation, removes the database row, then refreshes or drops the
 * matching list row.
 */
package com.calravik.homefit;

import static com.calravik.homefit.HomeFitDB.AsInt;
import static com.calravik.homefit.HomeFitDB.AsInteger;
import static com.calravik.homefit.HomeFitDB.AsString;
import static com.calravik.homefit.HomeFitDB.mHomeFit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.ble_run.ui.CRECORD;
import com.example.ble_run.ui.Calendar;
import com.example.ble_run.ui.DayUi;
import com.example.ble_run.ui.RecordUi;
import com.example.ble_run.ui.Record_Detailed;
import com.calravik.homefit.pull_able.PullToRefreshLayout;

public class MainActivity_Record extends Activity
{
	private Button btn;
	private PullToRefreshLayout refresh_view;
	private LinearLayout LR,LC;
	private ImageView imR,imC;
	private Calendar c;
	/**
	 * Smallest record ID currently in the list; rows arrive in descending ID order, so the last
	 * row read sets it and it bounds the next page.
	 */
	private int lastTd=0;
	/**
	 * True while list mode is shown, false while calendar mode is shown.
	 */
	private boolean mBroadcasting=true;
	/**
	 * True while the detail panel is visible; while set, list taps are ignored and the activity
	 * will not close.
	 */
	private boolean IN_RD=false;
	private Record_Detailed rd;
	private String ReturnPage,Yes,No;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		

		   //常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_record);
		ReturnPage=getResources().getString(R.string.ReturnPage);
		Yes=getResources().getString(R.string.btn_Yes);
		No=getResources().getString(R.string.btn_No);
		c=(Calendar)findViewById(R.id.calendar1);
		c.setOnClickListener(C_onClick);
		//初始化 Record_Detailed
		rd=(Record_Detailed)findViewById(R.id.recordDetailed1);
		rd.setVisibility(COMMON.gone);
		// The detail view receives three listeners of distinct types: one closes the panel, one
		// deletes the shown record and one steps to the previous or next record.
		rd.setOnClickListener(RD_onClick);
		rd.setOnClickListener(Delete_Click);
		rd.setOnClickListener(PrevNext_Click);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(new MyListenerMessage());
		LR = (LinearLayout)findViewById(R.id.LR);
		LC = (LinearLayout)findViewById(R.id.LC);
		// The activity starts in list mode, matching mBroadcasting's initial true, so the calendar
		// container starts hidden.
		LC.setVisibility(COMMON.gone);
		btn=(Button)findViewById(R.id.button1);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LeaveMainActivity_Record();
			}
		});
		imR=(ImageView)findViewById(R.id.imageView1);
		imR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Acts only when calendar mode is showing, so repeated taps on the list icon do
				// nothing.
				if(!mBroadcasting)
				{
					mBroadcasting = true;
					imR.setImageResource(R.drawable.onlist);
					imC.setImageResource(R.drawable.offdate);
					refresh_view.setVisibility(COMMON.visibility);
					LC.setVisibility(COMMON.gone);
					
				}
			}
		});
		imC=(ImageView)findViewById(R.id.imageView2);
		imC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(mBroadcasting)
				{
					mBroadcasting = false;
					imR.setImageResource(R.drawable.offlist);
					imC.setImageResource(R.drawable.ondate);
					LC.setVisibility(COMMON.visibility);
					// The calendar's month text is refreshed every time calendar mode is entered.
					c.setTextCalendarMonth();
					refresh_view.setVisibility(COMMON.gone);
				}
			}
		});
		// The list is filled first, so lastTd holds the oldest loaded ID before any load-more
		// request.
		addSportRecord();
		addDayUi();
	}
	public void addDayUi()
	{
		c.addDay();
	}
	/**
	 * Rebuilds the list from scratch: it clears LR, then adds one RecordUi per row of the ten
	 * newest records. With an empty table the list stays empty and lastTd keeps its previous
	 * value.
	 */
	public void addSportRecord()
	{
		LR.removeAllViews();
		String lookfor="select * from RECORD order by ID desc limit 10";
		Cursor cursor=mHomeFit.Query(lookfor);
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			RecordUi ru = new RecordUi(this);
				
			ru.setID(AsInt(cursor, "ID"));
			// Overwritten on every row, so after the loop it holds the lowest ID of the page; IDs
			// 25 down to 16 leave 16.
			lastTd = ru.getID();
			ru.setTimeText(AsString(cursor, "TIME"));
			ru.setKmText(AsString(cursor, "KM"));
			ru.setKcalText(AsString(cursor, "KCAL"));
			ru.setDateText(AsString(cursor,"DATE"));
			ru.setDayText(AsString(cursor, "DAY"));
			ru.setMonth(AsString(cursor, "Month"));
			ru.setYear(AsString(cursor, "YEAR"));
			ru.setPTime(AsString(cursor, "PTIME"));
			ru.setPKm(AsString(cursor, "PKM"));
			ru.setPKcal(AsString(cursor, "PKCAL"));
			ru.setAvgSpeed(AsString(cursor, "AVG_SPEED"));
			ru.setMaxSpeed(AsString(cursor, "MAX_SPEED"));
			ru.setAvgHeart(AsInteger(cursor, "AVG_HEART"));
			ru.setMaxHeart(AsInt(cursor, "MAX_HEART"));
			ru.setOnClickListener(RU_onClick);
			LR.addView(ru);
			cursor.moveToNext();
		}
	}
		cursor.close();
		
		
	}
	/**
	 * Appends the next page, which is up to ten records with an ID below lastTd. For example,
	 * lastTd 16 fetches IDs 15 down to 6 and moves lastTd to 6. When nothing older remains, no
	 * rows are added and lastTd is unchanged.
	 */
	private void addLoadMoreSportRecord()
	{
		String lookfor="select * from RECORD where ID < "+lastTd+" order by ID desc limit 10";
		Cursor cursor=mHomeFit.Query(lookfor);
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			RecordUi ru = new RecordUi(this);
				
			ru.setID(AsInt(cursor, "ID"));
			lastTd = ru.getID();
			ru.setTimeText(AsString(cursor, "TIME"));
			ru.setKmText(AsString(cursor, "KM"));
			ru.setKcalText(AsString(cursor, "KCAL"));
			ru.setDateText(AsString(cursor,"DATE"));
			ru.setDayText(AsString(cursor, "DAY"));
			ru.setMonth(AsString(cursor, "Month"));
			ru.setYear(AsString(cursor, "YEAR"));
			ru.setPTime(AsString(cursor, "PTIME"));
			ru.setPKm(AsString(cursor, "PKM"));
			ru.setPKcal(AsString(cursor, "PKCAL"));
			ru.setAvgSpeed(AsString(cursor, "AVG_SPEED"));
			ru.setMaxSpeed(AsString(cursor, "MAX_SPEED"));
			ru.setAvgHeart(AsInteger(cursor, "AVG_HEART"));
			ru.setMaxHeart(AsInt(cursor, "MAX_HEART"));
			ru.setOnClickListener(RU_onClick);
			LR.addView(ru);
			cursor.moveToNext();
		}
	}
		cursor.close();
		
		
	}	
	/**
	 * Opens the detail panel for a tapped list row, copying the values held by the row instead of
	 * querying again; it is ignored while a panel is already open. setViewState(false) marks the
	 * list as the origin, while the calendar path passes true.
	 */
	private RecordUi.OnUItemClickListener RU_onClick=new RecordUi.OnUItemClickListener() 
	{

		
		@Override
		public void onClick(View view) {
			RecordUi item=(RecordUi)view;
			if(!IN_RD)
			{
				rd.setVisibility(COMMON.visibility);
				rd.setID(item.getID());
				rd.setDay(item.getDateText());
				rd.setTime(item.getTimeText(),item.getPTime());
				rd.setKm(item.getKmText(),item.getPKm());
				rd.setKcal(item.getKcalText(),item.getPKcal());
				rd.setHeart(item.getAvgHeart(), item.getMaxHeart());
				rd.setSpeed(item.getAvgSpeed(), item.getMaxSpeed());				
				rd.setViewState(false);
				IN_RD=true;
			}
		}
	};
	private Record_Detailed.OnUItemClickListener RD_onClick=new Record_Detailed.OnUItemClickListener() 
	{

		@Override
		public void onClick(View view) {
			LeaveRecord_Detailed();
		}
	};
	/**
	 * Previous/next navigation works through NowDayUi, the day cell set by C_onClick. When
	 * IS_Doing accepts the requested state, the panel is refilled from that cell's current CRECORD
	 * and item position.
	 */
	private Record_Detailed.OnUiItemClickListener PrevNext_Click = new Record_Detailed.OnUiItemClickListener() {
		
		@Override
		public void onClick(View v,Record_Detailed.BTNSTATE1 state) {
			if(NowDayUi.IS_Doing(state))
			{
				CRECORD cr= NowDayUi.getCRECORD();
				rd.setID(cr.ID);
				rd.setDay(cr.DATE);
				rd.setTime(cr.TIME, cr.PTIME);
				rd.setKm(cr.KM, cr.PKM);
				rd.setKcal(cr.KCAL, cr.PKCAL);
				rd.setHeart(cr.AVG_HEART, cr.MAX_HEART);
				rd.setSpeed(cr.AVG_SPEED, cr.MAX_SPEED);
				rd.setItem(NowDayUi.getNowItem());
			}
		}
	};
	
	/**
	 * The ID is read from the detail panel itself, so the record deleted is the one currently
	 * displayed, even after previous/next steps.
	 */
	private Record_Detailed.OnDeleteUiItemClickListener Delete_Click=new Record_Detailed.OnDeleteUiItemClickListener()
	{

		@Override
		public void onClick(View v) {
				Record_Detailed item = (Record_Detailed)v;
				int id=item.getID();
				DeleteDialogInfo(id);
		}
	};
	/**
	 * Day cell last tapped in the calendar; it stays null until the first calendar tap.
	 */
	private DayUi NowDayUi=null;
	/**
	 * Calendar tap: stores the day cell for navigation and deletion, fills the panel from it and
	 * hands the day's record count to the panel through setIntItem.
	 */
	private Calendar.OnUcClickListener C_onClick=new Calendar.OnUcClickListener() {
		
	
		@Override
		public void onClick(View view,DayUi item) {
			DayUi itm=item;
			NowDayUi=itm;
			IN_RD=true;
			rd.setVisibility(COMMON.visibility);
			rd.setID(itm.getID());
			rd.setDay(itm.getDate());
			rd.setTime(itm.getTime(),itm.getPTime());
			rd.setKm(itm.getKm(),itm.getPKm());
			rd.setKcal(itm.getKcal(),itm.getPKcal());
			rd.setHeart(itm.getAvgHeart(), itm.getMaxHeart());
			rd.setSpeed(itm.getAvgSpeed(), itm.getMaxSpeed());
			rd.setViewState(true);
			rd.setIntItem(item.getRecordCount());
			}
	};
	/**
	 * Pulling down reloads nothing and only ends the refresh animation after one second. Pulling
	 * up appends the next page at once, then ends the load animation after one second.
	 */
	private class MyListenerMessage implements PullToRefreshLayout.OnRefreshListener
	{

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉顶部刷新调用
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			addLoadMoreSportRecord();
			
			// 千万别忘了告诉控件加载完毕了哦！
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}
	}
	/**
	 * Asks for confirmation before deleting the record with this ID. On Yes, the database row is
	 * deleted first, any open detail panel is closed, and then the list or calendar display is
	 * updated.
	 */
	private void DeleteDialogInfo(final int ID)
	{
		android.app.AlertDialog.Builder dialog =new AlertDialog.Builder(MainActivity_Record.this);
		dialog.setTitle(getResources().getString(R.string.DeleteRecord));
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setNegativeButton(No, new DialogInterface.OnClickListener() {
			
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.setPositiveButton(Yes, new DialogInterface.OnClickListener() {
				
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setDeleteItem(ID);
				// Both branches close the panel the same way. Calendar mode also makes the current
				// day cell reload from the database before the list is updated.
				if(mBroadcasting)
				{
					if(IN_RD)
					{
						IN_RD=false;
						rd.setVisibility(COMMON.gone);
					}
					LR_DeleteRecord(ID);
				}
				else
				{
					if(IN_RD)
					{
						IN_RD=false;
						rd.setVisibility(COMMON.gone);
					}
					LC_DeleteRecord(ID);
				}
				dialog.cancel();
			}
		});
		
		dialog.show();
	}
	/**
	 * Reloads the tapped day cell, then updates the list too, since the same record can also
	 * appear there.
	 */
	private void LC_DeleteRecord(int id)
	{
		NowDayUi.LookSQLInfo();
		LR_DeleteRecord(id);
	}
	/**
	 * Scans every list row for the deleted ID and rechecks that row's day.
	 */
	private void LR_DeleteRecord(int id)
	{
		for(int i=0;i<LR.getChildCount();i++)
	{
		RecordUi item=(RecordUi)LR.getChildAt(i);
		if(item.getID()==id)
			IsSameDayRecord(item.getYear(), item.getMonth(), item.getDay(), item);
	}
	}
	/**
	 * If other records remain on the same year, month and day, the row is kept and refilled from
	 * the first of them; otherwise the row is removed. Its day, month and year fields are left
	 * unchanged because any match has the same day.
	 */
	private void IsSameDayRecord(String y,String m,String d,RecordUi item)
	{
		String query="select * from RECORD where YEAR = '"+y+"' AND MONTH = '"+m+"' AND DAY = '"+d+"'";
		Cursor cursor = mHomeFit.Query(query);
		if(cursor.getCount()<=0)
			LR.removeView(item);
		else
		{
			cursor.moveToFirst();
		
			item.setID(AsInt(cursor, "ID"));
			item.setTimeText(AsString(cursor, "TIME"));
			item.setKmText(AsString(cursor, "KM"));
			item.setKcalText(AsString(cursor, "KCAL"));
			item.setDateText(AsString(cursor,"DATE"));
			item.setPTime(AsString(cursor, "PTIME"));
			item.setPKm(AsString(cursor, "PKM"));
			item.setPKcal(AsString(cursor, "PKCAL"));
			item.setAvgSpeed(AsString(cursor, "AVG_SPEED"));
			item.setMaxSpeed(AsString(cursor, "MAX_SPEED"));
			item.setAvgHeart(AsInteger(cursor, "AVG_HEART"));
			item.setMaxHeart(AsInt(cursor, "MAX_HEART"));
		}
		cursor.close();
	}
	/**
	 * Deletes only after a lookup confirms the ID exists; a missing ID leaves the table untouched.
	 */
	private void setDeleteItem(int id)
	{
		String query="select * from RECORD where ID = "+id;
		Cursor  cursor =mHomeFit.Query(query);
		if(cursor.getCount()>0)
			HomeFitDB.getDB().delete("RECORD","ID = "+id, null);
		cursor.close();
}
	
	
	/**
	 * For the back key, super is not called, so the default finish does not run and NowPage
	 * chooses the step back instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean flag = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	        Log.i("btn Click", "按下了back键 onKeyDown()");
	    	NowPage();
	    }
	    else
	    {
	        flag = super.onKeyDown(keyCode, event);
	    }
	    return flag;
	}
	/**
	 * Back steps out one layer at a time: first the detail panel, then from calendar to list, then
	 * an exit confirmation.
	 */
	private void NowPage()
	{
		if(IN_RD)
			LeaveRecord_Detailed();
		else if(!mBroadcasting)
			LeaveCalendar();
		else if(mBroadcasting)
			DialogInfo();
	}
	private void LeaveRecord_Detailed()
	{
		rd.setVisibility(COMMON.gone);
		IN_RD=false;
	}
	/**
	 * Makes the same changes as tapping the list icon.
	 */
	private void LeaveCalendar()
	{
		mBroadcasting = true;
		imR.setImageResource(R.drawable.onlist);
		imC.setImageResource(R.drawable.offdate);
		refresh_view.setVisibility(COMMON.visibility);
		LC.setVisibility(COMMON.gone);
	}
	private void DialogInfo()
	{
		android.app.AlertDialog.Builder dialog =new AlertDialog.Builder(MainActivity_Record.this);
		dialog.setTitle(ReturnPage);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setNegativeButton(No, new DialogInterface.OnClickListener() {
			
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.setPositiveButton(Yes, new DialogInterface.OnClickListener() {
				
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LeaveMainActivity_Record();
				dialog.cancel();
			}
		});
		
		dialog.show();
	}
	/**
	 * Exits only when no detail panel is open, so the exit button does nothing while one is
	 * showing. MainActivity.setMenu and the transition animation are set before finish.
	 */
	private void LeaveMainActivity_Record()
	{
		if(!IN_RD)
		{
		MainActivity.setMenu();
		overridePendingTransition(R.anim.scale_in, R.anim.alpha_out);
		finish();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * The settings item is reported as handled but triggers no action.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings)
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
