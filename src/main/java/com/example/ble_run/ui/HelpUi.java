/*
 * A help page made of an image, a title and a body text inflated from help_ui, with both texts
 * cleared at start. setImageView, setTitleText and setTxtText take resource ids. setNewWeight
 * places the three views with absolute coordinates scaled to the screen size reported by COMMON;
 * these params only take effect when the parent is an AbsoluteLayout.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.homefit.COMMON;
import com.calravik.homefit.R;

public class HelpUi extends LinearLayout 
{
	private HelpUi myView;
    private ImageView im;
    private TextView  title;
    private TextView  txt;
    public   HelpUi(Context context) 
    {
    	super(context);
    	Init(context);
    }
	public   HelpUi(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		Init(context);
	}
	private void Init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myView = (HelpUi) inflater.inflate(R.layout.help_ui, this);
		
		im     = (ImageView) findViewById(R.id.imageView1);
		
		title  = (TextView) findViewById(R.id.textView1);
		title.setText("");
		
		txt    = (TextView) findViewById(R.id.textView2);
		txt.setText("");
	}
	public  void  setNewWeight()
	{
		// image aspect ratio 640 x 695
		 int Height = COMMON.getWidth()*695 / 640;
		 
		 
		 im.setLayoutParams(new AbsoluteLayout.LayoutParams(COMMON.getWidth(), Height, 0, 0));
		
	         // Title top scales 80 by the screen height in pixels over 315.65; for example, a
	         // height of 1920 gives 80×1920/315.65 ≈ 486.
	         int Ys = (int)((80.0F*COMMON.getHightPixels())/315.65);
		title.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 
				                                          AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, Ys));

		      
		 // The body text starts 150 pixels above the bottom of the image; a width of 640 gives
		 // Height 695 and a text top at 545.
		 Ys = Height - 150;
		 
	     // XsL is used as both left and right margin, so the text is as wide as the screen minus
	     // twice XsL; for example, a width in pixels of 1080 gives XsL ≈ 171.
	     int XsL = (int)((50.0F*COMMON.getWidthPixels())/315.31);
		txt.setLayoutParams(new AbsoluteLayout.LayoutParams(COMMON.getWidth() - XsL- XsL, 
				                                             AbsoluteLayout.LayoutParams.WRAP_CONTENT, XsL, Ys));
	}
	public void    setImageView(int i)
	{
		 im.setImageResource(i);
	}
	public void   setTitleText(int s)
	{
		title.setText(s);
	}
	public void   setTxtText(int s)
	{
		txt.setText(s);
	}
}
