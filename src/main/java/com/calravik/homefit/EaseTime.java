/*
 * A compound view that runs a one-minute countdown on a background thread and shows it as "00:ss"
 * in a CoolDown child. setViewState(true) records the start time, starts a TimerThread and shows
 * 01:00, and setViewState(false) clears IsContinue and interrupts the thread. The thread posts
 * each remaining second to TimerHandler. At zero it signals CountEndHandler, which calls
 * MainActivity.onClickStop. Button clicks are forwarded to a registered listener.
 */
package com.calravik.homefit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.ble_run.ui.CoolDown;

public class EaseTime extends LinearLayout  {
	private EaseTime myView;
	private Button btnIm;
	private CoolDown cd;

	//初始化
	private int NowTime;
	private int NowStartTime;
	private Thread myThread;
	private boolean IsContinue;
	//狀態
	private boolean Runing=false;
	private boolean IS_COUNT=false;



	private class TimerThread implements Runnable {
		/**
		 * Starts at 60 and drops by one per loop pass, with about a second between passes.
		 */
		private int numCount=60;

		@SuppressLint("HandlerLeak")
		@Override
		public void run() {
			try {
				// A half-second delay before the first clock reading. An interrupt here ends the
				// thread before counting starts.
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				return;
			}
			NowTime= COMMON.getNowTime();

			while (IsContinue) { // execute the following code whenever running
				try {

					// A pass counts down only once the clock reading is at least 1 above the start
					// time taken in setViewState(true).
					if(NowTime-NowStartTime>=1){
						numCount--;
						Message message = new Message();
						message.arg1 = numCount;
						TimerHandler.sendMessage(message);
					}

					// After the 60th decrement, the end message is posted and the loop exits
					// without sleeping again.
					if(numCount==0){
						Message myMessage = new Message();
						myMessage.what=1;
						CountEndHandler.sendMessage(myMessage);
						break;
					}
					// An interrupt comes from setViewState(false) and ends this thread, even when a
					// new one has set IsContinue again.
					Thread.sleep(1000); // each thread pauses for 1 second
					NowTime= COMMON.getNowTime();
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler TimerHandler = new Handler() {
		// handler to set the text on the screen
		public void handleMessage(Message msg) {
			String str=String.valueOf(msg.arg1);
			// Pads single digits, so 5 shows as "00:05".
			if(str.length()==1)str="0"+str;
			updateTimer(str);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler CountEndHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==1) CountEnd();
		}
	};

	private void CountEnd(){
		// Runs on the thread the handler was created on, not on the timer thread.
		MainActivity.onClickStop();
	}

	public EaseTime(Context context) {
		super(context);
		Init(context);
	}
	public EaseTime(Context context, AttributeSet attrs) {
		super(context,attrs);
		Init(context);
	}
	private void Init(Context context){
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myView = (EaseTime) li.inflate(R.layout.ease_time, this);
		btnIm = (Button) findViewById(R.id.Button1);
		btnIm.setOnClickListener(ImonClick);

		cd=(CoolDown) findViewById(R.id.coolDown1);
	}
	public void setViewState(boolean b){
		if(b==false){
			IsContinue=false;
			// Only the thread started by the latest setViewState(true) is interrupted.
			if (Runing) {
				myThread.interrupt();
				Runing = false;
			}

		}else{
			IsContinue=true;
			NowStartTime= COMMON.getNowTime();
			IS_COUNT=true;
			myThread = new Thread(new TimerThread());
			myThread.start();
			Runing=true;
			// Set after the thread starts. The first tick then replaces it with 00:59.
			cd.setText("01:00");
		}
	}

	public interface OnUItemClickListener{
		void onClick(View v);
	}
	private OnUItemClickListener listenerAdapter = null;

	public void setOnClickListener(OnUItemClickListener newListener){
		listenerAdapter = newListener;
	}
	private OnClickListener ImonClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(listenerAdapter != null){
				// IS_COUNT is cleared only when a listener is registered, because the whole block
				// is skipped otherwise.
				if (IS_COUNT) IS_COUNT=false;
				listenerAdapter.onClick(myView);
			}
		}
	};
	private void updateTimer(String time){
		cd.setText("00:"+time);

	}
}
