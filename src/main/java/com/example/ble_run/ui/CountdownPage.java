/*
 * A countdown screen that inflates a seconds label and a cancel button into itself. setTextSec
 * shows an integer as the seconds text, and a press on the cancel button reaches the registered
 * listener with this page as the view, or is dropped if none is set.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.homefit.R;

public class CountdownPage extends LinearLayout{

	private CountdownPage myView;
	
	private TextView tSec;
	private Button Cancel;
	
	/**The listener interface for receiving countdown events*/
    public interface OnUItemClickListener {
            void onClick(View v);
    }
    
    private OnUItemClickListener listenerAdapter = null;
    
    /**
     * Only the cancel button is wired to this handler, so it is the sole source of listener calls.
     */
    private OnClickListener onClick = new OnClickListener(){
		public void onClick(View v){
			if( listenerAdapter != null )
				listenerAdapter.onClick(myView);
		}
	};
	
	
	public CountdownPage(Context context) {
		super(context);
		Init(context);
	}
	
	public CountdownPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}
	
    private void Init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService( 
				Context.LAYOUT_INFLATER_SERVICE);
		myView = (CountdownPage)inflater.inflate(R.layout.countdown_page, this);
		
		//设置时间显示
		tSec = (TextView) findViewById(R.id.tSec);
        
		//设置取消按键显示，监听事件
		Cancel = (Button) findViewById(R.id.btnCancel);
		Cancel.setOnClickListener(onClick);
		
		
	}

    public void setTextSec(int i)
    {
    	String str = String.valueOf(i);
    	tSec.setText(str);
    	
    }
    
    /**
     * Overloads rather than replaces View's click listener; passing null stops forwarding.
     */
    public void setOnClickListener(OnUItemClickListener newListener)
	{
        
		listenerAdapter = newListener;
		
	}
}
