/*
 * A tile that shows one of nine exercise programs as an image with a label. setIsort picks index s
 * from two parallel resource arrays and shows both. getIsort returns the last index given. All
 * three constructors inflate the same layout and look up both views, so setIsort works on any
 * instance.
 */
package com.calravik.homefit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SportKind2Ui extends RelativeLayout{
	/**
	 * imgRes and textRes are matched by index, 0 to 8. An s outside that range throws
	 * ArrayIndexOutOfBoundsException in setIsort.
	 */
	private int[] imgRes = {R.drawable.k1, R.drawable.k2, R.drawable.k3, R.drawable.k4, R.drawable.k5, R.drawable.k6,R.drawable.k7,R.drawable.k8,R.drawable.k9};
	private int[] textRes = {R.string.Hill_1, R.string.Hill_2, R.string.Hill_3,
							 R.string.Interval_1, R.string.Interval_2, R.string.Interval_3,
							 R.string.Random_1, R.string.Random_2, R.string.Random_3};

	private ImageView skImage;
	private TextView skText;

	/**
	 * 0 until setIsort is called.
	 */
	private int isort = 0;
	
	public SportKind2Ui(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init(context);
	}

    public SportKind2Ui(Context context) {
        super(context);
        Init(context);
    }
    
	public SportKind2Ui(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}

	private void Init(Context context){
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.sport_kind_2_ui, this);
		
		skImage = (ImageView)findViewById(R.id.skImage);
		skText = (TextView)findViewById(R.id.skText);
	}
	public void setIsort(int s) {
		/* Set ImageView image
		 */
		isort = s;
		skImage.setImageResource(imgRes[s]);
		/* Set TextView text
		 */
		skText.setText(mineString(textRes[s]));
	}	
	private String mineString(int id_){
		return getResources().getString(id_);
	}
	
	public int  getIsort(){
		return isort;
	}
}
