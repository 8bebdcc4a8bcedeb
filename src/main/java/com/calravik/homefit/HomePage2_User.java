/*
 * Clickable avatar panel in which both the panel itself and its image forward taps to one
 * OnUiImageItemClickListener, passing the panel. The image shows the user drawable until
 * setImgBitmap replaces it.
 */
package com.calravik.homefit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class HomePage2_User extends RelativeLayout {
    private ImageView myImg;
	
    public HomePage2_User(Context context) {
        super(context);
        Init(context);
    }

    public HomePage2_User(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public HomePage2_User(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        Init(context);
    }

    private HomePage2_User myView;
    private void Init(Context context){
        LayoutInflater inflater = 
            (LayoutInflater)context.getSystemService
          (Context.LAYOUT_INFLATER_SERVICE); 
        myView = (HomePage2_User)inflater.inflate(
                R.layout.home_page_2_user,
                this);
        // onClick is a View.OnClickListener, so this call reaches the platform method rather than
        // the custom-interface overload below. It makes a tap anywhere on the panel count.
        myView.setOnClickListener(onClick);
        myImg = (ImageView)findViewById(R.id.myImg);
        myImg.setOnClickListener(onClick);
        myImg.setImageResource(R.drawable.user);
    }
    
    public void setImgBitmap(Bitmap bitmap){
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
     * Only one listener is kept, and a new call replaces the earlier one.
     */
    public void setOnClickListener(OnUiImageItemClickListener new_listener){
		listenerAdapter=new_listener;
	}	  	   
}
