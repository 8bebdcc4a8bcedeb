/*
 * A labelled row inflated from detailed_ui, with a label text, a second text for a percentage and
 * an image view. setText and setPercentage fill the two texts. setUnLine turns the image
 * background white and hides the percentage text using COMMON.gone.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.homefit.COMMON;
import com.calravik.homefit.R;

public class DetailedUi extends LinearLayout 
{
	private DetailedUi  myView;
	
	private TextView  txt1;
	private TextView  txt2;
	private ImageView im;
	
	public DetailedUi(Context context) 
	{
		super(context);
		Init(context);
	}
	public DetailedUi(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		Init(context);
	}
    private void Init(Context context) 
    {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as root, inflate attaches the layout here and returns this same view.
		myView = (DetailedUi) inflater.inflate(R.layout.detailed_ui, this);  

		txt1 = (TextView) findViewById(R.id.textView1);
		txt2 = (TextView) findViewById(R.id.textView2);
		im   = (ImageView) findViewById(R.id.imageView1);
    }

    
    public void setText(String s)
    {
    	txt1.setText(s);
    }
    public void setPercentage(String s)
    {
    	txt2.setText(s);
    }
    public void setUnLine()
    {
    	    im.setBackgroundColor(Color.WHITE);
    	    txt2.setVisibility(COMMON.gone);  
    }
}
