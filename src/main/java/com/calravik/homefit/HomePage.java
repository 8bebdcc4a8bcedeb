/*
 * Shows a home screen on a SurfaceView: a title band, a horizontal strip of three mode images
 * (graph.png, user.png, rhythm.png) with three dots marking the current Mode, and a goals area of
 * three columns whose upper cells toggle time, distance and calorie goals and whose lower cells
 * show their values. setInit turns the given width and height into pixel geometry held in fields,
 * and both full repaints and every partial redraw read those fields and the shared Paint p. A
 * horizontal drag inside the strip previews a shift through setMove and, on release, either
 * animates one slot with setMoveSuccess and stores the new Mode in COMMON or slides back with
 * setMoveFail. Taps toggle goals in COMMON.HomeGoal, open the Volume2 editor whose Enter result
 * setUpdateText writes back, or dispatch to MainActivity for the current Mode.
 */
package com.calravik.homefit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.ble_run.ui.Volume2;

/**
 * The lint suppression covers mHandler_Bg, an anonymous Handler subclass that keeps a reference to
 * this view.
 */
@SuppressLint("HandlerLeak")
public class HomePage extends LinearLayout
{
	/**
	 * Inflating with this as root attaches the layout and returns the root, so this ends up as the
	 * HomePage itself; it is the view passed to both click listeners.
	 */
	private HomePage myView;
	private Button btn;
	private Button im;
	private SurfaceView sf; 
	private SurfaceHolder sfh;
	private Canvas myCanvas; 

	/**
	 * Screen pixel height and width from COMMON, re-read before each full repaint; drawing scales
	 * by these, while setInit scales by its own w and h.
	 */
	private float ydpi, xdpi; 
	
	/**
	 * At scale 1 setInit makes these 620 (image width), 640 (left edge to next left edge) and 64,
	 * the 10% drag needed to change Mode.
	 */
	private float DrawingLength = 0 ,DrawingDistance = 0 ,DrawingMove = 0;

	/**
	 * WhiteBoxY1 holds top and bottom of the upper (icon) row and WhiteBoxY2 those of the lower
	 * (value) row; both rows share the three column X pairs below.
	 */
	private float[] WhiteBoxY1=new float[2];   //白色框框的Y1, Y2
	private float[] WhiteBoxY2=new float[2];   //白色框框的Y1, Y2
	private float[] WhiteBoxX1=new float[3];    //白色框框的X1, X2 3個
	private float[] WhiteBoxX2=new float[3];    //白色框框的X1, X2
	/**
	 * Top and bottom of each goal icon, which sits inside the upper white row.
	 */
	private float[] ImageBoxY1=new float[2];   //圖示框框的Y1, Y2
	private float[] ImageBoxX1=new float[3];   //圖示框框的X1, X2
	private float[] ImageBoxX2=new float[3];   //圖示框框的X1, X2
	/**
	 * View width and height, set by setInit; drawing uses these defaults until then.
	 */
	private float Wx = 720, Hy = 1280;    //長寬

	/**
	 * Pixels moved per animation frame by setMoveSuccess and setMoveFail.
	 */
	private int MoveNum = 150;  //移動量
	/**
	 * Left x of the value text in each lower white cell.
	 */
	private float[] BoxTextX=new float[3];

	private Volume2 v;

	/**
	 * Left and right x of the three mode images; every swipe shifts all six together so their
	 * spacing never changes. y1 and y2 are their shared top and bottom.
	 */
	private float x0_1=50,x0_2=670,x1_1=690,x1_2=1310,x2_1=1330,x2_2=1950;
	private float y1=190,y2=510;
	/**
	 * Top of the bottom band, 150 scaled pixels above the view bottom.
	 */
	private float Y1130;

	private float upX,upY,downX,moveX,moveY;

	/**
	 * Dot centres; all three share the y in ry.
	 */
	private float[] rx=new float[3];
	private float ry=540;
	/**
	 * Set by setViewState so that the next ACTION_DOWN repaints the whole surface once.
	 */
	private boolean First =true;
	/**
	 * True from ACTION_DOWN until the finger moves 20 px sideways; at ACTION_UP it decides tap
	 * versus drag.
	 */
	private boolean IS_DOWN=false;
	/**
	 * Set by setMove when a drag pushes past the first or last mode; it makes setMoveSuccess and
	 * setMoveFail return at once and re-anchors downX during the drag.
	 */
	private boolean NoMove=true;

	/**
	 * 1-based mode index, 1 to 3; dot i is highlighted when i+1 equals it.
	 */
	private int Mode=1;
	/**
	 * Parity counters for the goal icons: a repaint sets 2 for on and 3 for off, a tap adds one,
	 * and the click handlers show off for odd and on for even.
	 */
	private int btn1=2,btn2=2,btn3=2;
	
	private float txtY=840;  //字的高度

