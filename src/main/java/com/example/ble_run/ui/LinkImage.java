/*
 * A fixed view that only inflates the link_image layout into itself, with no fields or methods to
 * change what it shows.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.calravik.homefit.R;

public class LinkImage extends LinearLayout
{
	  private LinkImage myView;
	  
      public LinkImage(Context context) 
      {
		super(context);
		Init(context);
	 }
      public LinkImage(Context context, AttributeSet attrs)  
      {
		super(context, attrs);
		Init(context);
	  }
      private void Init(Context context)  
      {
   		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	myView = (LinkImage) inflater.inflate(R.layout.link_image, this); 
   }
}
