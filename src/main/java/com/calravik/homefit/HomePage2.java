/*
 * Builds the home screen as a three-page horizontal pager: a graphics page, a user page and a
 * heart-rate page, with three dot images marking which page is current, plus three goal rows for
 * time, distance and calories. The shared field Mode (1 to 3) decides which page the scroll
 * position snaps to, which dot is lit and which MainActivity action a tap on a page starts; swipe
 * gestures change it and write it back through COMMON.setMode. Tapping a goal row's text opens the
 * Volume2 editor, whose enter button writes the new value to the row and to COMMON. After
 * construction the host calls setUiInit to load page images and goal states, then setThread_BG so
 * that the scroll offset is applied once the layout has a width.
 */
package com.calravik.homefit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ble_run.ui.Volume2;

public class HomePage2 extends RelativeLayout {
	/**
	 * Holds the same object as this, because inflate with a root attaches the layout and returns
	 * that root; listeners pass it to callers as the clicked view.
	 */
	private HomePage2 myView;
	private HomePage2Sport imgM;
	private HomePage2_User imgU;
	private HomePage2_Rhythm imgC;
	
	private Button btn,im;
	
	private ImageView imgBall1,imgBall2,imgBall3;
	/**
	 * Current page index, kept in 1..3 between gestures; it is briefly 0 or 4 inside the ACTION_UP
	 * handling of an edge swipe before being undone.
	 */
	private int Mode = 1;
	
	private HomePage2Ui uiTime,uiKm,uiKcal;
	/**
	 * Click counters whose parity decides the goal flag in TimeClick, KmClick and KcalClick: even
	 * means on, odd means off. setUiInit seeds them to match COMMON.HomeGoal.
	 */
	private int btn1 = 2,btn2 = 2,btn3 = 2;
	/**
	 * Stays true for a gesture that never moved more than 100 px, so the page click handlers only
	 * act on taps, not swipes.
	 */
	private boolean IS_DOWN = true;
	/**
	 * True until the first ACTION_MOVE of a gesture, which then re-bases downX to the first move
	 * position.
	 */
	private boolean NoMove = true;
	
	private HorizontalScrollView hSv;
	private AbsoluteLayout absoluteLayout1;
	/**
	 * Fallback page widths used until setMove measures absoluteLayout1 and recomputes oneW and
	 * oneW2.
	 */
	private double totalW = 1000,oneW = 300,oneW2=600;
	
	private Volume2 volume;
    /**
     * Cancel closes the editor without changing any value and shows the drawing button again.
     */
    private Volume2.OnUItemCancelClickListener VCancelClick = new Volume2.OnUItemCancelClickListener() {
		@Override
		public void onClick(View view) {
			volume.setVisibility(COMMON.gone);
			im.setVisibility(COMMON.visibility);
		}
    };
    private Volume2.OnUItemEnterClickListener VEnterClick = new Volume2.OnUItemEnterClickListener() {
		@Override
		public void onClick(View view) {
			volume.setVisibility(COMMON.gone);
			im.setVisibility(COMMON.visibility);
			String str;
			// The id is the one passed to volume.setText when the editor was opened; any id
			// outside 1..3 only closes the editor.
			switch(volume.getNowId())
			{
			case 1:
				str = volume.getTime();
				setUpdateText(1, str);
				break;
			case 2:
				str = volume.getKm();
				setUpdateText(2, str);
				break;
			case 3:
				str = volume.getKcal();
				setUpdateText(3, str);
				break;
			}
			
			
		}
    };
	
    private float downX,moveX,upX; 
    private float moveY,upY; 
    