	private OnMenuUItemClickListener listenerAdapterMenu = null;
	/**
	 * Forwards clicks on button1 to the menu listener with this view; with no listener set the
	 * click does nothing.
	 */
	private Button.OnClickListener MenuonClick = new Button.OnClickListener()
	{
		public void onClick(View arg0)
		{
			if (listenerAdapterMenu!=null)
			{
				listenerAdapterMenu.onClick(myView);
			}
		}
	};
	private OnUItemClickListener listenerAdapter = null;
	/**
	 * Mode is written to COMMON only when a listener is set.
	 */
	private View.OnClickListener ImonClick = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			if (listenerAdapter!=null)
			{
				listenerAdapter.onClick(myView);
				COMMON.setMode(Mode);
			}
		}
	};
	public HomePage(Context context)
	{
		super(context);
		Init(context);
	}
	public HomePage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Init(context);
	}
	/**
	 * Wires the child views and reads screen size only; layout geometry comes later from setInit.
	 */
	private void Init(Context context)
	{
		//LayoutInflater是用來找layout下的xml配置檔，
		//並且實體化；實體化簡單來講就是解析xml裡的
		//view資訊，並把他轉換成View物件，所以我們可以
		//隨意地新增、修改、移除裡面的元件
	    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myView=(HomePage)inflater.inflate(R.layout.home_page, this);
		
		// The editor starts hidden and both its cancel and enter listeners are handed to it here.
		v = (Volume2)findViewById(R.id.volume1);
		v.setVisibility(COMMON.gone);
		v.setOnClickListener(VCancelClick);
		v.setOnClickListener(VEnterClick);

		btn = (Button)findViewById(R.id.button1);//找到按鈕
        btn.setOnClickListener(MenuonClick);//設定按鈕OnclickEvent
        sf = (SurfaceView) findViewById(R.id.surfaceView1);      //定義sufaceview
        im = (Button)findViewById(R.id.Button1);//繪圖按鈕
        im.setOnClickListener(ImonClick);

        ydpi= COMMON.getHightPixels();     //當前手機螢幕高
        xdpi= COMMON.getWidthPixels();      //當前手機螢幕寬


	}

	/**
	 * Must run before any partial redraw, since those lock sfh without a null check; the two full
	 * repaints simply return while sfh is null. The callback paints the whole surface once it is
	 * created.
	 */
	public void setUiInit()   //所有view初使化
	{

		sfh = sf.getHolder();   //找出surfaceview的 Holder
		sfh.addCallback(new DoThings());   //初使化底圖
		sf.setOnTouchListener(new MytouchListener());  //接收動作事件

	}

	/**
	 * Scale factors are w/315.31 and h/315.65; for example w=315.31, Wx=720 and Mode 1 give
	 * newWStart 50, Left 0, x0_1 50 and x0_2 670.
	 */
	public void setInit(float w, float h, float x, float y)   //螢幕尺寸
	{ 
		// Sizes strictly between 300 and 320 snap to the reference value, so the scale factor
		// becomes exactly 1.
		if(w>300&&w<320) w=(float) 315.31;
		if(h>300&&h<320) h=(float) 315.65;
		Wx = x; Hy = y; 
		Mode =COMMON.getMode();
		float addX=0;
		// Shifts the strip left by one 640-wide slot per mode above 1, so the current mode's image
		// lands where image 1 would be; in Mode 2 at scale 1 x1_1 becomes 690-640=50.
		if(Mode==1)   addX=0;
		else if(Mode==2)   addX=(float) (640*w/315.31);
		else if(Mode==3)   addX=(float) (1280*w/315.31);
		MoveNum = (int) (200*w/315.31);

		// Centres a 620-wide image; after adding Left, x0_1 works out to newWStart-addX.
		float newWStart=(float) ((Wx-(620*w/315.31))/2);
		float Left=newWStart-(float)((50)*w/315.31);  //螢幕移動是會有倍數 故要加一個值
		x0_1= (float) (50*w/315.31)-addX+Left; //x1y1為圖片在w面圖的位置
		x0_2= (float) (670*h/315.65)-addX+Left;
		x1_1= (float) (690*w/315.31)-addX+Left;
		x1_2= (float) (1310*h/315.65)-addX+Left;
		x2_1= (float) (1330*w/315.31)-addX+Left;
		x2_2= (float) (1950*h/315.65)-addX+Left;
		y1=(float) (190*w/315.31); //圖片Y1
		y2=(float) (510*h/315.65); //圖片Y2

		/***********計算螢幕移動量**********/
		DrawingLength =x0_2-x0_1;      //圖大小(寬
		DrawingDistance = x1_1-x0_1;   //圖與圖的距離
		// Swipes shorter than this 10% of DrawingDistance slide back instead of changing Mode.
		DrawingMove=DrawingDistance*10/100;			//計算移動量

		Y1130=(float) (Hy-150*h/315.65);

		// Dots are spaced 60 scaled pixels and the group is centred; at Wx 720 and scale 1
		// rx[0]=(720-120)/2=300, giving 300, 360, 420.
		rx[0]=(float) (300*w/315.31);
		for(int i=1;i<3;i++)  rx[i]=rx[i-1]+(float) (60*w/315.31);
		newWStart=(Wx-(rx[2]-rx[0]))/2;
		Left=newWStart-rx[0];
		rx[0]+=Left;rx[1]+=Left;rx[2]+=Left;  //CircleX

		/************白色框框**********/
		Left=(float) (((Wx-(680*w/315.31))/2));
		// At Wx 720 and scale 1 Left is 0, giving columns 20–240, 250–470 and 480–700.
		Left=Left-20;   //因白色框比底圖多20所以-20
		WhiteBoxY1[0]=(float) (620*h/315.65);//白色框框
		WhiteBoxY1[1]=(float) (760*h/315.65);
		WhiteBoxY2[0]=(float) (765*h/315.65);//白色框框
		WhiteBoxY2[1]=(float) (900*h/315.65);
		WhiteBoxX1[0]=(float) (20*w/315.31)+Left;
		WhiteBoxX1[1]=(float) (250*w/315.31)+Left;
		WhiteBoxX1[2]=(float) (480*w/315.31)+Left;
		WhiteBoxX2[0]=(float) (240*w/315.31)+Left;
		WhiteBoxX2[1]=(float) (470*w/315.31)+Left;
		WhiteBoxX2[2]=(float) (700*w/315.31)+Left;

		/*************白色框框內的圖形******************************/
		ImageBoxX1[0]=(float) (30*w/315.31)+Left;
		ImageBoxX1[1]=(float) (260*w/315.31)+Left;
		ImageBoxX1[2]=(float) (490*w/315.31)+Left;
		ImageBoxX2[0]=(float) (230*w/315.31)+Left;
		ImageBoxX2[1]=(float) (460*w/315.31)+Left;
		ImageBoxX2[2]=(float) (690*w/315.31)+Left;   //圖X2
		ImageBoxY1[0]=(float) (630*h/315.65);        //圖Y1
		ImageBoxY1[1]=(float) (750*h/315.65);    //圖Y2

		/*************白色框框內的xy******************/
		BoxTextX[0]=(float) (60*w/315.31)+Left;
		BoxTextX[1]=(float) (290*w/315.31)+Left;
		BoxTextX[2]=(float) (520*w/315.31)+Left;
		txtY=(float) (840*h/315.65);

		this.v.setInit();
	}

	/**
	 * Resetting First makes the next touch repaint fully; showing the surface also repaints at
	 * once through DrowBackground.
	 */
	public void setViewState(boolean b)
	{

		First = true; 
		//設定可見與否
		//當開始顯示(INVISIBLE->VISIBLE)
		//開始進行繪圖執行序
		if(!b)
		{
			sf.setVisibility(COMMON.invisible);
		}
		else 
		{
			sf.setVisibility(COMMON.visibility);
			DrowBackground();
		}
	}

	/************************************/
	// 名稱:DoThings(private CLASS) 
	// 功能:利用Callback來初使化桌布
	/************************************/	

	private class DoThings  implements SurfaceHolder.Callback
	{
		private Bitmap bmp;  //Bitmap暫存檔
		/**
		 * A full paint runs each time the surface is created; size changes and destruction only
		 * log.
		 */
		public void surfaceCreated(SurfaceHolder holder)
		{	
			DrowBg();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{	
			Log.d(tag,"DoThings surfaceChanged");
		}

		public void surfaceDestroyed(SurfaceHolder holder)
		{	
			Log.d(tag,"DoThings surfaceDestroyed");
		}
		/**
		 * Unlike DrowBackground, this clears to black first, creates any missing mode PNG through
		 * Initialization before decoding it, recomputes ry, and skips user.png when decoding
		 * returns null.
		 */
		public void DrowBg()
		{
			ydpi= COMMON.getHightPixels();     //當前手機螢幕高pixis
			xdpi= COMMON.getWidthPixels();      //當前手機螢幕寬
			Mode=COMMON.getMode();

			// Without a holder or a canvas there is nothing to draw on, so nothing is painted.
			if(sfh==null)return;
			myCanvas = sfh. lockCanvas();			
			if(myCanvas==null)return;
			/*底色*/
			myCanvas.drawColor(Color.BLACK);
			// Replaces the shared field p; the other draw methods use the same field.
			p=new Paint();
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.title); //TITLE 圖
			float y=(float) (142*ydpi/315.65); //title Y2
			RectF dst=new RectF(0, 0, Wx, y);  //title
			myCanvas.drawBitmap(bmp, null, dst, p);
			/*模式圖*/
			p.setColor(Color.rgb(216, 209, 203));
			myCanvas.drawRect(0, y, Wx,(float) (568*ydpi/315.65), p);
			p.setColor(Color.BLACK);
			p.setTextSize(25);
			String s=getResources().getString(R.string.mode);

			myCanvas.drawText(s, (float) (20*xdpi/315.31) ,(float) (170*ydpi/315.65), p);

			// Each mode image is generated only when its file is absent, then decoded from
			// COMMON.getImagePath().
			if(!COMMON.fileIsExists("graph.png"))
			{
				Initialization.DrowGraphicsMode(); //初使化梯形圖
				Initialization.GraphicsMode();
			}

			bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"graph.png");
			RectF dst0_1 =new RectF(x0_1, y1, x0_2,  y2);
			myCanvas.drawBitmap(bmp, null, dst0_1, p);

			if(!COMMON.fileIsExists("user.png"))
			{
				Initialization.DrowUserFreeMode();
				Initialization.UserFreeMode();
			}

			bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"user.png");
			RectF dst1_1 =new RectF(x1_1, y1, x1_2,  y2);
			if(bmp!=null)   myCanvas.drawBitmap(bmp, null, dst1_1, p);

			if(!COMMON.fileIsExists("rhythm.png"))
			{
				Initialization.DrowHeartRateMode();
				Initialization.HeartRateMode();
			}
			bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"rhythm.png");
			RectF dst2_1 =new RectF(x2_1, y1, x2_2,  y2);
			myCanvas.drawBitmap(bmp, null, dst2_1, p);

			// DrowBackground and the final frame of setMoveSuccess reuse this ry.
			ry=(float) ((ydpi/315.65)*540);     //繪製原點
			for(int i=0;i<3;i++) //圓圈
			{
				if((i+1)==Mode){p.setColor(Color.rgb(11, 138, 179)); }
				else{p.setColor(Color.rgb(255, 255, 255));} 
				myCanvas.drawCircle(rx[i], ry, 10, p);   //實心圓
			}
			/*目標圖*/
			y=(float) (570*ydpi/315.65);   //下面灰色框框Y1
			p.setColor(Color.rgb(223, 218, 212));  
			myCanvas.drawRect(0, y, Wx, Hy, p); //底灰
			p.setColor(Color.rgb(216, 208, 205));
			y=(float) (569*ydpi/315.65); //線Y1
			myCanvas.drawLine(0, y, Wx, y, p);
			p.setColor(Color.BLACK);
			y=(float) (600*ydpi/315.65);   //目標字 Y2
			s=getResources().getString(R.string.Aims);
			myCanvas.drawText(s, (float) (20*xdpi/315.31), y, p);  //目標字
			p.setColor(Color.rgb(191, 182, 173));   //if鈕
			myCanvas.drawRect(0, Y1130, Wx, Hy, p);
			/*白色框*/
			p.setColor(Color.WHITE);
			myCanvas.drawRect(WhiteBoxX1[0], WhiteBoxY1[0], WhiteBoxX2[0], WhiteBoxY1[1], p);
			myCanvas.drawRect(WhiteBoxX1[1], WhiteBoxY1[0], WhiteBoxX2[1], WhiteBoxY1[1], p);
			myCanvas.drawRect(WhiteBoxX1[2], WhiteBoxY1[0], WhiteBoxX2[2], WhiteBoxY1[1], p);//白色框
			myCanvas.drawRect(WhiteBoxX1[0], WhiteBoxY2[0], WhiteBoxX2[0], WhiteBoxY2[1], p);
			myCanvas.drawRect(WhiteBoxX1[1], WhiteBoxY2[0], WhiteBoxX2[1], WhiteBoxY2[1], p);
			myCanvas.drawRect(WhiteBoxX1[2], WhiteBoxY2[0], WhiteBoxX2[2], WhiteBoxY2[1], p);//白色框

			/***************開始畫圖示框框*********************/				
			if(COMMON.HomeGoal[0]==1){bmp = BitmapFactory.decodeResource(getResources(), R.drawable.time_on); btn1=2;}
			else{bmp = BitmapFactory.decodeResource(getResources(), R.drawable.time_off); btn1=3;}
			RectF dst1 =new RectF(ImageBoxX1[0], ImageBoxY1[0], ImageBoxX2[0],  ImageBoxY1[1]);
			myCanvas.drawBitmap(bmp, null, dst1, p);//畫圖
					     
			if(COMMON.HomeGoal[1]==1){bmp = BitmapFactory.decodeResource(getResources(), R.drawable.km_on); btn2=2;}
			else{bmp = BitmapFactory.decodeResource(getResources(), R.drawable.km_off); btn2=3;}
			RectF dst2 =new RectF(ImageBoxX1[1], ImageBoxY1[0], ImageBoxX2[1],  ImageBoxY1[1]);
			myCanvas.drawBitmap(bmp, null, dst2, p);//畫圖
						     
			if(COMMON.HomeGoal[2]==1){bmp = BitmapFactory.decodeResource(getResources(), R.drawable.kcal_on); btn3=2;}
			else{bmp = BitmapFactory.decodeResource(getResources(), R.drawable.kcal_off); btn3=3;}
			RectF dst3=new RectF(ImageBoxX1[2], ImageBoxY1[0], ImageBoxX2[2],  ImageBoxY1[1]);
			myCanvas.drawBitmap(bmp, null, dst3, p);//畫圖
					     
			/**********開始畫字*********/
			p.setColor(Color.BLACK);
			p.setTextSize(40);
			// The stored time gets ":00" appended only for display.
			myCanvas.drawText(COMMON.getTxtTime()+":00", BoxTextX[0], txtY, p);
			String str;
			// A weight unit of "KG" selects km, any other value mile.
			if(COMMON.getWeightUnit().contentEquals("KG"))
				str=COMMON.getTxtKm()+" km";
			else
				str=COMMON.getTxtKm()+" mile";

			// Left-pads to 7 characters: "5 km" becomes "   5 km"; longer strings are left
			// unchanged.
			while(str.length()<7){ str=" "+str; }
			myCanvas.drawText(str, BoxTextX[1], txtY, p);
			      
			// Padded to 8 characters the same way; "300 kcal" is already 8 and gains no spaces.
			str=COMMON.getTxtKcal()+" kcal";			 
			while(str.length()<8) str=" "+str;
			myCanvas.drawText(str, BoxTextX[2], txtY, p);
			     
			// Clears colour and text size so the next drawer of p starts from defaults.
			p.reset();
			myCanvas.save();
			 sfh.unlockCanvasAndPost(myCanvas) ;
		 } 
	}

	/**
	 * Repaints from current fields without clearing or regenerating files; it decodes the mode
	 * PNGs as they are on disk, draws with p as left by the last drawer, and uses ry as last set.
	 * Called by setViewState, the first touch after it, and mHandler_Bg.
	 */
	public void DrowBackground()
	{
		float y;
		String s;
		xdpi=COMMON.getWidthPixels();      //當前手機螢幕寬
		ydpi=COMMON.getHightPixels();     //當前手機螢幕高

		if(sfh==null)return;
		myCanvas = sfh. lockCanvas();			
		if(myCanvas==null)return;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.title); //TITLE 圖
		y=(float) (142*ydpi/315.65); //title Y2
		RectF dst=new RectF(0, 0, Wx, y);  //title
		myCanvas.drawBitmap(bmp, null, dst, p);
		/*模式圖*/
		p.setColor(Color.rgb(216, 209, 203));
		myCanvas.drawRect(0, y, Wx,(float) (568*ydpi/315.65), p);
		p.setColor(Color.BLACK);
		p.setTextSize(25);
		s=getResources().getString(R.string.mode);

		myCanvas.drawText(s, (float) (20*xdpi/315.31) ,(float) (170*ydpi/315.65), p);

		bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"graph.png");
		RectF dst0_1 =new RectF(x0_1, y1, x0_2,  y2);
		myCanvas.drawBitmap(bmp, null, dst0_1, p);

		bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"user.png");
		RectF dst1_1 =new RectF(x1_1, y1, x1_2,  y2);
		myCanvas.drawBitmap(bmp, null, dst1_1, p);

		bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"rhythm.png");
		RectF dst2_1 =new RectF(x2_1, y1, x2_2,  y2);
		myCanvas.drawBitmap(bmp, null, dst2_1, p);

		for(int i=0;i<3;i++) //圓圈
		{
			if((i+1)==Mode){p.setColor(Color.rgb(11, 138, 179)); }
			else{p.setColor(Color.rgb(255, 255, 255));} 

			myCanvas.drawCircle(rx[i], ry, 10, p);   //實心圓
		}

		/*目標圖*/
		y=(float) (570*ydpi/315.65);   //下面灰色框框Y1
		p.setColor(Color.rgb(223, 218, 212));  
		myCanvas.drawRect(0, y, Wx, Hy, p); //底灰
		p.setColor(Color.rgb(216, 208, 205));
		y=(float) (569*ydpi/315.65); //線Y1
		myCanvas.drawLine(0, y, Wx, y, p);
		p.setColor(Color.BLACK);
		y=(float) (600*ydpi/315.65);   //目標字 Y2
		s=getResources().getString(R.string.Aims);
		myCanvas.drawText(s, (float) (20*xdpi/315.31), y, p);  //目標字
		p.setColor(Color.rgb(191, 182, 173));   //if鈕
		myCanvas.drawRect(0, Y1130, Wx, Hy, p);
		/*白色框*/
		p.setColor(Color.WHITE);
		myCanvas.drawRect(WhiteBoxX1[0], WhiteBoxY1[0], WhiteBoxX2[0], WhiteBoxY1[1], p);
		myCanvas.drawRect(WhiteBoxX1[1], WhiteBoxY1[0], WhiteBoxX2[1], WhiteBoxY1[1], p);
		myCanvas.drawRect(WhiteBoxX1[2], WhiteBoxY1[0], WhiteBoxX2[2], WhiteBoxY1[1], p);//白色框
		myCanvas.drawRect(WhiteBoxX1[0], WhiteBoxY2[0], WhiteBoxX2[0], WhiteBoxY2[1], p);
		myCanvas.drawRect(WhiteBoxX1[1], WhiteBoxY2[0], WhiteBoxX2[1], WhiteBoxY2[1], p);
		myCanvas.drawRect(WhiteBoxX1[2], WhiteBoxY2[0], WhiteBoxX2[2], WhiteBoxY2[1], p);//白色框

		/***************開始畫圖示框框*********************/				
		if(COMMON.HomeGoal[0]==1){bmp = BitmapFactory.decodeResource(getResources(), R.drawable.time_on); btn1=2;}
		else{bmp = BitmapFactory.decodeResource(getResources(), R.drawable.time_off); btn1=3;}
		RectF dst1 =new RectF(ImageBoxX1[0], ImageBoxY1[0], ImageBoxX2[0],  ImageBoxY1[1]);
		myCanvas.drawBitmap(bmp, null, dst1, p);//畫圖
				     
		if(COMMON.HomeGoal[1]==1){bmp = BitmapFactory.decodeResource(getResources(), R.drawable.km_on); btn2=2;}
		else{bmp = BitmapFactory.decodeResource(getResources(), R.drawable.km_off); btn2=3;}
		RectF dst2 =new RectF(ImageBoxX1[1], ImageBoxY1[0], ImageBoxX2[1],  ImageBoxY1[1]);
		myCanvas.drawBitmap(bmp, null, dst2, p);//畫圖
					     
		if(COMMON.HomeGoal[2]==1){bmp = BitmapFactory.decodeResource(getResources(), R.drawable.kcal_on); btn3=2;}
		else{bmp = BitmapFactory.decodeResource(getResources(), R.drawable.kcal_off); btn3=3;}
		RectF dst3=new RectF(ImageBoxX1[2], ImageBoxY1[0], ImageBoxX2[2],  ImageBoxY1[1]);
		myCanvas.drawBitmap(bmp, null, dst3, p);//畫圖
				     
		/**********開始畫字*********/
		p.setColor(Color.BLACK);
		p.setTextSize(40);
		myCanvas.drawText(COMMON.getTxtTime()+":00", BoxTextX[0], txtY, p);
		if(COMMON.getWeightUnit().contentEquals("KG"))
			s=COMMON.getTxtKm()+" km";
		else
			s=COMMON.getTxtKm()+" mile";
		while(s.length()<7){ s=" "+s; }
		myCanvas.drawText(s, BoxTextX[1], txtY, p);;
		      
		s=COMMON.getTxtKcal()+" kcal";			 
		while(s.length()<8) s=" "+s;
		myCanvas.drawText(s, BoxTextX[2], txtY, p);
		     
		p.reset();
		 // Unlike DrowBg this posts without calling save first.
		 sfh.unlockCanvasAndPost(myCanvas) ;
	}

	/**
	 * Cancel just hides the editor; stored values stay as they were.
	 */
	private Volume2.OnUItemCancelClickListener VCancelClick =new Volume2.OnUItemCancelClickListener()
	{
		public void onClick(View arg0)
		{
			v.setVisibility(COMMON.gone);
		}
	};
	/**
	 * Hides the editor, then writes the value for the cell it was opened on; ids other than 1 to 3
	 * change nothing.
	 */
	private Volume2.OnUItemEnterClickListener VEnterClick = new Volume2.OnUItemEnterClickListener()
	{
		public void onClick(View arg0)
		{

			v.setVisibility(COMMON.gone);
			String str;
			switch(v.getNowId())
			{
				case 1:
					str=v.getTime();
					setUpdateText(1, str);
					break;
				case 2:
					str=v.getKm();
					setUpdateText(2, str);
					break;
				case 3:
					str=v.getKcal();		
					setUpdateText(3, str);
					break;
			}
		}
	};
	/**
	 * id 1 to 3 selects column id-1; only that lower cell is locked and repainted, with the same
	 * padding as a full repaint. COMMON receives the raw str, without ":00" or a unit.
	 */
	private void setUpdateText(int id, String str)   //底部更新
	{
		Canvas c= sfh.lockCanvas(new Rect((int)WhiteBoxX1[id-1], (int)WhiteBoxY2[0], (int)WhiteBoxX2[id-1],  (int)WhiteBoxY2[1])); //鎖定canvas
		p=new Paint();
		p.setColor(Color.WHITE);
		c.drawRect(WhiteBoxX1[id-1], WhiteBoxY2[0], WhiteBoxX2[id-1], WhiteBoxY2[1], p);    //定義位置
		p.setColor(Color.BLACK);
		p.setTextSize(40);
		if(id==1){ c.drawText(str+":00", BoxTextX[id-1], txtY, p); COMMON.setTxtTime(str);}
		else if(id==2){String s=str+(COMMON.getWeightUnit().contentEquals("KG") ? " km" : " mile"); while(s.length()<7) s=" "+s; c.drawText(s, BoxTextX[id-1], txtY, p); COMMON.setTxtKm(str);}
		else if(id==3){ String s=str+" kcal"; while(s.length()<8) s=" "+s; c.drawText(s, BoxTextX[id-1], txtY, p); COMMON.setTxtKcal(str);} //字
		sfh.unlockCanvasAndPost(c);
	}
 
 
	/************************************/
	// 名稱:MytouchListener(private Class) 
	// 功能:螢幕觸碰比對動作事件
	/************************************/	

	private String tag = "TAG1";
	private class MytouchListener implements OnTouchListener
	{   
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event)
		{
		    // DOWN, MOVE and UP are consumed; other actions return false.
		    boolean flag = true;
			int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) 
			{
				   
				case MotionEvent.ACTION_DOWN: //當手指在屏幕上、按著的時候
				{
					if(First)
					{
						DrowBackground();
						First = false;
					}
					NoMove=false;
					IS_DOWN=true;
					downX=event.getX();  //X點
				    break;
				}
				case MotionEvent.ACTION_MOVE: //手指移動時
				{
					float mx=event.getX(); 
					// A 20 px dead zone: smaller sideways moves keep IS_DOWN so release counts as
					// a tap.
					if((downX-mx)>=20 || (downX-mx)<=-20 )
					{
						IS_DOWN=false;
						moveX=event.getX();  //X點
						moveY=event.getY();   //Y點
						Log.v(tag,"I moving"); 	
						// moveX is recorded anywhere, but the strip only follows drags whose
						// current Y lies between y1 and y2.
						if((moveY<y2)&&(moveY>y1))   //計算不在範圍內不動作
						{
							// After setMove hit an end, downX follows the finger so the measured
							// drag restarts from here.
							if(NoMove) downX=event.getX();
							setMove(moveX-downX);  //移動目的地-起點
						}
					}
					break;
				}	
				case MotionEvent.ACTION_UP:   //最後離開螢幕
				{
					upX=event.getX();  //X點
					upY=event.getY();   //Y點
					if(IS_DOWN) Idown(upX,upY);  //如果IS_DOWN=YES則去抓取值
					else
					{
						// Commits the previewed offset into the coordinates so the animation
						// starts where the finger left the images.
						x0_1+=(moveX-downX);	x0_2+=(moveX-downX);
						x1_1+=(moveX-downX);	x1_2+=(moveX-downX);
						x2_1+=(moveX-downX);	x2_2+=(moveX-downX);  //座標匹配位置
						if(Math.abs(downX-moveX)>DrawingMove)   //移動的絕對值判斷是否可以移動
						{
							// Finger moved left selects the next mode, right the previous one.
							if(downX>moveX) Mode++; 
							else if(downX<moveX) Mode--;   //找準模式

							// Mode 0 or 4 lies outside 1–3: the strip slides back and Mode is
							// restored.
							if((Mode==0)||(Mode==4)){  setMoveFail(moveX-downX);  if(downX>moveX)Mode-- ;  else if(downX<moveX)Mode++ ; }
							else setMoveSuccess(moveX-downX);   //移動的量
		               
							// Stored even after a restore, so COMMON holds the value left in Mode.
							COMMON.setMode(Mode);  //儲存模式
						}
						else {setMoveFail(moveX-downX);}      //移動的量
					}
					Log.d(tag,"ACTION_UP");
					break;
				}
				default:
					flag = false;
					break;
						   
			}
			return flag;
		}	
	}
	/****************************************/
