/*
 * Clickable panel that shows a rhythm picture with two number labels. The picture, its container
 * and both labels forward clicks to a single OnUiImageItemClickListener and pass this whole panel
 * as the view. The picture starts as the r1 drawable and can be changed by name through
 * setImageRhythm or by supplying a bitmap through setMyImg.
 */
package com.calravik.homefit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HomePage2_Rhythm extends RelativeLayout {
    private ImageView myImg;
    private LinearLayout myL;
    private TextView LNum;
    private TextView SNum;
	
    public HomePage2_Rhythm(Context context) {
        super(context);
        Init(context);
    }

    public HomePage2_Rhythm(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public HomePage2_Rhythm(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        Init(context);
    }

    private HomePage2_Rhythm myView;
    private void Init(Context context){
        LayoutInflater inflater = 
            (LayoutInflater)context.getSystemService
          (Context.LAYOUT_INFLATER_SERVICE); 
        // Inflating into this root returns the root, so myView is this panel, and the listener
        // gets the panel whichever child was tapped.
        myView = (HomePage2_Rhythm)inflater.inflate(
                R.layout.home_page_2_rhythm,
                this);

        myImg = (ImageView)findViewById(R.id.myImg);
        myImg.setOnClickListener(onClick);
        myImg.setImageResource(R.drawable.r1);
        myL = (LinearLayout)findViewById(R.id.myL);
        myL.setOnClickListener(onClick);
        LNum = (TextView)findViewById(R.id.LNum);
        LNum.setOnClickListener(onClick);
        SNum = (TextView)findViewById(R.id.SNum);
        SNum.setOnClickListener(onClick);        
    }    
    public void setNum(String Lstr,String Sstr){
    	LNum.setText(Lstr);
    	SNum.setText(Sstr);
    }
    /**
     * Maps the file name stored in COMMON to one of five drawables. Any name other than r1.png to
     * r5.png leaves the current image unchanged.
     */
    public void setImageRhythm(){
    	String move=COMMON.getRhythmMove();
		if(move.contentEquals("r1.png")) myImg.setImageResource(R.drawable.r1);
		if(move.contentEquals("r2.png")) myImg.setImageResource(R.drawable.r2);
		if(move.contentEquals("r3.png")) myImg.setImageResource(R.drawable.r3);
		if(move.contentEquals("r4.png")) myImg.setImageResource(R.drawable.r4);
		if(move.contentEquals("r5.png")) myImg.setImageResource(R.drawable.r5);
    }
    public void setMyImg(Bitmap bitmap){
    	myImg.setImageBitmap(bitmap);
    }
    public interface OnUiImageItemClickListener {
        void onClick(View v);
    }   
    private OnUiImageItemClickListener listenerAdapter=null;    
    private OnClickListener onClick=new OnClickListener(){
        @Override
        public void onClick(View v) {
            if( listenerAdapter!=null){
            	listenerAdapter.onClick(myView);
            }
        }
      };     
    /**
     * This overloads View.setOnClickListener with the custom interface and does not override it.
     * Passing null stops forwarding, because onClick checks for it.
     */
    public void setOnClickListener(OnUiImageItemClickListener new_listener){
		listenerAdapter=new_listener;
	}	  	   
}
