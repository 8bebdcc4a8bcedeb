/*
 * A compound button that inflates an image-and-label layout into itself and reports taps through
 * its own listener type. Taps on the container, the image or the label all go to one shared
 * handler, which passes this BtnIcon (not the tapped child) to the listener if one is set.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.homefit.R;

public class BtnIcon extends LinearLayout {
	
	private ImageView im;
	private TextView txt;
	private BtnIcon myView;
	
	/**
	 * Parallel tables indexed 0 to 3; setIconImage and setIconText pick from them with the same
	 * index.
	 */
	private int[] myImage = {R.drawable.btn_icon1, R.drawable.btn_icon2, 
			R.drawable.btn_icon3, R.drawable.btn_icon4   
	};
	private int[] myString = {R.string.default_user, R.string.motion, 
			R.string.Recording, R.string.set_up   
	};
	
	private int myId = 0;
	/**The listener interface for receiving clicks on this icon*/
    public interface OnUItemClickListener {
            void onClick(View v);
    }
    
    private OnUItemClickListener listenerAdapter = null;
    private OnClickListener onClick = new OnClickListener(){
		public void onClick(View v){
			if( listenerAdapter != null )
				listenerAdapter.onClick(myView);
		}
	};
	
	public BtnIcon(Context context) {
		super(context);
		Init(context);
	}

	public BtnIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}

	private void Init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService( 
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout and returns the root, so myView is this
		// view.
		myView = (BtnIcon)inflater.inflate(R.layout.btn_icon, this);
		myView.setOnClickListener(onClick);
		
		im = (ImageView) findViewById(R.id.imageView1);
		im.setOnClickListener(onClick);
		txt = (TextView) findViewById(R.id.textView1);
		txt.setOnClickListener(onClick);
	}
	
	public void setIconImage(int  i)
	{
		im.setImageResource( myImage[i] );
	}
	
	public void setIconText(int i)
	{
		String str = this.getResources().getString(myString[i]);
		
		txt.setText(str);
		
		// The text index doubles as the id that getId returns, so listeners can tell the buttons
		// apart.
		myId = i;
		
	}
	
	@Override
	public int getId()
	{
		return myId;
	}
	
	public void setOnClickListener(OnUItemClickListener newListener)
	{
	   listenerAdapter = newListener;
	}
	
}
