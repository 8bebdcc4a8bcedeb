/*
 * A clickable card showing the graphics page's picture and title; taps on the card or its image
 * are forwarded as one event to a single registered listener. setSportImage chooses one of nine
 * drawables from COMMON.getNowBitmap(), while setImgBitmap shows any bitmap directly.
 */
package com.calravik.homefit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HomePage2Sport extends RelativeLayout {
	private HomePage2Sport myView;
	private ImageView myImg;
	private TextView tTitle;
	
	private HomePage2Sport.OnUiImageItemClickListener listenerAdapter = null;
	/**
	 * Passes myView instead of the tapped child, so the listener sees the same view whether the
	 * card or the image was tapped.
	 */
	private OnClickListener onClick = new OnClickListener(){
		public void onClick(View view) {
			if(listenerAdapter != null){
				listenerAdapter.onClick(myView);
		    }
		}
	};
	//接口
	public interface OnUiImageItemClickListener{
		public abstract void onClick(View view);
	}
	//開with接口EVENT
	public void setOnClickListener(HomePage2Sport.OnUiImageItemClickListener newListener){
		listenerAdapter = newListener;
	}
	
	public HomePage2Sport(Context context) {
		super(context);
		Init(context);
	}
	
	public HomePage2Sport(Context context, AttributeSet attrs) {
		super(context, attrs);	
		Init(context);
	}

	public HomePage2Sport(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
	}
	
	private void Init(Context context){
		// The returned root is this view, because the layout is attached to it, so myView is this
		// object.
		myView =(HomePage2Sport) ((LayoutInflater) (context).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_page_2_user, this);

		myView.setOnClickListener(onClick);
		
		myImg = (ImageView) findViewById(R.id.myImg);
		myImg.setOnClickListener(onClick);
		// Default picture shown until setSportImage or setImgBitmap replaces it.
		myImg.setImageResource(R.drawable.user);
		
		tTitle = (TextView) findViewById(R.id.tTitle);
		tTitle.setText(R.string.GraphicsMode);
	}
	
	
	/**
	 * Values 1 to 9 select drawables k1 to k9; any other value leaves the current picture
	 * unchanged.
	 */
	public void setSportImage(){

		int NowBitmap = COMMON.getNowBitmap();
		
		switch(NowBitmap)
		{
		case 1:		myImg.setImageResource(R.drawable.k1);		break;
		case 2:		myImg.setImageResource(R.drawable.k2);		break;
		case 3:		myImg.setImageResource(R.drawable.k3);		break;
		case 4:		myImg.setImageResource(R.drawable.k4);		break;
		case 5:		myImg.setImageResource(R.drawable.k5);		break;
		case 6:		myImg.setImageResource(R.drawable.k6);		break;
		case 7:		myImg.setImageResource(R.drawable.k7);		break;
		case 8:		myImg.setImageResource(R.drawable.k8);		break;
		case 9:		myImg.setImageResource(R.drawable.k9);		break;
		}
	}
	
	public void setImgBitmap(Bitmap mp){
		myImg.setImageBitmap(mp);
	}
	
	
}