/*
 * 設定 直線運動變化XY
 */

	private void setMoveSuccess(float dis)
	{
		// Steps MoveNum in the direction of dis until the total shift equals DrawingDistance; n
		// counts the part already done, starting with the finger's own |dis|.
		if(NoMove)  return;
		int num2 =MoveNum; 
		// The steps go the way of dis, which completes the move. n counts the distance already
		// covered.
		float n = Math.abs(dis);
		if(dis<0)num2*=-1;
		n=Math.abs(dis);
		// At scale 1 with dis=-100: n goes 100, 300, 500, the next step would reach 700 so the
		// loop stops, and the remaining 140 completes a -640 shift.
		while((Math.abs(num2)+n)<DrawingDistance)
		{	     
			n+=Math.abs(num2);
			x0_1+=num2;x0_2+=num2;
			x1_1+=num2;x1_2+=num2;
			x2_1+=num2;x2_2+=num2;
		 	 
			// Frames lock only the strip band so the rest of the screen stays untouched.
			Canvas c= sfh.lockCanvas(new Rect(0, (int)y1, (int)Wx, (int)y2)); //鎖定canvas
			p=new Paint();
			c.drawColor(Color.rgb(216, 209, 203));
			Bitmap bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"graph.png");
			RectF dst0_1 =new RectF(x0_1, y1, x0_2,  y2);
			c.drawBitmap(bmp, null, dst0_1, p);
			bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"user.png");
			RectF dst1_1 =new RectF(x1_1, y1, x1_2,  y2);
			c.drawBitmap(bmp, null, dst1_1, p);  //user圖
			bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"rhythm.png");
			RectF dst2_1 =new RectF(x2_1, y1, x2_2,  y2);
			c.drawBitmap(bmp, null, dst2_1, p);  //rhythm圖
			sfh.unlockCanvasAndPost(c);
		}

		if((DrawingDistance-n)!=0)
		{
			n=DrawingDistance-n;  
			if(num2>0){ x0_1+=n; x0_2+=n;x1_1+=n; x1_2+=n;x2_1+=n;x2_2+=n; }
			else{ x0_1-=n; x0_2-=n;x1_1-=n;x1_2-=n;x2_1-=n;x2_2-=n; }

			// The final frame's lock reaches down to ry+10 so the dots are redrawn with the new
			// Mode.
			Canvas c= sfh.lockCanvas(new Rect(0, (int)y1, (int)Wx, (int)(ry+10))); //鎖定canvas
			p=new Paint();
			c.drawColor(Color.rgb(216, 209, 203));
			Bitmap bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"graph.png");
			RectF dst0_1 =new RectF(x0_1, y1, x0_2,  y2);
			c.drawBitmap(bmp, null, dst0_1, p);
			bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"user.png");
			RectF dst1_1 =new RectF(x1_1, y1, x1_2,  y2);
			c.drawBitmap(bmp, null, dst1_1, p);  //user圖
			bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"rhythm.png");
			RectF dst2_1 =new RectF(x2_1, y1, x2_2,  y2);
			c.drawBitmap(bmp, null, dst2_1, p);  //rhythm圖

			for(int i=0;i<3;i++) //圓圈
			{
				if((i+1)==Mode) {p.setColor(Color.rgb(11, 138, 179));  c.drawCircle(rx[i], ry, 10, p); }  //實心圓
				else{p.setColor(Color.rgb(255, 255, 255));  c.drawCircle(rx[i], ry, 10, p); } 
			}

			sfh.unlockCanvasAndPost(c) ;   
		}

	}
	/**
	 * Slides the strip back by |dis| in MoveNum steps plus a remainder, undoing the offset
	 * committed at ACTION_UP.
	 */
	private void setMoveFail(float dis)
	{
		if(NoMove)  return;
		int num2 =MoveNum; 
		
		float n=0;
		// Direction comes from downX versus upX, opposite to the drag: a leftward release gives a
		// positive step.
		if(downX>upX)  num2=MoveNum;    //右
		else num2= MoveNum*-1; 

		n = Math.abs(dis);

		// At scale 1 with dis=-50 the loop never runs (50-200 is not positive) and the remainder
		// moves the images 50 right, back to where they started.
		while((n-Math.abs(num2))>0)
		{	
			n-=Math.abs(num2);   //絕對值-規定的move量可以直到最後
			x0_1+=num2;x0_2+=num2;
			x1_1+=num2;x1_2+=num2;
			x2_1+=num2;x2_2+=num2;
			Canvas c= sfh.lockCanvas(new Rect(0, (int)y1, (int)Wx, (int)y2)); //鎖定canvas
			p=new Paint();
			c.drawColor(Color.rgb(216, 209, 203));
			Bitmap bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"graph.png");
			RectF dst0_1 =new RectF(x0_1, y1, x0_2,  y2);
			c.drawBitmap(bmp, null, dst0_1, p);
			bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"user.png");
			RectF dst1_1 =new RectF(x1_1, y1, x1_2,  y2);
			c.drawBitmap(bmp, null, dst1_1, p);  //user圖
			bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"rhythm.png");
			RectF dst2_1 =new RectF(x2_1, y1, x2_2,  y2);
			c.drawBitmap(bmp, null, dst2_1, p);  //rhythm圖
			sfh.unlockCanvasAndPost(c);
		}
		
		if((n)!=0)
		{       
			if(num2>0){x0_1+=n; x0_2+=n;x1_1+=n; x1_2+=n;x2_1+=n;x2_2+=n;}
			else
			{x0_1-=n; x0_2-=n;x1_1-=n; x1_2-=n;x2_1-=n;x2_2-=n;}
			Canvas c= sfh.lockCanvas(new Rect(0, (int)y1, (int)Wx, (int)y2)); //鎖定canvas
			p=new Paint();
			c.drawColor(Color.rgb(216, 209, 203));
			Bitmap bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"graph.png");
			RectF dst0_1 =new RectF(x0_1, y1, x0_2,  y2);
			c.drawBitmap(bmp, null, dst0_1, p);
			bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"user.png");
			RectF dst1_1 =new RectF(x1_1, y1, x1_2,  y2);
			c.drawBitmap(bmp, null, dst1_1, p);  //user圖
			bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"rhythm.png");
			RectF dst2_1 =new RectF(x2_1, y1, x2_2,  y2);
			c.drawBitmap(bmp, null, dst2_1, p);  //rhythm圖
			sfh.unlockCanvasAndPost(c);
		}
	}
	/**
	 * Draws a preview shifted by move without changing the stored coordinates. Dragging right in
	 * Mode 1 or left in Mode 3 sets NoMove and draws nothing.
	 */
	private void setMove(float move) //依拖曳量平移模式圖
	{
		if(move>0 && Mode==1)
			NoMove=true; 
		else if(move<0 && Mode==3)
			NoMove=true; 
		else
		{
			NoMove=false;
			Canvas c= sfh.lockCanvas(new Rect(0, (int)y1, (int)Wx, (int)y2)); //鎖定canvas
			p=new Paint();
			c.drawColor(Color.rgb(216, 209, 203));
			Bitmap bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"graph.png");
			RectF dst0_1 =new RectF(x0_1+move, y1, x0_2+move,  y2);
			c.drawBitmap(bmp, null, dst0_1, p);
			bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"user.png");
			RectF dst1_1 =new RectF(x1_1+move, y1, x1_2+move,  y2);
			c.drawBitmap(bmp, null, dst1_1, p);  //user圖
			bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+"rhythm.png");
			RectF dst2_1 =new RectF(x2_1+move, y1, x2_2+move,  y2);
			c.drawBitmap(bmp, null, dst2_1, p);  //rhythm圖
			p.reset();
			sfh.unlockCanvasAndPost(c);
		}
	}
	 
	/**
	 * Handles a tap at release: upper icons toggle goals, lower cells open the editor, and the
	 * first image slot starts the current mode.
	 */
	private void Idown(float upX,float upY)   //判斷模式
	{
		if(upY>ImageBoxY1[0]&&upY<ImageBoxY1[1])   //圖示框框位置
		{
			if(upX>ImageBoxX1[0]&&upX<ImageBoxX2[0]){btn1++; TimeClick();
			}
			else if(upX>ImageBoxX1[1]&&upX<ImageBoxX2[1]){btn2++; KmClick(); }  
			else if(upX>ImageBoxX1[2]&&upX<ImageBoxX2[2]){btn3++; KcalClick(); } 
		}
		// Checked separately from the icon row; at scale 1 the ranges 630–750 and 765–900 do not
		// overlap.
		if(upY>WhiteBoxY2[0]&&upY<WhiteBoxY2[1])   //白色框框位置
		{ 
			if(upX>WhiteBoxX1[0]&&upX<WhiteBoxX2[0])
			{
		        v.setVisibility(COMMON.visibility);
		        // setText gets the stored value with the cell id that VEnterClick later reads back
		        // through getNowId.
		        v.setText(COMMON.getTxtTime(), 1); 				       
			} 
			if(upX>WhiteBoxX1[1]&&upX<WhiteBoxX2[1])
			{
		        v.setVisibility(COMMON.visibility);
		        v.setText(COMMON.getTxtKm(), 2);
			} 
			if(upX>WhiteBoxX1[2]&&upX<WhiteBoxX2[2])
			{
		        v.setVisibility(COMMON.visibility);
		       v.setText(COMMON.getTxtKcal(), 3); 
			} 
		} 
		// The hit area is fixed at the first image's unshifted slot, scaled by screen pixels, so
		// it does not follow the current x coordinates.
		if((upX>50*xdpi/315.31&&upX<670*xdpi/315.31)&&
		(upY>190*ydpi/315.65&&upY<510*ydpi/315.65)&&IS_DOWN) 	setMode();
	} 
	/**
	 * Mode 1, 2 and 3 call three different MainActivity entry points; any other Mode does nothing.
	 */
	private void setMode()   //模式圖判定=全速，自由穩定配速，恆定心律
	{
		switch(Mode)
		{
		case 1:
			MainActivity.onClickDrowMode();//全速
			break;
		case 2:
			MainActivity.onClickUserDrow();//自由
			break;
		case 3:
			MainActivity.onClickRhythmDrow();//恆定
			break;
		}
    }
	/**
	 * Repaints only the time icon; odd btn1 turns the goal off, even turns it on, and
	 * COMMON.HomeGoal[0] is updated to match.
	 */
	private void TimeClick()
	{
		Bitmap  bmp = null;
		Canvas c= sfh.lockCanvas(new Rect((int)ImageBoxX1[0], (int)ImageBoxY1[0], (int)ImageBoxX2[0],  (int)ImageBoxY1[1])); //鎖定canvas
	    p=new Paint();

	    if(btn1%2==1) { bmp = BitmapFactory.decodeResource(getResources(), R.drawable.time_off); COMMON.HomeGoal[0]=0; }    //換圖	    
	    else if(btn1%2==0)  {  bmp = BitmapFactory.decodeResource(getResources(), R.drawable.time_on); COMMON.HomeGoal[0]=1; }
	    RectF dst1 =new RectF(ImageBoxX1[0], ImageBoxY1[0], ImageBoxX2[0],  ImageBoxY1[1]);
	     c.drawBitmap(bmp, null, dst1, p);
	   
	     sfh.unlockCanvasAndPost(c);
	}
	/**
	 * Same parity toggle as TimeClick for the distance goal in HomeGoal[1].
	 */
	private void KmClick()
	{
		Bitmap  bmp = null;
		Canvas c= sfh.lockCanvas(new Rect((int)ImageBoxX1[1], (int)ImageBoxY1[0], (int)ImageBoxX2[1],  (int)ImageBoxY1[1])); //鎖定canvas
	    p=new Paint();

		     if(btn2%2==1){  bmp = BitmapFactory.decodeResource(getResources(), R.drawable.km_off); COMMON.HomeGoal[1]=0; }
		     else{  bmp = BitmapFactory.decodeResource(getResources(), R.drawable.km_on); COMMON.HomeGoal[1]=1; }
		     RectF dst1 =new RectF(ImageBoxX1[1], ImageBoxY1[0], ImageBoxX2[1],  ImageBoxY1[1]);
		     c.drawBitmap(bmp, null, dst1, p);

		     sfh.unlockCanvasAndPost(c);
	}
	/**
	 * Same parity toggle as TimeClick for the calorie goal in HomeGoal[2].
	 */
	private void KcalClick()

	{
		Bitmap  bmp = null;
		Canvas c= sfh.lockCanvas(new Rect((int)ImageBoxX1[2], (int)ImageBoxY1[0], (int)ImageBoxX2[2],  (int)ImageBoxY1[1])); //鎖定canvas
	    p=new Paint();

		     if(btn3%2==1){ bmp = BitmapFactory.decodeResource(getResources(), R.drawable.kcal_off); COMMON.HomeGoal[2]=0; }
		     else{ bmp = BitmapFactory.decodeResource(getResources(), R.drawable.kcal_on); COMMON.HomeGoal[2]=1; }
		     RectF dst1 =new RectF(ImageBoxX1[2], ImageBoxY1[0], ImageBoxX2[2],  ImageBoxY1[1]);
		     c.drawBitmap(bmp, null, dst1, p);

		     sfh.unlockCanvasAndPost(c);
	}

	// 定義自己的事件監聽器，提供被各介面呼叫
	public  interface OnMenuUItemClickListener
	{
		void onClick(View v);
	}

	public interface OnUItemClickListener //介面
	{
		void onClick(View v);
	}

	/**
	 * Replaces any earlier listener; null makes the menu button do nothing.
	 */
	public void setMenuOnClickListener(OnMenuUItemClickListener newListener)
	{
		listenerAdapterMenu = newListener;
	}

	/**
	 * An overload, not an override, of View.setOnClickListener because its parameter type differs;
	 * it receives clicks on the drawing button.
	 */
	public void setOnClickListener(OnUItemClickListener newListener)
	{
		listenerAdapter = newListener;
	}
	/**
	 * Field initializers run before the constructor body, so p exists when Init and the first
	 * paint use it.
	 */
	private Paint p = new Paint();
	/**
	 * The no-argument Handler posts to the Looper of the thread that built this view; message 0
	 * triggers a full repaint and other codes are ignored.
	 */
	private Handler mHandler_Bg = new Handler() 
	{
		public void handleMessage(Message msg)  
	    {
			if(msg.what ==0)
			{
				DrowBackground();
			} 
		}
	};

	/**
	 * Waits one second off the UI thread, then asks mHandler_Bg for a repaint; an interrupted
	 * sleep still sends the message.
	 */
	private class Thread_Bg implements Runnable 
	{
		public void run() 
		{
			try 
			{
				Thread.sleep(1000);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what=0;
			mHandler_Bg.sendMessage(msg);
		}
	}
	/**
	 * Each call starts a separate thread, so repeated calls queue repeated repaints.
	 */
	public void setThread_BG(){ new Thread(new Thread_Bg()).start(); }
}
