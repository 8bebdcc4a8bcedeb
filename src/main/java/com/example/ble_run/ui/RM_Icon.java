/*
 * A tile with an icon, a caption and a progress bar inflated from rm_icon_ui. setImage picks the
 * icon from one of two drawable arrays. A counter drives the bar: setInt clears it, setUpdateLine
 * adds one and shows it, and the two setRebootEvent methods preset it. Taps on the tile or its
 * image go to the registered OnUItemClickListener with the tile itself.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calravik.homefit.COMMON;
import com.calravik.homefit.R;

public class RM_Icon extends LinearLayout 
{
  private RM_Icon myView;
  private ProgressBar myProgressBar;
  private int  myProgress = 0;
  
  private TextView  tvIcon;
  public  ImageView  imIcon;
  
  /**
   * The two arrays differ only at index 0, level here versus heart in images1, so the mode changes
   * just the first icon.
   */
  private int[] images2 = {R.drawable.level,R.drawable.speed,R.drawable.mets,R.drawable.time_icon,R.drawable.km_icon,R.drawable.kcal_icon};
  private int[] images1 = {R.drawable.heart,R.drawable.speed,R.drawable.mets,R.drawable.time_icon,R.drawable.km_icon,R.drawable.kcal_icon};
  
  private int  lineCount = 0;
  
  public  RM_Icon(Context context) 
  {
	super(context);
	Init(context);
  }
  public RM_Icon(Context context, AttributeSet attrs) 
  {
	super(context, attrs);
	Init(context);
  }
  private void  Init(Context context)
  {
	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    myView = (RM_Icon) inflater.inflate(R.layout.rm_icon_ui, this);
	    // The image gets the same listener because a clickable child handles its own taps instead
	    // of passing them to this tile.
	    myView.setOnClickListener(btnOnClick);
		  
		tvIcon = (TextView) findViewById(R.id.tvIcon);
	    imIcon = (ImageView) findViewById(R.id.imIcon); 
	    imIcon.setOnClickListener(btnOnClick);
	    
	    myProgressBar = (ProgressBar) findViewById(R.id.progressbar);
	    myProgressBar.setProgress(0);
  }
  public void setInt()
  {
	  myProgressBar.setVisibility(COMMON.visibility);
	  myProgress = 0;
	  
	  lineCount  = 0;
	  
	  // The tint is applied only when COMMON's version number is above LOLLIPOP and the device
	  // runs at least LOLLIPOP, the API level where setProgressTintList exists.
	  if(COMMON.getVersionNumber()>Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP)
	  {
		  myProgressBar.setProgressTintList(ColorStateList.valueOf(Color.BLUE));
	  }
  }
  public void  setImage(int  IE,int index)
  {
	   // IE 3 selects images2 and any other value selects images1; for example, setImage(3, 0)
	   // shows the level icon and setImage(1, 0) the heart icon.
	   if(IE != 3)
	   {
		   imIcon.setImageResource(images1[index]);
	   }
	   else
	   {
		   imIcon.setImageResource(images2[index]);
	   }
	  
  }	  
  public void  setText(String s)
  {
	  tvIcon.setText(s);
  } 
  
  public void  setText_RPM(String s)
  {
	  tvIcon.setText(s);
  }
  public void setView(boolean b)
  {
    if(b)
    {
    	 myProgressBar.setVisibility(COMMON.visibility);
    }
    else
    {
    	 myProgressBar.setVisibility(COMMON.invisible);
    }
  }
  /**
   * Each call adds one to the counter and pushes it to the bar, so the bar advances in steps of
   * one.
   */
  public  void  setUpdateLine()
  {
	   lineCount++;
	       myProgress = lineCount;
	       myProgressBar.setProgress(myProgress);
  }
  /**
   * Presets the counter without redrawing the bar; the next setUpdateLine continues from Level +
   * 1.
   */
  public  void   setRebootEvent_Time(int Level)
  {
	  lineCount  = Level;
	  myProgress = lineCount;
  }
  public  void  setRebootEvent(int Level)
  {
	  // Counts down from 300, so Level 100 gives 200, and the next setUpdateLine shows 201.
	  lineCount  = 300 - Level;
	  myProgress = lineCount;
  }
  private OnUItemClickListener listenerAdapter = null;
  private OnClickListener btnOnClick = new OnClickListener() 
  {
		@Override
		public void onClick(View v) 
		{
			if(listenerAdapter != null)
			{	  
				listenerAdapter.onClick(myView);
			}	
		}
  };
    /**
     * An overload taking this class's listener type rather than View.OnClickListener; both the
     * tile and its image route taps here.
     */
    public void setOnClickListener(OnUItemClickListener listener)
    {
    	 listenerAdapter =  listener;
    }
	 public interface OnUItemClickListener   
	{   
	     public abstract void onClick(  View  e );  
	}   
}
