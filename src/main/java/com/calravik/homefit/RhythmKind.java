/*
 * Heart-rate intensity picker. A SeekBar progress p maps to a percentage of (p+400)/10. Each
 * change recomputes a target beats-per-minute value from the user's age, shows both values as
 * text, and swaps a coloured image by band. setViewState(true) restores the text and slider from
 * COMMON, and setViewState(false) writes the current text back. The button copies the latest
 * values to COMMON_Rhythm only if a progress change happened since the panel was last hidden, then
 * sets IS_BACK and notifies the listener.
 */
package com.calravik.homefit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class RhythmKind extends LinearLayout {

	private Button b;
	private TextView txtR1,txtR2;
	private ImageView iv;
	private RhythmKind myView;
	
	/**
	 * Holds the band 1 to 5 chosen by setCgangeImage; it is mirrored into COMMON so it survives
	 * setInt reloading.
	 */
	private int R_NowBitmap = 0;//圖片順序判別0~5
	private String txtRN1 = "40",txtRN2 = "40";
	private float xdpi,ydpi;

	
	public interface OnUIBackItemClickListener {
		void onClick(View view);
	}
	private OnUIBackItemClickListener listenerAdapter = null;
	
	public RhythmKind(Context context) {
		super(context);
		Init(context);
	}

	public RhythmKind(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}
	
	private void Init(Context context){
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
		        Context.LAYOUT_INFLATER_SERVICE);
		myView = (RhythmKind)layoutInflater.inflate(R.layout.rhythm_kind, this);
			
		iv = (ImageView)findViewById(R.id.imageView1);
		txtR1 = (TextView)findViewById(R.id.textView2);
		txtR2 = (TextView)findViewById(R.id.textView3);
		
		sb = (SeekBar)findViewById(R.id.seekBar1);
		
		sb.setOnSeekBarChangeListener(
			new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
					Log.i(txtRN2,"onProgressChanged");
					setUpdate(progress);
				}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Log.i(txtRN2,"onStartTrackingTouch");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Log.i(txtRN2,"onStopTrackingTouch");
			}
			
		});	
		b = (Button) findViewById(R.id.button1);
		b.setOnClickListener(onClick);	
	}
	public void setInt(){
		xdpi = COMMON.getWidthPixels();
		ydpi = COMMON.getHightPixels();
		
		R_NowBitmap = COMMON.getR_NowBitmap();
		txtR1.setText(COMMON.getRhythm_Txt());
		txtR2.setText(COMMON.getRhythmPercentage());
		
		String str = getPercentage(txtR2.getText().toString());
		float f = Float.valueOf(str);
		// Inverse of setUpdate's mapping: "BPM/65.0%" yields "65.0", and 65.0*10-400 gives
		// progress 250.
		int p = (int)( f * 10.0f ) - 400;
		
		// setProgress fires onProgressChanged when the value changes, which runs setUpdate and
		// rewrites both texts.
		sb.setProgress(p);
		setImage();//更換成適合顏色圖片
	}
	
	private String getPercentage(String str){
		// Returned when the text has no "/". Otherwise the substring after "/" drops the last
		// character, which setUpdate writes as "%".
		String f = "40.0";
		for (int i=0; i<str.length(); i++) {
			
			String strs1 = str.substring(i, i+1); 
			if(strs1.contentEquals("/")){
				f = str.substring(i+1,str.length()-1);
				break;
			}
		}
		return f;
	}
	
	private void setUpdate(int progress){
		IS_First = false;
		
		// Reads the bar itself: progress 250 gives (250+400)*0.1 = 65.0 and the text "BPM/65.0%".
		// Locale.US keeps a dot as the decimal separator so Float.valueOf in setInt can parse it
		// back.
		float p = (float)((sb.getProgress() + 400)*0.1 );
		txtRN2 = "BPM/"+String.format(Locale.US, "%.1f",p)+"%";
		txtR2.setText(txtRN2);
		
		setCgangeImage(p);
	}
	
	private float L710 = 710.0f,L500 = 500.0f,L460 = 460.0f,L165 = 165.0f,L175 = 175.0f,L295 = 295.0f,L335 = 335.0f;
	
	private void setCgangeImage(float f){
		int id = 0;
		int R1=0;
		/*
[40-50]r1.png
[51-60]r2.png
[61-70]r3.png
[71-85]r4.png
[86-100]r5.png*/
		
		if (f>=40&&f<51) {
			id=1;
			// Target is (220 - age) * percent / 100, truncated. For example, age 30 at 65.0 gives
			// 190*65/100 = 123.5, shown as 123. A percent outside 40 to 100 leaves both id and R1
			// at 0.
			R1 = (int)((220-COMMON.getYearOld())*f/100);
		} else if (f>=51&&f<61) {
			id=2;
			R1 = (int)((220-COMMON.getYearOld())*f/100);
		} else if (f>=61&&f<71) {
			id=3;
			R1 = (int)((220-COMMON.getYearOld())*f/100);
		} else if (f>=71&&f<86) {
			id=4;
			R1 = (int)((220-COMMON.getYearOld())*f/100);
		} else if (f>=86&&f<=100) {
			id=5;
			R1 = (int)((220-COMMON.getYearOld())*f/100);
		}
		
		// The image is reloaded only when the band changes, not on every slider step.
		if (id != R_NowBitmap) {			
			R_NowBitmap = id;
			COMMON.setR_NowBitmap(id);
			setImage();//更換成適合顏色圖片
		}
		txtRN1 = String.valueOf(R1);
		txtR1.setText(txtRN1);
	}
	
	private void setImage(){
		String str = COMMON.getRhythmMove();
		// The drawable is picked from the file name COMMON.getRhythmMove returns; a name matching
		// none of the five leaves the current image.
		if(str.contentEquals("r1.png")) {
			iv.setImageResource(R.drawable.r1);
		}
		if(str.contentEquals("r2.png")) {
			iv.setImageResource(R.drawable.r2);
		}
		if(str.contentEquals("r3.png")) {
			iv.setImageResource(R.drawable.r3);
		}
		if(str.contentEquals("r4.png")) {
			iv.setImageResource(R.drawable.r4);
		}
		if(str.contentEquals("r5.png")) {
			iv.setImageResource(R.drawable.r5);
		}
	}
	
	public void setInit(
		float w,float h,
		float x,float y)
	{
		// Sizes strictly between 260 and 320 snap to the 315.31 and 315.65 references, so those
		// screens all use a scale of 1.
		if (w>260&&w<320) {
			w = 315.31f;
		}
		if (h>260&&h<320) {
			h = 315.65f;
		}
		
		Wx = x;
		Hy = y;
		
		// Centres a 705-unit background. For example, w=315.31 and x=720 give newWStart
		// (720-705)/2 = 7.5, Left 2.5, and BgX {7.5, 712.5}.
		float newWStart = (float)((Wx-705.0f*w/315.31)/2.0);
		float Left = newWStart - (float)(5.0f*w/315.31);
		
		BgX[0] = (float)(5.0f*w/315.31)+Left;
		BgX[1] = (float)(710.0f*w/315.31)+Left;
		
		BgY[0] = (float)(333.0f*h/315.65);
		BgY[1] = (float)(700.0f*h/315.65);
		
		L710 = (float)(710.0f*w/315.31);//背景圖片
		L500 = (float)(710.0f*h/315.65);
		L460 = (float)(460.0f*h/315.65);
		L165 = (float)(165.0f*w/315.31);//圖片
		L175 = (float)(175.0f*w/315.31);
		L295 = (float)(295.0f*w/315.31);//文字	
		L335 = (float)(335.0f*w/315.31);
	}
	
	private float Wx = 720.0f,Hy = 1280.0f;
	private float[] BgX = new float[2];//背景X範圍
	private float[] BgY = new float[2];//背景Y範圍
	
	public void setViewState(boolean b){
		// Hiding saves both texts to COMMON and re-arms IS_First, so the button publishes nothing
		// until the slider changes again.
		if (!b) {
			IS_First = true;
			COMMON.setRhythm_Txt(txtR1.getText().toString());
			COMMON.setRhythmPercentage(txtR2.getText().toString());
		} else {
			setInt();
		}
	}

	//起始為true
	private boolean IS_First = true;
	/**
	 * Set true by the button; the owner reads and resets it through getIS_BACK and setIS_BACK.
	 */
	private boolean IS_BACK = false;
	
	private void setDrowImage(){
		COMMON_Rhythm.RhythmNorm1 = txtRN1;
		COMMON_Rhythm.RhythmNorm2 = txtRN2;
		COMMON_Rhythm.bmp = bmp;
	} 
	
	private float getTextX(String str){
	    	float f = 277.0f;
	    	try {
	    		// English counts bytes in the default charset times 19.6 scaled by xdpi/315.31.
	    		// Other languages count Big5 bytes, halved with integer division, times 16.6. Both
	    		// results are centred on Wx/2, and 277.0 remains if Big5 is unsupported.
	    		if (COMMON.getLanguage().contentEquals("en")) {
					int bytelength = str.getBytes().length; 
	    	        f = (float)((Wx/2.0f)-bytelength*((19.6*xdpi)/315.31)/2.0);   	        				
				} else {
					int bytelength = str.getBytes("Big5").length; 
	    	        f = (float)((Wx/2.0f)-(bytelength/2)*((16.6*xdpi)/315.31));				
				}
			} catch (UnsupportedEncodingException  e) {			
				e.printStackTrace();
			}   	    	

	    	return f;	
	}
	
	public void setIS_BACK(boolean b){
		IS_BACK = b;
	}
	public boolean getIS_BACK(){
		return IS_BACK;
	}

	public void setOnClickListener(OnUIBackItemClickListener  newListener) {
		this.listenerAdapter = newListener;
	}
	private SeekBar sb;
	private Bitmap bmp;
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (listenerAdapter!=null) {
				// IS_First becomes false once setUpdate has run after the last
				// setViewState(false).
				if (!IS_First) {
					setDrowImage();
				}
				IS_BACK = true;
				listenerAdapter.onClick(myView);
			}
		}
	};
}
