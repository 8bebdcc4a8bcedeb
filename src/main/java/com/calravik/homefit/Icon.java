/*
 * Device entry view that holds a label with a name, a BluetoothDevice reference, a not-paired flag
 * and a progress spinner shown while a link is in progress. Taps on the entry or its label go to
 * one OnUItemClickListener. The listener receives this entry, so the handler can read its device
 * and name.
 */
package com.calravik.homefit;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Icon extends LinearLayout {
    private TextView label;
    private ProgressBar progressBar;
	private String Name="";
	public BluetoothDevice myDevice;
	private boolean NotPaired=false;
	
    public Icon(Context context) {
        super(context);
        Init(context);
    }

    public Icon(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }
    private Icon myView;
    private void Init(Context context){
        LayoutInflater inflater = 
            (LayoutInflater)context.getSystemService
          (Context.LAYOUT_INFLATER_SERVICE); 
        // Inflating into this root returns the root, so myView is this entry, and it is what the
        // listener gets even when the label is tapped.
        myView = (Icon)inflater.inflate(
                R.layout.icon,
                this);

        myView.setOnClickListener(onClick);
        label = (TextView)findViewById(R.id.textView1);
        label.setOnClickListener(onClick);
        
        progressBar=(ProgressBar)findViewById(R.id.progressBar1); 
        // The spinner stays hidden until setIn_Linking(true) shows it, and COMMON supplies both
        // visibility constants.
        progressBar.setVisibility(COMMON.invisible);
    } 
    
    /**
     * Keeps Name in step with the label, so getName returns the text on screen.
     */
    public void setText(String str){
    	label.setText(str);
    	Name=str;
    }
    public String getName(){
    	return Name;
    }
    public void setDevice(BluetoothDevice device){
    	myDevice=device;
    }
    /**
     * No method here clears the flag, so once it is set it stays true for this entry.
     */
    public void setNotPaired(){
    	NotPaired=true;
    }
    
    public boolean getNoPaired(){
    	return NotPaired;
    }
    
    public BluetoothDevice getDevice(){
    	return myDevice;
    }
    
    public void setIn_Linking(boolean b){
    	if(b) progressBar.setVisibility(COMMON.visibility);
    	else progressBar.setVisibility(COMMON.invisible);
    }

    
    public interface OnUItemClickListener {
        void onClick(View v);
    }   
    
    private OnUItemClickListener listenerAdapter=null;
    
    private OnClickListener onClick=new OnClickListener(){
        @Override
        public void onClick(View v) {
            if(listenerAdapter!=null){
            	listenerAdapter.onClick(myView);
            }
        }
      };


	public void setOnClickListener(OnUItemClickListener new_listener){
		listenerAdapter=new_listener;
	}	            
}
