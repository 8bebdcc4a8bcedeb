/*
 * Compound toggle widget that pairs an image button with a caption. setShowIcon picks one of three
 * two-image drawable pairs, setbtnState flips between the pair's first and second image, and
 * setShowText adds a unit suffix chosen from the same type code. Clicks never change state here:
 * the image button reports this view and the current checked flag to an OnUiImgItemClickListener,
 * and the caption reports this view to an OnUiTextItemClickListener, so the caller decides whether
 * to toggle. setShowIcon should run before setbtnState, since MineImg starts as a fresh
 * two-element array rather than one of the drawable pairs.
 */
package com.calravik.homefit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HomePage2Ui extends LinearLayout  {
    private ImageButton imbUi;
    private TextView txtUi;	
	/**
	 * Each pair holds the off image at index 0 and the on image at index 1, and setShowIcon and
	 * setbtnState both rely on that order.
	 */
	private int[] res_timeImg={R.drawable.time_off, R.drawable.time_on};	
	private int[] res_kcalImg={R.drawable.kcal_off, R.drawable.kcal_on};	
	private int[] res_kmImg={R.drawable.km_off, R.drawable.km_on};	
	/**
	 * Set only by setShowIcon and read by setShowText to choose the suffix.
	 */
	private int showType=0;
	private int[] MineImg=new int[2];
	private String showText="";
	private boolean mChecked;
	private boolean mBroadcasting;
	
    public HomePage2Ui(Context context) {
        super(context);
        Init(context);
    }

    public HomePage2Ui(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public HomePage2Ui(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        Init(context);
    }

    private HomePage2Ui myView;
    private void Init(Context context){
        LayoutInflater inflater = 
            (LayoutInflater)context.getSystemService
          (Context.LAYOUT_INFLATER_SERVICE); 
        // Inflating with a non-null root attaches the layout's children to this view and returns
        // that root, so myView is this widget itself, and that is what both listeners receive.
        myView = (HomePage2Ui)inflater.inflate(
                R.layout.home_page_2_ui,
                this);

        imbUi = (ImageButton)findViewById(R.id.imbUi);
        imbUi.setOnClickListener(onClick_listern);
        
        txtUi = (TextView)findViewById(R.id.txtUi);
        txtUi.setOnClickListener(onClick);
    }
    /**
     * 0 selects the time pair, 1 the distance pair and any other value the kcal pair. The off
     * image is shown, but mChecked is left as it was.
     */
    public void setShowIcon(int i){
    	showType=i;
    	if(i==0) MineImg=res_timeImg;
    	else if(i==1) MineImg=res_kmImg;
    	else MineImg=res_kcalImg;
    	imbUi.setImageResource(MineImg[0]);
    }
    /**
     * Shows a goal that starts out on with its on image. It acts only when the view is not yet
     * checked, since setbtnState toggles.
     */
    public void setFirstOn(){
    	if(!isChecked()) setbtnState(true);
    }
    /**
     * Example: with showType 1 and COMMON.getWeightUnit() equal to "KG", "3.5" becomes "3.5 km",
     * and any other unit string gives "3.5 mile". showType 0 shows the text bare and 2 appends "
     * kcal".
     */
    public void setShowText(String str){
    	showText=str;
    	if(showType==0) txtUi.setText(showText);
    	else if(showType==2) txtUi.setText(showText+" kcal");
    	else
    		if(COMMON.getWeightUnit().contentEquals("KG"))
    			txtUi.setText(showText+" km");
    		else
    			txtUi.setText(showText+" mile");
    }
    public String getShowText(){
    	return showText;
    }
    public boolean isChecked() {
        return mChecked;
    }
    /**
     * The result depends only on the current mChecked: off turns on with MineImg[1], and on turns
     * off with MineImg[0].
     */
    public void setbtnState(boolean check){

        if (!mChecked) {
        	imbUi.setImageResource(MineImg[1]);
        	mChecked=true;
        } else {
        	imbUi.setImageResource(MineImg[0]);
        	mChecked=false;
        }
    }
    
    public interface OnUiImgItemClickListener {
        void onClick(View v, boolean isChecked);
    }  
    
    private OnUiImgItemClickListener listenerAdapterPCLASS=null;
    
    /**
     * Passes the checked state as it is at tap time, so a listener that wants toggle behaviour
     * calls setbtnState itself.
     */
    private OnClickListener onClick_listern=new OnClickListener(){
        @Override
        public void onClick(View v) {
            if(listenerAdapterPCLASS!=null){
            	listenerAdapterPCLASS.onClick(myView,mChecked);
            }
        }
      }; 	    
    
    public interface OnUiTextItemClickListener {
        void onClick(View v);
    }  
    
    private OnUiTextItemClickListener listenerAdapter=null;
    
    private OnClickListener onClick=new OnClickListener(){
        @Override
        public void onClick(View v) {
            if(listenerAdapter!=null){
            	listenerAdapter.onClick(myView);
            }
        }
      };       

	public void setOnImgClickListener(OnUiImgItemClickListener new_listener){
		listenerAdapterPCLASS=new_listener;
	}	      
    public void setOnTextClickListener(OnUiTextItemClickListener new_listener){
		listenerAdapter=new_listener;
	}	            
}
