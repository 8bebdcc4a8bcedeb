/*
 * An icon with a caption inflated from finish_record_icon: setImage shows a drawable resource id
 * in the image view, and setInfo sets the caption text. Init must run first so both child views
 * are found, and both constructors make sure it does.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.homefit.R;

public class FinishRecordIcon extends LinearLayout 
{
	private FinishRecordIcon myView;
	private ImageView Images;
	private TextView  Infos;
	public  FinishRecordIcon(Context context) 
	{
		super(context);
		Init(context);
	}
	public  FinishRecordIcon(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		Init(context);
	}
	private void Init(Context context)  
    {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myView = (FinishRecordIcon) inflater.inflate(R.layout.finish_record_icon, this);
		Images = (ImageView) findViewById(R.id.imageIcons);
		Infos  = (TextView)  findViewById(R.id.textInfos);
    }
    public void   setImage(int image)
    {
     	  Images.setImageResource(image);
    }
    public void   setInfo(String Info)
    {
    	  Infos.setText(Info);
    }
}
