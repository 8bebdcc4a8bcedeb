/*
 * A small icon-plus-text item inflated from image_ui. setImageView picks one of three drawables by
 * index, and setTextView shows a string while keeping a copy that getTextView returns.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.homefit.R;

public class ImageUi extends LinearLayout
{
	   private ImageUi myView;
       
	   /**
	    * Index 0 is the time drawable, 1 km and 2 kcal; setImageView with any other index throws
	    * ArrayIndexOutOfBoundsException.
	    */
	   private int[] image = {R.drawable.list_time,R.drawable.list_km,R.drawable.list_kcal};
	   
	   private   ImageView im;
	   private   TextView  txt;
	   
	   private   String text = "";
	   
	   public  ImageUi(Context context) 
	   {
		super(context);
		Init(context);
	 }
	 public  ImageUi(Context context, AttributeSet attrs)  
	 {
	   super(context, attrs);
	   Init(context);
	 } 
	 private  void Init(Context context)  
	 {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	myView = (ImageUi) inflater.inflate(R.layout.image_ui, this); 
    	
    	im = (ImageView) findViewById(R.id.imageView1);
    	
    	txt = (TextView) findViewById(R.id.textView1);
	 }
	 public void  setImageView(int i)
	 {
		    im.setImageResource(image[i]);
	 }
	 public void  setTextView(String s)
	 {
		  text = s;
		  txt.setText(s);
	}
	 /**
	  * Returns the last text set, or an empty string before any call.
	  */
	 public String  getTextView()
	 {
		  return text;
	}
}
