/*
 * Shows a horizontally swipeable strip of exercise images on a SurfaceView, with a header bitmap,
 * a title and a row of nine position dots, and reports the current choice when the view is
 * clicked. Three image slots (previous, current, next) are held as six x coordinates laid out by
 * setInit. A drag previews the strip shifted by the finger offset; on release the strip either
 * returns (setMoveFail) or steps one image over (setMoveSuccess), which updates NowBitmap and
 * COMMON. setUiInit must run after construction to attach the surface callback and touch listener,
 * and the first surface draw (DrowBg) snapshots the rest coordinates that setMoveSuccess later
 * restores.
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class SportKind extends LinearLayout {

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Button button;
	/**
	 * Radius is the dot radius and MoveLength the distance moved per animation frame; setInit
	 * rescales both. xdpi and ydpi are loaded from COMMON in DrowBg and, divided by 315.31 and
	 * 315.65, scale every drawing position.
	 */
	private float xdpi,ydpi,Radius=10f,MoveLength;
	/**
	 * Wx and Hy are the drawing width and height given to setInit. SuccessfullyMoved is the drag
	 * length at or above which a release advances to the neighbouring image.
	 */
	private float Wx=720f,Hy=1280f,SuccessfullyMoved;
	float Left=0;
	/**
	 * Slot geometry: y1..y2 is the shared vertical band, x0_* the left slot, x1_* the centre and
	 * x2_* the right. At a scale of 1 with Left 0 they are -580..40, 50..670 and 680..1300, so
	 * each image is 620 wide on a 630 pitch.
	 */
	private float y1=400f,y2=800f,x0_1=580f,x0_2=40f,x1_1=50f,x1_2=670f,x2_1=680f,x2_2=1300f;
	/**
	 * Rest-position copy of the six x coordinates in the order x0_1, x0_2, x1_1, x1_2, x2_1, x2_2,
	 * filled by DrowBg.
	 */
	private float[] xx=new float[6];
	private String tag="TAG_SK";
	float downX,downY,moveX,moveY,upX,upY,upX1,upY1;
	/**
	 * Dot x positions in reference units; index i belongs to NowBitmap i+1.
	 */
	private int []xRound={120,180,240,300,360,420,480,540,600};
	/**
	 * IS_First stays true until a touch has drawn the background. NoMove is set by setMove and
	 * makes ACTION_UP ignore a drag. IS_BACK is raised by a click or a touch in the header corner.
	 */
	private boolean IS_First=true,NoMove=false,IS_BACK=false;;
	private Canvas myCanvas;
	private SportKind myView=null;
	private OnUIBackItemClickListener listenerAdapter = null;
	private View.OnClickListener onClick=new View.OnClickListener() {
		public  void onClick(View v){
			if(listenerAdapter!=null){
				// setDrow runs only after a touch has drawn the background since construction or
				// the last setViewState.
				if(!IS_First)
					setDrow();
				IS_BACK=true;
				listenerAdapter.onClick(myView);
			}
		}
	};
	private void Init(Context context){
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// inflate with a non-null root attaches the layout to it and returns the root, so myView
		// is this same object.
		myView=(SportKind)inflater.inflate(R.layout.sport_kind,this);
		// onClick has the static type View.OnClickListener, so this calls View's method rather
		// than the overload taking OnUIBackItemClickListener.
		myView.setOnClickListener(onClick);
		surfaceView=(SurfaceView)findViewById(R.id.surfaceView1);
		surfaceView.setOnClickListener(onClick);
		button=(Button)findViewById(R.id.button1);
		button.setOnClickListener(onClick);
	}
	public  SportKind(Context context){
		super(context);
		Init(context);
	}
	public  SportKind(Context context,AttributeSet attrs){
		super(context,attrs);
		Init(context);	
	}
	/**
	 * Must be called before any touch: the move, fail and success drawing all lock canvases
	 * through surfaceHolder.
	 */
	public void setUiInit(){

		surfaceHolder=surfaceView.getHolder();
		surfaceHolder.addCallback(new DoThings());
		surfaceView.setOnTouchListener(new MytouchListener());
	}
	private class MytouchListener implements View.OnTouchListener{
		
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View view,MotionEvent event){
			switch(event.getAction() & MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_DOWN:
				if(IS_First){      
					DrowBackground();
					IS_First=false;
				}
				// 获取第一个点的坐标
				downX=event.getX();
				downY=event.getY();
				// Starting moveX at downX keeps the drag offset at zero for a tap that has no
				// ACTION_MOVE.
				moveX=downX;
				// A press inside the top-left corner (210 by 110 reference units) marks a back
				// request.
				if(downX<(float)(xdpi/315.31*210) &&downY<(float)(ydpi/315.65*110))
					IS_BACK=true;
				break;
			case MotionEvent.ACTION_MOVE:
				// 触屏时的移动事件
				moveX=event.getX();
				moveY=event.getY(); 
				// Only previews the offset; the stored slot coordinates change on ACTION_UP.
				setMove(moveX-downX);
				break;
			case MotionEvent.ACTION_UP:
				// 触屏的弹起事件
				upX=event.getX();
				upY=event.getY();
				if(!NoMove){
					// Commits the drag offset so the release animations start from where the
					// finger left the strip.
					x0_1+=moveX-downX;
					x0_2+=moveX-downX;
					x1_1+=moveX-downX;
					x1_2+=moveX-downX;
					x2_1+=moveX-downX;
					x2_2+=moveX-downX;
					// With a scale of 1 the threshold is 148: a drag of -100 springs back, while
					// -200 advances.
					if(Math.abs(moveX-downX)<SuccessfullyMoved)
						setMoveFail(moveX-downX);
					else 
						setMoveSuccess(moveX-downX);
				}
				System.out.println("ACTION_UP");
				break;
			default:
				return false;
			}
			return true;

		}
	}
	/**
	 * w and h set the scale (w/315.31, h/315.65), and x and y become the drawing size. Widths and
	 * heights between 300 and 320 are snapped to the reference values, giving a scale of exactly
	 * 1.
	 */
	public void setInit(float w,float h,float x,float y){
		if(w>300&&w<320)
			w=315.310f;
		if(h>300&&h<320)
			h=315.650f;
		Wx=x;Hy=y;
		Radius=(float) (w/315.65*10);
		SuccessfullyMoved=(float) (w*148/315.31);
		// Centres the 620-wide image and then moves it 50 units left. With Wx=720 at scale 1 this
		// gives (720-620)/2 - 50 = 0.
		Left=(float) ((Wx-w*620/315.31)/2);
		Left=Left -(float)(w*50/315.31);
		MoveLength=(float) (w*250/315.31);
		y1=(float) (h/315.65*400);y2=(float) (h/315.65*800);
		// The left slot starts 580 units left of Left, off screen, so the previous image enters
		// from the left.
		x0_1=(float) (w/315.31*580)*-1+Left;x0_2=(float) (w/315.31*40)+Left;
		x1_1=(float) (w/315.31*50)+Left;x1_2=(float) (w/315.31*670)+Left;
		x2_1=(float) (w/315.31*680)+Left;x2_2=(float) (w/315.31*1300)+Left;
	}
	/**
	 * Resetting IS_First makes the next touch redraw the whole background.
	 */
	public void setViewState(boolean chk){
		IS_First=true;
		if(chk==false)
			surfaceView.setVisibility(COMMON.invisible);
		else 
			surfaceView.setVisibility(COMMON.visibility);
			
	}
	/**
	 * Repaints the whole screen from the current fields. Unlike DrowBg, it neither reloads
	 * NowBitmap and sizes from COMMON nor refreshes xx.
	 */
	public void DrowBackground(){
		if(surfaceHolder==null)
			Log.v(tag,"SurfaceHolder is null"); 
		else{
			myCanvas=surfaceHolder.lockCanvas();
			if(myCanvas==null)
				Log.v(tag,"Canvas is null");
			else{
				Bitmap bmp;
				myCanvas.drawColor(Color.rgb(216, 209, 203));
				paint=new Paint();
				bmp=BitmapFactory.decodeResource(getResources(), R.drawable.title_bg1);
				RectF dst=new RectF(0, 0, Wx, (float)(ydpi/315.65*142));
				myCanvas.drawBitmap(bmp, null, dst, paint);
				paint.setColor(Color.rgb(216, 209, 203));
				myCanvas.drawRect(0, (float)(ydpi/315.65*144), Wx, Hy, paint);
				float rx,ry;
				ry=(float)(ydpi/315.65*850);
				// Dot i is blue when i+1 equals NowBitmap, because NowBitmap counts from 1.
				for(int i=0;i<xRound.length;i++){
					rx=(float) (xdpi/315.31*xRound[i]);
					if(i+1==NowBitmap){
						paint.setColor(Color.rgb(11, 138,  179));//蓝色
						myCanvas.drawCircle(rx, ry, Radius, paint);
						}
					else{
						paint.setColor(Color.rgb(255, 255, 255));
						myCanvas.drawCircle(rx, ry, Radius, paint);
						}
				}
				// getDrowModeMove is indexed from 0, so NowBitmap-2 is the previous image and
				// NowBitmap the next. Each side is drawn only if it exists, and the centre comes
				// from getDrowMode.
				if(NowBitmap-2>=0){
					bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap-2));
					RectF dst0=new RectF(x0_1, y1, x0_2, y2);
					myCanvas.drawBitmap(bmp, null, dst0, paint);
					}
				if(NowBitmap<9){
					bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap));
					RectF dst2=new RectF(x2_1,y1, x2_2, y2);
					myCanvas.drawBitmap(bmp, null, dst2, paint);
					}
				bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowMode());
				RectF dst1=new RectF(x1_1, y1, x1_2, y2);
				myCanvas.drawBitmap(bmp, null, dst1, paint); 
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(10f);
				paint.setTextSize(40f);
				myCanvas.drawText("HomeFit", (float)(xdpi/315.31*100), (float)(ydpi/315.65*90), paint);
				paint.reset();
				// Posting the canvas makes the frame visible; the surface cannot be locked again
				// until this call.
				surfaceHolder.unlockCanvasAndPost(myCanvas);
				}
			}
		}

	/**
	 * Shared by every drawing method, which each replace it with a fresh Paint before use.
	 */
	private Paint paint=new Paint();
	private class DoThings implements SurfaceHolder.Callback{
		private Bitmap bmp;
		/**
		 * Draws the first frame as soon as the surface exists.
		 */
		public void surfaceCreated(SurfaceHolder holder){
			DrowBg();
			
			}
		public void surfaceChanged(SurfaceHolder holder,int format,int width,int height){
			Log.v(tag,"DoThings surfaceChanged");         
		}
		public void surfaceDestroyed(SurfaceHolder holder){
			Log.v(tag,"DoThings surfaceDestroyed");
			}
		public void DrowBg(){
			float rx,ry;
			// Nothing is drawn while COMMON.IS_First is true. Otherwise the current index and
			// sizes are first refreshed from COMMON.
			if(!COMMON.IS_First){
				NowBitmap=COMMON.getNowBitmap();
				xdpi=COMMON.getWidthPixels();
				ydpi=COMMON.getHightPixels();
				if(surfaceHolder==null)
					Log.v(tag,"SurfaceHolder is null"); 
				else{
					myCanvas=surfaceHolder.lockCanvas();
					if(myCanvas==null)
						Log.v(tag,"Canvas is null");
					else{
						myCanvas.drawColor(Color.rgb(216, 209, 203));
				paint=new Paint();
				myCanvas.drawColor(Color.rgb(216, 209, 203));
				bmp=BitmapFactory.decodeResource(getResources(), R.drawable.title_bg1);
				RectF dst=new RectF(0, 0, Wx, (float)(ydpi/315.65*142));
				myCanvas.drawBitmap(bmp, null, dst, paint);
				ry=(float)(ydpi/315.65*850);
				for(int i1=0;i1<xRound.length;i1++){
					rx=(float) (xdpi/315.31*xRound[i1]);
					if(i1+1==NowBitmap){
						paint.setColor(Color.rgb(11, 138,  179));//蓝色
						myCanvas.drawCircle(rx, ry, Radius, paint);
						}
					else{
						paint.setColor(Color.rgb(255, 255, 255));
						myCanvas.drawCircle(rx, ry, Radius, paint);
						}
					
				}
				// Records the rest layout that setMoveSuccess restores after its animation.
				xx[0]=x0_1;xx[1]=x0_2;xx[2]=x1_1;xx[3]=x1_2;
				xx[4]=x2_1;xx[5]=x2_2;
				if(NowBitmap-2>=0){
					bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap-2));
					RectF dst0=new RectF(x0_1, y1, x0_2, y2);
					myCanvas.drawBitmap(bmp, null, dst0, paint);
					}
				if(NowBitmap<9){
					bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap));
					RectF dst2=new RectF(x2_1,y1, x2_2, y2);
					myCanvas.drawBitmap(bmp, null, dst2, paint);
					}
				bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowMode());
				RectF dst1=new RectF(x1_1, y1, x1_2, y2);
				myCanvas.drawBitmap(bmp, null, dst1, paint); 
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(10f);
				paint.setTextSize(40f);
				myCanvas.drawText("HomeFit", (float)(xdpi/315.31*100), (float)(ydpi/315.65*90), paint);
				paint.reset();
				myCanvas.save();
				surfaceHolder.unlockCanvasAndPost(myCanvas);
					}
				}
			}
		}
	}

	/**
	 * X is the committed drag offset. The strip keeps moving in MoveLength steps until one
	 * 630-unit pitch is covered, then a final frame redraws the new neighbours at rest and
	 * NowBitmap moves by one.
	 */
	private void setMoveSuccess(float X){
		
		float n=MoveLength;
		// n is made negative only for a leftward drag shorter than 620 scaled units; a negative n
		// means moving to the next image.
		if(Math.abs(X)<(float)(xdpi/315.31*620)){
			if(X<0)
				n=n*-1;
		}
		float moveMidth=(float) (xdpi/315.31*630);//2个图片之间的滑动距离
		float MoveW=Math.abs(X);
		// Example at scale 1 with X=-200: n=-250 and MoveW=200. The first pass makes MoveW 450 and
		// shifts by -250; then 250+450 reaches 630 and the loop stops.
		while(Math.abs(n)+Math.abs(MoveW)<(float)(xdpi/315.31*630)){
			MoveW=MoveW+Math.abs(n);
			x0_1+=n;
			x0_2+=n;
			x1_1+=n;
			x1_2+=n;
			x2_1+=n;
			x2_2+=n;
			// Only the image band is locked and redrawn, so the header and dots stay as they were.
			Canvas canvas=surfaceHolder.lockCanvas(new Rect(0,(int)(ydpi/315.65*400),(int)Wx,(int)(ydpi/315.65*800)));
			paint=new Paint();
			Bitmap bmp;
			canvas.drawColor(Color.rgb(216, 209, 203));
			if(n<0){
				if(NowBitmap-1>=0){
					bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap-1));
					RectF dst0=new RectF(x1_1,y1, x1_2, y2);
					canvas.drawBitmap(bmp, null, dst0, paint); 
					}
				bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap));
				RectF dst1=new RectF(x2_1,y1, x2_2, y2);
				canvas.drawBitmap(bmp, null, dst1, paint);
				if(NowBitmap+1<9){
					bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap+1));
					RectF dst2=new RectF(x2_1+moveMidth,y1, x2_2+moveMidth, y2);
					canvas.drawBitmap(bmp, null, dst2, paint);
				}
			}
			else if(n>0){
			
				if(NowBitmap-2>=0){
					bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap-2));
					RectF dst0=new RectF(x0_1, y1, x0_2, y2);
					canvas.drawBitmap(bmp, null, dst0, paint);
					}
				if(NowBitmap-1>=0){
					bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap-1));
					RectF dst1=new RectF(x1_1, y1, x1_2, y2);
					canvas.drawBitmap(bmp, null, dst1, paint);
					}
				if(NowBitmap-3>=0){
					bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap-3));
					RectF dst0=new RectF(x0_1-moveMidth, y1, x0_2-moveMidth, y2);
					canvas.drawBitmap(bmp, null, dst0, paint);
					}
				}
			surfaceHolder.unlockCanvasAndPost(canvas);
			}
		// Returns to the rest layout so the final frame and later drags use the standard slots.
		x0_1=xx[0];x0_2=xx[1];x1_1=xx[2];x1_2=xx[3];
		x2_1=xx[4];x2_2=xx[5];
		float rx,ry;
		ry=(float)(ydpi/315.65*850);
		// The final frame is drawn only when the loop did not cover the pitch exactly. Its lock
		// reaches 860 units so the dot row at 850 is repainted too.
		if(moveMidth-MoveW!=0){
			float less=moveMidth-MoveW;
			Canvas canvas=surfaceHolder.lockCanvas(new Rect(0,(int)(ydpi/315.65*400),(int)Wx,(int)(ydpi/315.65*860)));
			paint=new Paint();
			Bitmap bmp;
			canvas.drawColor(Color.rgb(216, 209, 203));
			if(n<0){
				if(NowBitmap-1>=0){
					bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap-1));
					RectF dst1=new RectF(x0_1,y1,x0_2, y2);
					canvas.drawBitmap(bmp, null, dst1, paint);
					}
				bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap));
				RectF dst0=new RectF(x1_1,y1, x1_2, y2);
				canvas.drawBitmap(bmp, null, dst0, paint);
				
				if(NowBitmap+1<9){
					bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap+1));
					RectF dst2=new RectF(x2_1,y1, x2_2, y2);
					canvas.drawBitmap(bmp, null, dst2, paint);
					}
				for(int i=0;i<xRound.length;i++){
					rx=(float) (xdpi/315.31*xRound[i]);
					// The blue dot is the new 1-based position NowBitmap+1, which the increment
					// below applies.
					if(i==NowBitmap){
						paint.setColor(Color.rgb(11, 138,  179));//蓝色
						canvas.drawCircle(rx, ry, Radius, paint);
						}
					else{
						paint.setColor(Color.rgb(255, 255, 255));
						canvas.drawCircle(rx, ry, Radius, paint);
						}
					
				}
			}
			else{
				if(NowBitmap-3>=0){
					bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap-3));
					RectF dst2=new RectF(x0_1,y1, x0_2, y2);
					canvas.drawBitmap(bmp, null, dst2, paint);
					}
				if(NowBitmap-2>=0){
					bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap-2));
					RectF dst0=new RectF(x1_1,y1, x1_2, y2);
					canvas.drawBitmap(bmp, null, dst0, paint);
					}
				if(NowBitmap-1>=0){
					bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap-1));
					RectF dst1=new RectF(x2_1,y1, x2_2, y2);
					canvas.drawBitmap(bmp, null, dst1, paint);
					}
				for(int i=0;i<xRound.length;i++){
					rx=(float) (xdpi/315.31*xRound[i]);
					// Moving back, the blue dot is the new position NowBitmap-1.
					if(i==NowBitmap-2){
						paint.setColor(Color.rgb(11, 138,  179));//蓝色
						canvas.drawCircle(rx, ry, Radius, paint);
						}
					else{
						paint.setColor(Color.rgb(255, 255, 255));
						canvas.drawCircle(rx, ry, Radius, paint);
						}
					
				}
			}
			surfaceHolder.unlockCanvasAndPost(canvas);}
		if(n<0)
			NowBitmap++;
		else
			NowBitmap--;
		// Stores the new index in COMMON, where DrowBg reads it on the next surface creation.
		COMMON.setNowBitmap(NowBitmap);
	}
	/**
	 * Returns the strip to rest after a short drag by moving it opposite to the drag, in
	 * MoveLength steps and then a final remainder step.
	 */
	private void setMoveFail(float X){
		
		float n=MoveLength;
		// The direction uses upX, not the last moveX: a leftward drag gets a positive n.
		if(downX>upX){
			n=MoveLength;
		}
		else
			n=n*-1;
		float num=Math.abs(X);
		// With setInit sizes, a failed drag is under 148 scaled units, less than MoveLength (250),
		// so this loop does not run and the remainder step does the whole return.
		while(num-Math.abs(n)>0){
			num=num-Math.abs(n);
			x0_1+=n;
			x0_2+=n;
			x1_1+=n;
			x1_2+=n;
			x2_1+=n;
			x2_2+=n;
			Canvas canvas=surfaceHolder.lockCanvas(new Rect(0,(int)(ydpi/315.65*400),(int)Wx,(int)(ydpi/315.65*800)));
			paint=new Paint();
			Bitmap bmp;
			canvas.drawColor(Color.rgb(216, 209, 203));
			if(NowBitmap-2>=0){
				bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap-2));
				RectF dst2=new RectF(x0_1, y1, x0_2, y2);
				canvas.drawBitmap(bmp, null, dst2, paint);
				}
			if(NowBitmap<9){
				bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap));
				RectF dst0=new RectF(x2_1, y1, x2_2, y2);
				canvas.drawBitmap(bmp, null, dst0, paint);
				}
			bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowMode());
			RectF dst1=new RectF(x1_1, y1, x1_2, y2);
			canvas.drawBitmap(bmp, null, dst1, paint); 
			surfaceHolder.unlockCanvasAndPost(canvas);}
		Canvas canvas;
		// Adding the remaining distance in n's direction cancels the offset committed in
		// ACTION_UP. Example: X=-100 gives n>0 and num=100, so every coordinate moves back by 100.
		if(num!=0){
			if(n>0){
				x0_1+=num;
				x0_2+=num;
				x1_1+=num;
				x1_2+=num;
				x2_1+=num;
				x2_2+=num;
			}
			else{
				x0_1-=num;
				x0_2-=num;
				x1_1-=num;
				x1_2-=num;
				x2_1-=num;
				x2_2-=num;
			}
			 canvas=surfaceHolder.lockCanvas(new Rect(0,(int)(ydpi/315.65*400),(int)Wx,(int)(ydpi/315.65*800)));
			paint=new Paint();
			Bitmap bmp;
			canvas.drawColor(Color.rgb(216, 209, 203));
			if(NowBitmap-2>=0){
				bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap-2));
				RectF dst2=new RectF(x0_1, y1, x0_2, y2);
				canvas.drawBitmap(bmp, null, dst2, paint);
				}
			if(NowBitmap<9){
				bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap));
				RectF dst0=new RectF(x2_1, y1, x2_2, y2);
				canvas.drawBitmap(bmp, null, dst0, paint);
				}
			bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowMode());
			RectF dst1=new RectF(x1_1, y1, x1_2, y2);
			canvas.drawBitmap(bmp, null, dst1, paint); 
			surfaceHolder.unlockCanvasAndPost(canvas);
			}
	}
	/**
	 * Draws a live preview of the three slots offset by X without changing the stored coordinates.
	 */
	private void setMove(float X){

		// Blocks a rightward (or zero) drag at image 1 and a leftward drag at image 9 or beyond.
		if(X>=0&&NowBitmap-1<=0 || X<=0&&NowBitmap+1>9)//一张图片不滑动不走
			NoMove=true;
		else{
			NoMove=false;
			Canvas canvas=surfaceHolder.lockCanvas(new Rect(0,(int)(ydpi/315.65*400),(int)Wx,(int)(ydpi/315.65*800)));
			paint=new Paint();
			Bitmap bmp;
			canvas.drawColor(Color.rgb(216, 209, 203));
			if(NowBitmap-2>=0){
				bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap-2));
				// X is added only to the rectangles drawn here; ACTION_UP applies it to the
				// fields.
				RectF dst0=new RectF(x0_1+X, y1, x0_2+X, y2);
				canvas.drawBitmap(bmp, null, dst0, paint);
				}
			if(NowBitmap<9){
				bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowModeMove(NowBitmap));
				RectF dst2=new RectF(x2_1+X,y1, x2_2+X, y2);
				canvas.drawBitmap(bmp, null, dst2, paint);
				}
			bmp=BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getDrowMode());
			RectF dst1=new RectF(x1_1+X, y1, x1_2+X, y2); 
			canvas.drawBitmap(bmp, null, dst1, paint);
		
			paint.setColor(Color.rgb(255,255,255));
			paint.setTextSize(30);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(10f);
			paint.setTextSize(40f);
			canvas.drawLine((float)(xdpi/315.31*50), (float)(ydpi/315.65*50), (float)(xdpi/315.31*(15)), (float)(ydpi/315.65*(80)), paint);
			canvas.drawLine((float)(xdpi/315.31*10), (float)(ydpi/315.65*80), (float)(xdpi/315.31*50), (float)(ydpi/315.65*(110)), paint);
			canvas.drawText("HomeFit", (float)(xdpi/315.31*100), (float)(ydpi/315.65*90), paint);
			paint.reset();
			canvas.save();
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	
	}
	/**
	 * Lets the owner clear the back request after handling it.
	 */
	public void setIS_BACK(boolean xxx){
		IS_BACK=xxx;
	}
	public boolean getIS_BACK(){
		return IS_BACK;
	}
	private int NowBitmap=1;
	public interface OnUIBackItemClickListener{
		public void onClick(View v);
	}
	/**
	 * Overloads View.setOnClickListener with the custom interface; the stored listener is called
	 * from onClick with this view.
	 */
	public void setOnClickListener(OnUIBackItemClickListener newListener){
		listenerAdapter=newListener;
	}
	/**
	 * Maps the 1-based NowBitmap to drawables k1 to k9 and passes it, with the GraphicsMode string
	 * and "graph", to LangsDrowImage. Values outside 1..9 pick no image.
	 */
	private void setDrow(){
		switch(NowBitmap){
		case 1:
			LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode), "graph", R.drawable.k1);
		break;
		case 2:
			LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode), "graph", R.drawable.k2);
		break;
		case 3:
			LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode), "graph", R.drawable.k3);
		break;
		case 4:
			LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode), "graph", R.drawable.k4);
		break;
		case 5:
			LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode), "graph", R.drawable.k5);
		break;
		case 6:
			LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode), "graph", R.drawable.k6);
		break;
		case 7:
			LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode), "graph", R.drawable.k7);
		break;
		case 8:
			LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode), "graph", R.drawable.k8);
		break;
		case 9:
			LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode), "graph", R.drawable.k9);
		break;
		}
		// Runs for every NowBitmap value, including those outside 1..9.
		WriteReadText.WriteMapMode();
	}
}