    /**
     * Each image tap bumps that row's counter before the click method reads its parity, so the
     * goal flag flips on every tap.
     */
    private HomePage2Ui.OnUiImgItemClickListener imgItemClickListener = new HomePage2Ui.OnUiImgItemClickListener(){
		@Override
		public void onClick(View view,boolean isChecked) {
			int id = view.getId();
			if(id == R.id.uiTime){
				btn1++;
				TimeClick();
			}else if(id == R.id.uiKm){
				btn2++;
				KmClick();
			}else if(id == R.id.uiKcal){
				btn3++;
				KcalClick();
			}
		}
    };
    /**
     * Hides the drawing button, then opens the editor preloaded with the row's current value from
     * COMMON and an id (1 time, 2 km, 3 kcal) that VEnterClick later uses to route the result.
     */
    private HomePage2Ui.OnUiTextItemClickListener textItemClickListener = new HomePage2Ui.OnUiTextItemClickListener(){
		@Override
		public void onClick(View view) {
			im.setVisibility(COMMON.gone);
			volume.setVisibility(COMMON.visibility);
			
			int id = view.getId();
			if(id == R.id.uiTime){
				volume.setText(COMMON.getTxtTime(),1);
			}else if(id == R.id.uiKm){
				volume.setText(COMMON.getTxtKm(),2);
			}else if(id == R.id.uiKcal){
				volume.setText(COMMON.getTxtKcal(),3);
			}
		}
    };
    
	
	//點擊側邊功能
	private HomePage2.OnMenuUItemClickListener listenerAdapterMenu = null;
	private OnClickListener MenuonClick = new OnClickListener(){
		public void onClick(View view) {
			if(listenerAdapterMenu != null){
				listenerAdapterMenu.onClick(myView);
		    }
		}
	};
	//接口
	public interface OnMenuUItemClickListener{
		public abstract void onClick(View view);
	}
	//開with接口EVENT
	public void setMenuOnClickListener(HomePage2.OnMenuUItemClickListener newListener){
		listenerAdapterMenu = newListener;
	}
	
	
	//點擊Drow功能
	private HomePage2.OnUItemClickListener listenerAdapter = null;
	private OnClickListener ImonClick = new OnClickListener(){
		public void onClick(View view) {
			if(listenerAdapter != null){
				listenerAdapter.onClick(myView);
				// Mode is stored only when a listener is registered, so COMMON keeps the visible
				// page when the host reacts.
				COMMON.setMode(Mode);
		    }
		}
	};
	//接口
	public interface OnUItemClickListener{
		public abstract void onClick(View view);
	}
	//開with接口EVENT
	public void setOnClickListener(HomePage2.OnUItemClickListener newListener){
		listenerAdapter = newListener;
	}
	
	
	/**
	 * Created on the thread that builds the view, so setMove runs on that thread and may touch
	 * views, which Thread_Bg cannot do.
	 */
	private Handler mHandler_Bg = new Handler(){
        // 此覆寫方法 可接收子執行緒傳過來的數值並進行主介面物件操作.
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){ 
            	setMove();
            }
        }
    };
    private class Thread_Bg implements Runnable {

        @Override
        public void run() {
            // 讓執行緒暫停1秒(1000毫秒)
            try {
                // The one-second pause gives the layout time to be measured; setMove reads
                // absoluteLayout1.getWidth(), which is 0 before layout.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Message msg = new Message();
            msg.what = 0;

            mHandler_Bg.sendMessage(msg);
        }
    }
    
	public HomePage2(Context context) {
		super(context);
		Init(context);
	}
	
	public HomePage2(Context context, AttributeSet attrs) {
		super(context, attrs);	
		Init(context);
	}

	public HomePage2(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
	}
	
	private void Init(Context context){
		// Attaching to this means the returned root is this view, so the cast holds and all
		// findViewById calls below search this layout.
		myView =(HomePage2)((LayoutInflater) (context).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_page2, this);
		
		imgM = (HomePage2Sport) findViewById(R.id.imgM);
		imgM.setOnClickListener(new HomePage2Sport.OnUiImageItemClickListener() {
			@Override
			public void onClick(View view) {
				// Ignores the click when the same touch was a swipe of more than 100 px.
				if(IS_DOWN)
					setClickMode();
			}
		});
		
		imgU = (HomePage2_User) findViewById(R.id.imgU);
		imgU.setOnClickListener(new HomePage2_User.OnUiImageItemClickListener() {
			@Override
			public void onClick(View view) {
				if(IS_DOWN)
					setClickMode();
			}
		});
		
		imgC = (HomePage2_Rhythm) findViewById(R.id.imgC);
		imgC.setOnClickListener(new HomePage2_Rhythm.OnUiImageItemClickListener() {
			@Override
			public void onClick(View view) 
			{
				if(IS_DOWN)
					setClickMode();
			}
		});
		
		imgBall1 = (ImageView)findViewById(R.id.imgBall1); 
		imgBall2 = (ImageView)findViewById(R.id.imgBall2); 
		imgBall3 = (ImageView)findViewById(R.id.imgBall3); 
		
		//側邊功能鈕
		btn = (Button)findViewById(R.id.button1);
		btn.setOnClickListener(MenuonClick);
		//畫圖開關
		im = (Button)findViewById(R.id.Button1);
		im.setOnClickListener(ImonClick);
		
		volume = (Volume2)findViewById(R.id.volume1);
		volume.setOnClickListener(VCancelClick);
		volume.setOnClickListener(VEnterClick);

		uiTime = (HomePage2Ui)findViewById(R.id.uiTime);
		uiTime.setOnTextClickListener(textItemClickListener);
		uiTime.setOnImgClickListener(imgItemClickListener);
		// Icon index 0, 1 and 2 gives the time, km and kcal rows their own icons.
		uiTime.setShowIcon(0);
		
		uiKm = (HomePage2Ui)findViewById(R.id.uiKm);
		uiKm.setOnTextClickListener(textItemClickListener);
		uiKm.setOnImgClickListener(imgItemClickListener);
		uiKm.setShowIcon(1);
		
		uiKcal = (HomePage2Ui)findViewById(R.id.uiKcal);
		uiKcal.setOnTextClickListener(textItemClickListener);
		uiKcal.setOnImgClickListener(imgItemClickListener);
		uiKcal.setShowIcon(2);
		
		hSv = (HorizontalScrollView)findViewById(R.id.hSv); 
		hSv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// getActionMasked()位置編號0開始，1結束，2滑動
				switch (arg1.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
	
					downX = arg1.getX();
					Log.d("TAG", "downX: " + downX);
					
					IS_DOWN = true;
					break;
				case MotionEvent.ACTION_MOVE:
					moveX = arg1.getX();
					
					// downX is replaced by the first move position, so the 100 px threshold is
					// measured from where movement began.
					if(NoMove){
						NoMove = false;
						downX = moveX;
					}

					// For example, downX 200 and moveX 350 give 150 > 100, so the gesture counts
					// as a swipe and taps are suppressed.
					if(Math.abs(moveX-downX) > 100)
						IS_DOWN = false;
					break;
				case MotionEvent.ACTION_UP:
					
					upX = arg1.getX();
					Log.d("TAG", "upX: " + upX +"  downX: "+downX);
					
					NoMove = true;
					
					// A short gesture posts a snap back to the current page; setKey records the
					// direction only so setMoveFail can pick the right target.
					if(IS_DOWN){
						//表示沒有滑動 要退回該位置
						int setKey = 0;

						if(downX<upX)
							setKey = 0;	//it is next page
						else
							setKey = 1;	//it is before page
						
						
						setMoveFail(Math.abs(downX-upX), setKey);
					}else{
						int setKey = 0;
						//表示有滑動 要跳自動到下一個
						if(downX<upX)
		 				{
							// A rightward swipe (downX < upX) moves back one page and a leftward
							// swipe moves forward, mirroring the finger.
							Mode--;	//it is next page
							setKey = 0;
		 				}
						else
		 				{
							//it is before page
		 					Mode++;
							setKey = 1;
		 				}
						// Swiping past the first or last page is undone, so Mode returns to 1 or 3
						// and no snap is posted.
						if(Mode == 0 || Mode == 4)
		 				{
		 					//要跳回到原點
		 					if(downX<upX)
		 					{
		 						//往右滑要回到右邊
		 						Mode++;
		 					}else{
		 						//往左滑要回到左邊
		 						Mode--;
		 					}
		 				}else{
		 					Log.d("TAG", "i move");
		 					setMoveSuccess(Math.abs(downX-upX), setKey);
		 				}
						// Stores the page even when the edge case left it unchanged.
						COMMON.setMode(Mode);
						
						
					
					}
					// Reset so a later tap that has no ACTION_DOWN on this listener is still
					// treated as a click.
					IS_DOWN = true;
					break;
				}
				
				// Returning false lets the HorizontalScrollView keep handling the same events and
				// scroll itself.
				return false;
			}
		});
		
		absoluteLayout1 = (AbsoluteLayout) findViewById(R.id.absoluteLayout1);
	}
	
	/**
	 * Must run after construction; it generates any of graph.png, user.png or rhythm.png that does
	 * not yet exist through Initialization, then shows each page image, the goal states and the
	 * goal texts.
	 */
	public void setUiInit(){
		volume.setVisibility(COMMON.gone);
		// Mode comes from COMMON here, so the dots and later setMove show the page stored last
		// time.
		Mode = COMMON.getMode();
		
		if(!COMMON.fileIsExists("graph.png"))	
		{
			Initialization.DrowGraphicsMode();
			Initialization.GraphicsMode();
		}
		Bitmap bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"graph.png");
		imgM.setSportImage();
		

		if(!COMMON.fileIsExists("user.png"))	
		{
			Initialization.DrowUserFreeMode();
			Initialization.UserFreeMode();
		}
		bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"user.png");
		imgU.setImgBitmap(bmp);
		
		if(!COMMON.fileIsExists("rhythm.png"))	
		{
			Initialization.DrowHeartRateMode();
			Initialization.HeartRateMode();
			imgC.setMyImg(COMMON_Rhythm.bmp);
			imgC.setNum(COMMON_Rhythm.RhythmNorm1,COMMON_Rhythm.RhythmNorm2);
		}
		bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"rhythm.png");
		imgC.setImageRhythm();
		
		imgC.setNum(COMMON_Rhythm.RhythmNorm1,COMMON_Rhythm.RhythmNorm2);
		
		setBallColor(Mode);
		
    	// A goal that is on starts its counter at 2 (even), so the first tap makes it 3 and turns
    	// the goal off; an off goal starts at 3.
    	if(COMMON.HomeGoal[0] == 1){
    		uiTime.setFirstOn();
    		btn1 = 2;
    	}else{
    		btn1 = 3;
    	}
    	
    	if(COMMON.HomeGoal[1] == 1){
    		uiKm.setFirstOn();
    		btn2 = 2;
    	}else{
    		btn2 = 3;
    	}
    	
    	if(COMMON.HomeGoal[2] == 1){
    		uiKcal.setFirstOn();
    		btn3 = 2;
    	}else{
    		btn3 = 3;
    	}
    	
    	// The time value is shown with ":00" appended, while COMMON keeps it without the suffix.
    	uiTime.setShowText(COMMON.getTxtTime()+":00");
    	uiKm.setShowText(COMMON.getTxtKm());
    	uiKcal.setShowText(COMMON.getTxtKcal());
	}
	
	/**
	 * Refreshes only the page for the current Mode, regenerating its image file first if it is
	 * missing.
	 */
	public void DrawAgainImage(){

		if(Mode==1){	//重新畫圖
			if(!COMMON.fileIsExists("graph.png"))	
			{
				Initialization.DrowGraphicsMode();
				Initialization.GraphicsMode();
			}
			Bitmap bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"graph.png");
			imgM.setSportImage();
		}else if(Mode==2){
			if(!COMMON.fileIsExists("user.png"))	
			{
				Initialization.DrowUserFreeMode();
				Initialization.UserFreeMode();
			}
			Bitmap bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"user.png");
			imgU.setImgBitmap(bmp);
		}else if(Mode==3){
			if(!COMMON.fileIsExists("rhythm.png"))	
			{
				Initialization.DrowHeartRateMode();
				Initialization.HeartRateMode();
				
				imgC.setImageRhythm();
				imgC.setNum(COMMON_Rhythm.RhythmNorm1,COMMON_Rhythm.RhythmNorm2);
			}
			imgC.setImageRhythm();
			imgC.setNum(COMMON_Rhythm.RhythmNorm1,COMMON_Rhythm.RhythmNorm2);
		}
	}
	
	/**
	 * set click mode
	 * 為了判斷是否點下圖片，再從Activity設定回來
	 */
	private void setClickMode(){
		// Any Mode outside 1..3 starts no action.
		switch(Mode){
			case 1:
				//運動模式
				MainActivity.onClickDrowMode();
				break;
			case 2:
				//自由模式
				MainActivity.onClickUserDrow();
				break;
			case 3:
				//心跳模式
				MainActivity.onClickRhythmDrow();
				break;
		}
	}
	
	
	
	/**
	 * set scroll is run now~于剛打開后初始化的样子
	 */
	private void setMove(){
		// Measured width of the three-page strip; each page is taken to be one third of it.
		totalW = absoluteLayout1.getWidth(); 

		Log.d("TAG", "mode:" + Mode);
		Log.d("TAG", "totalW: " + totalW);
			
		// For example, a width of 1080 gives oneW 360 and oneW2 720, the offsets of the second and
		// third pages.
		oneW = totalW/3;
		oneW2 = oneW*2;
		
		setBallColor(Mode);
		
		if(Mode == 1){
			hSv.scrollBy(0, 0);
		}else if(Mode == 2){
			hSv.smoothScrollTo( (int) oneW * 1 , 0);
		}else{
			// scrollBy is relative, so it lands on the third page only from scroll position 0, as
			// right after layout.
			hSv.scrollBy( (int) oneW2 , 0);
		}
		
	} 
	
	/**
	 * when move fail will back origin page
	 */
	private void setMoveFail(float x,int now){
		// Snaps back to the page Mode already names: a leftward gesture on page 1 or 2, a
		// rightward one on page 2 or 3; x is not read.
		if(now==1){	//it's go to before page
			
			if(Mode == 1){
				// Posted with a delay so it runs after the scroll view has handled the same up
				// event, which the touch listener lets through.
				hSv.postDelayed(new Runnable() {
					@Override
					public void run() {
						hSv.fullScroll(HorizontalScrollView.FOCUS_LEFT);
					}
				}, 100);

			}else if(Mode == 2){
				hSv.postDelayed(new Runnable() {
					@Override
					public void run() {
						hSv.smoothScrollTo( (int) oneW , 0);
					}
				}, 100);
			}
			
		}else{ //it's go to next page
		
			if(Mode == 2){
				hSv.postDelayed(new Runnable() {
					@Override
					public void run() {
						hSv.smoothScrollTo( (int) oneW , 0);
					}
				}, 100);

			}else if(Mode == 3){
				hSv.postDelayed(new Runnable() {
					@Override
					public void run() {
						hSv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
					}
				}, 100);
			}
			
		}
		
	}
	
	/**
	 * when move success will run new page
	 */
	private void setMoveSuccess(float x,int now){
		// Mode has already been changed by the caller, so this scrolls to the new page: forward to
		// page 2 or 3, backward to page 1 or 2.
		if(now==1){		//it's go to before
			if(Mode == 2){
				hSv.postDelayed(new Runnable() {
					@Override
					public void run() {
						hSv.smoothScrollTo( (int) oneW * 1 , 0);
					}
				}, 100);
			}else if(Mode == 3){
				hSv.postDelayed(new Runnable() {
					@Override
					public void run() {
						hSv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
					}
				}, 100);
			}
		}else{			//it's go to next page
			
			if(Mode == 1){
				hSv.postDelayed(new Runnable() {
					@Override
					public void run() {
						hSv.fullScroll(HorizontalScrollView.FOCUS_LEFT);
					}
				}, 100);
			}else if(Mode == 2){
				hSv.postDelayed(new Runnable() {
					@Override
					public void run() {
						hSv.smoothScrollTo( (int) oneW * 1 , 0);
					}
				}, 50);
			}
		}
		
		// Lights the dot for the new page right away, while the scroll itself is still pending.
		setBallColor(Mode);
	}
	
	//set ball color
	private void setBallColor(int num){
		// oval_ball_1 marks the current page and oval_ball_2 the others; any num other than 1 or 2
		// lights the third dot.
		if(num == 1){
			imgBall1.setImageResource(R.drawable.oval_ball_1);
			imgBall2.setImageResource(R.drawable.oval_ball_2);
			imgBall3.setImageResource(R.drawable.oval_ball_2);
		}else if(num == 2){
			imgBall1.setImageResource(R.drawable.oval_ball_2);
			imgBall2.setImageResource(R.drawable.oval_ball_1);
			imgBall3.setImageResource(R.drawable.oval_ball_2);
		}else{
			imgBall1.setImageResource(R.drawable.oval_ball_2);
			imgBall2.setImageResource(R.drawable.oval_ball_2);
			imgBall3.setImageResource(R.drawable.oval_ball_1);
		}
	}
	
	/**
	 * Updates both the visible row and the value stored in COMMON, which setUiInit and the editor
	 * read next time.
	 */
	private void setUpdateText(int id,String str){
		if(id == 1){
			uiTime.setShowText(str+":00");
			COMMON.setTxtTime(str);
		}else if(id == 2){
			uiKm.setShowText(str);
			COMMON.setTxtKm(str);
		}else if(id == 3){
			uiKcal.setShowText(str);
			COMMON.setTxtKcal(str);
		}
	}
	
	private void TimeClick(){
		// For example, btn1 becoming 3 clears HomeGoal[0] and becoming 4 sets it again; the row's
		// checked look is then synced from the view itself.
		if( btn1 % 2 == 1){
			COMMON.HomeGoal[0] = 0;
		}else{
			COMMON.HomeGoal[0] = 1;
		}
		uiTime.setbtnState(uiTime.isChecked());
	}
	
	private void KmClick(){
		if( btn2 % 2 == 1){
			COMMON.HomeGoal[1] = 0;
		}else{
			COMMON.HomeGoal[1] = 1;
		}
		uiKm.setbtnState(uiKm.isChecked());
	}
	
	private void KcalClick(){
		if( btn3 % 2 == 1){
			COMMON.HomeGoal[2] = 0;
		}else{
			COMMON.HomeGoal[2] = 1;
		}
		uiKcal.setbtnState(uiKcal.isChecked());
	}
	
	/**
	 * Starts the delayed one-shot that calls setMove once on the handler's thread; call it after
	 * the view is attached so the width can be measured.
	 */
	public void setThread_BG(){
		new Thread(new Thread_Bg()).start(); 
	}
}
