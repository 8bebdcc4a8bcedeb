/*
 * Lets the user set a bar profile of 20 columns, each 0 to 16 cells high, by touching a grid drawn
 * on a SurfaceView, and saves the grid as a PNG. setInit must run first to compute all geometry
 * from a scale and the screen pixel size. setUiInit then hooks the surface callback and the touch
 * listener; after that, surface creation paints the saved image and each touch repaints one
 * column. Column heights live in myHill, which becomes the same array object as COMMON.UserMode
 * once a draw or save assigns one to the other.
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class UserKind extends LinearLayout {

	private Canvas myCanvas;
	private Paint paint;
	private float xdpi, ydpi;
	private Button button;
	private SurfaceView surfaceView;
	private UserKind myView;
	private SurfaceHolder surfaceHolder;
	/**
	 * Right edges of the columns in design units, where ArrayX[i] = 44 + 30.175*(i+1): 74.175 for
	 * column 0 and about 647.5 for column 19.
	 */
	private float[] ArrayX = new float[20];
	/**
	 * Screen-pixel corners of the rounded background rectangle, which also set the size of the
	 * saved bitmap.
	 */
	private float[] BgX = new float[2];
	private float[] BgY = new float[2];
	private String GraphicalUser;
	private float BgTextX, BgTextY;

	public UserKind(Context context) {
		super(context);
		Init(context);
	}

	public UserKind(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}

	/**
	 * Defaults that setInit replaces with the real screen pixel size.
	 */
	private float Wx = 720, Hy = 1280;

	private void Init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a non-null root attaches the layout's children to this view and returns
		// this view, so myView is the view itself and is what the click listener receives.
		this.myView = (UserKind) inflater.inflate(R.layout.user_kind, this);
		this.surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
		this.button = (Button) findViewById(R.id.button1);
		this.button.setOnClickListener(this.onClick);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so the
	 * redraw runs there and not on the sleeping worker thread; arg1 is never read.
	 */
	private Handler after1SecDrawAgainHandler = new Handler() {
		public void handleMessage(Message msg) {
			DrowBackground();
			MainActivity.setCompletingRun();
		}
	};

	/**
	 * Until this runs, surfaceHolder is null and DrowBackground only logs and returns.
	 */
	public void setUiInit() {
		this.surfaceHolder = this.surfaceView.getHolder();
		this.surfaceHolder.addCallback(new DoThings());
		this.surfaceView.setOnTouchListener(new MytouchListener());
	}

	/**
	 * Filled-cell count per column, from 0 to 16; a touch stores row index + 1.
	 */
	private int[] myHill = new int[20];

	/**
	 * Screen-pixel left and right edges of each column, then the top (Y1) and bottom (Y2) of each
	 * row, with row 0 at the bottom.
	 */
	private float ArrayX1[] = new float[20];
	private float ArrayX2[] = new float[20];
	private float ArrayY1[] = new float[16];
	private float ArrayY2[] = new float[16];

	public void setInit(float Width, float Height, float mWidthPixels,
			float mHeightPixels) {
		// A Width between 300 and 320 is snapped to 315.310, so the scale Width/315.310 is exactly
		// 1; for example 310 gives 1, while 360 gives about 1.142.
		if (Width > 300 && Width < 320)
			Width = (float) 315.310;
		if (Height > 300 && Height < 320)
			Height = (float) 315.650;
		this.Wx = mWidthPixels;
		this.Hy = mHeightPixels;
		// Left + 5s cancels, so BgX[0] = (Wx - 705s)/2 and the 705-unit background is centred;
		// with Wx 720 and s 1 it spans 7.5 to 712.5.
		float newWStart = (float) ((Wx - 705.0F * Width / 315.310) / 2.0);
		float Left = newWStart - (float) (5 * Width / 315.310);
		this.BgX[0] = (float) (5 * Width / 315.310) + Left;
		this.BgX[1] = (float) (710 * Width / 315.310) + Left;
		this.BgY[0] = (float) (333 * Height / 315.650);
		this.BgY[1] = (float) (700 * Height / 315.650);
		float xx = 44;
		for (int i = 0; i < 20; i++) {
			xx += 30.175;
			this.ArrayX[i] = xx;
		}
		// The grid spans ArrayX[19] - 44, about 603.5 units, and x1 reduces to newWStart, so the
		// first column starts at the centred left edge (about 58.25 for Wx 720, s 1).
		newWStart = (float) ((Wx - (this.ArrayX[19] - 44) * Width / 315.310) / 2.0);
		Left = newWStart - (float) (44 * Width / 315.310);
		float x1 = Left + (float) (44 * Width / 315.310);// X
		float y_l = (float) (18 * Height / 315.650);// 一格子高度
		float yd = (float) (1.5 * Height / 315.650);// 一個字縫隙高
		float xd = (float) (1.5 * Width / 315.310);// 一個字(Column)縫隙寬(橫縫)
		// Each column ends at Left + ArrayX[i]*s and the next starts xd further on, so column 0 is
		// 30.175 units wide and the others are 28.675.
		for (int i = 0; i < 20; i++) {
			float x2 = Left + (float) (ArrayX[i] * Width / 315.310);
			float y1 = (float) (687 * Height / 315.650);// Y
			// Rows stack upward from 687 units: row j has its bottom at 687 - 19.5j and is 18
			// units tall, so row 15 spans 376.5 to 394.5; every column gets the same row values.
			for (int j = 0; j < 16; j++) {
				float y2 = y1 - y_l;
				ArrayY1[j] = y2;
				ArrayY2[j] = y1;
				y1 = y2 - yd;
			}
			ArrayX1[i] = x1;// X start
			ArrayX2[i] = x2;// X end
			x1 = x2 + xd;
		}
		GraphicalUser = getResources().getString(R.string.GraphicalUser);

		this.BgTextX = getTextByte(Width, Left);
		// At 367 units, the label sits between the background top (333) and the grid top (376.5).
		this.BgTextY = (float) (Height / 315.650 * 367);
	}

	/**
	 * Estimates a left x that centres the label, using byte count as a width proxy. For English it
	 * takes default-charset bytes × 19.6s and halves that. Otherwise it halves the Big5 byte count
	 * with integer division and multiplies by 16.6s: 8 bytes gives Wx/2 - 66.4s. If the encoding
	 * is unsupported, it returns 0.
	 */
	private float getTextByte(float Width, float Left) {
		float l = 0;
		try {
			if (COMMON.getLanguage().contentEquals("en")) {
				int bytelength = GraphicalUser.getBytes().length;
				l = (float) (Wx / 2.0F - bytelength
						* (19.6 * Width / 315.310) / 2.0);

			} else {
				int bytelength = GraphicalUser.getBytes("Big5").length;
				l = (float) (Wx / 2.0F - bytelength / 2
						* (16.6 * Width / 315.310));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * true shows the surface and, after a 200 ms wait on a worker thread, redraws the whole grid
	 * through the handler.
	 */
	public void setViewState(boolean b) {
		if (!b) {
			surfaceView.setVisibility(COMMON.invisible);
		} else {
			surfaceView.setVisibility(COMMON.visibility);
			Thread t = new Thread(new after1SecDrawAgainThread());
			t.start();
		}
	}

	/**
	 * Renders the grid into an off-screen bitmap the size of the background, with cells shifted by
	 * BgX[0] and BgY[0], then writes it to user.png. It is skipped while First is true, which
	 * lasts until the first touch or setFirst(false).
	 */
	private void setDrowImage() {
		if (!this.First) {
			float x = BgX[1] - BgX[0];
			float y = BgY[1] - BgY[0];
			Bitmap tempBitmap = Bitmap.createBitmap((int) x, (int) y,
					Bitmap.Config.ARGB_4444);
			Canvas temptCanvas = new Canvas(tempBitmap);
			this.paint = new Paint();
			paint.setColor(Color.rgb(0, 172, 235));// 顏色
			paint.setStyle(Paint.Style.FILL);
			this.paint.setAntiAlias(true);
			RectF oval1 = new RectF(0, 0, x, y);
			temptCanvas.drawRoundRect(oval1, 20, 15, paint);

			// Publishes the heights by reference, so later edits to myHill are visible through
			// COMMON.UserMode.
			COMMON.UserMode = this.myHill;
			for (int i = 0; i < 20; i++) {
				float x1 = ArrayX1[i] - BgX[0];
				float x2 = ArrayX2[i] - BgX[0];

				for (int j = 0; j < 16; j++) {
					float y1 = ArrayY1[j] - BgY[0];
					float y2 = ArrayY2[j] - BgY[0];
					// Because rows count up from the bottom, a height of 3 darkens rows 0 to 2,
					// the bottom three cells.
					if (j < myHill[i]) {
						paint.setColor(Color.rgb(16, 79, 106));
					} else {
						paint.setColor(Color.rgb(56, 150, 178));
					}
					temptCanvas.drawRect(x1, y1, x2, y2, paint);
					System.out.println("y1: " + y1 + " y2: " + y2 + " x1: "
							+ x1 + " x2: " + x2);
				}
			}
			temptCanvas.drawBitmap(tempBitmap, 0, 0, null);
			temptCanvas.save(Canvas.ALL_SAVE_FLAG);
			temptCanvas.restore();
			try {
				File f = new File(COMMON.getImagePath(), "user.png");
				OutputStream outStream = new FileOutputStream(f);

				// PNG is lossless, so the quality of 95 has no effect; any exception is printed
				// and not rethrown.
				tempBitmap.compress(Bitmap.CompressFormat.PNG, 95,
						outStream);

				outStream.flush();
				outStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * On surface creation it shows the saved user.png scaled into the background rectangle instead
	 * of drawing cells. It also loads xdpi and ydpi, which the back-region test uses.
	 */
	private class DoThings implements SurfaceHolder.Callback {
		private Bitmap bmp;

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			Log.d(tag, "DoThings surfaceChanged");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			DrowBg();

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.d(tag, "DoThings surfaceDestroyed");
		}

		public void DrowBg() {
			// Takes the heights from the shared array, so later touches edit COMMON.UserMode
			// directly.
			myHill = COMMON.UserMode;
			xdpi = COMMON.getWidthPixels();
			ydpi = COMMON.getHightPixels();
			if (surfaceHolder == null) {
				Log.d(tag, "SurfaceHolder is null");
				return;
			}
			myCanvas = surfaceHolder.lockCanvas();
			if (myCanvas == null) {
				Log.d(tag, "Canvas is null");
				return;
			}
			paint = new Paint();
			myCanvas.drawColor(Color.rgb(216, 209, 203));
			bmp = BitmapFactory.decodeFile(COMMON.getImagePath() + "user.png");
			RectF dst0_1 = new RectF(BgX[0], BgY[0], BgX[1], BgY[1]);
			// decodeFile returns null when the file is absent, and then only the background colour
			// and the label are drawn.
			if (bmp != null) // no user.png yet
				myCanvas.drawBitmap(bmp, null, dst0_1, paint);
			paint.setColor(Color.rgb(255, 255, 255));
			paint.setTextSize(30); /* 字體大小 */
			myCanvas.drawText(GraphicalUser, BgTextX, BgTextY, paint);
			paint.reset();

			myCanvas.save();
			surfaceHolder.unlockCanvasAndPost(myCanvas);
		}
	}

	/**
	 * Redraws the full grid as shapes from the current heights; it needs setUiInit and setInit to
	 * have run.
	 */
	public void DrowBackground() {

		if (surfaceHolder == null) {
			Log.d(tag, "SurfaceHolder is null");
			return;
		}
		myCanvas = surfaceHolder.lockCanvas();
		if (myCanvas == null) {
			Log.d(tag, "Canvas is null");
			return;
		}
		paint = new Paint();
		myCanvas.drawColor(Color.rgb(216, 209, 203));
		paint.setStyle(Paint.Style.FILL);

		this.paint.setAntiAlias(true);
		paint.setColor(Color.rgb(0, 172, 235));
		RectF oval1 = new RectF(BgX[0], BgY[0], BgX[1], BgY[1]);
		myCanvas.drawRoundRect(oval1, 20, 15, paint);

		myHill = COMMON.UserMode;

		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 16; j++) {
				if (j < myHill[i])
					paint.setColor(Color.rgb(16, 79, 106));
				else
					paint.setColor(Color.rgb(56, 150, 178));
				myCanvas.drawRect(ArrayX1[i], ArrayY1[j], ArrayX2[i],
						ArrayY2[j], paint);

			}
		}
		paint.setColor(Color.rgb(255, 255, 255));
		paint.setTextSize(30); /* 字體大小 */
		myCanvas.drawText(GraphicalUser, BgTextX, BgTextY, paint);
		paint.reset();
		surfaceHolder.unlockCanvasAndPost(myCanvas);
	}

	private String tag = "TAG1";
	/**
	 * Set by a touch in the back region or by the button; callers read it with getIS_BACK.
	 */
	private boolean IS_BACK = false;
	/**
	 * Cleared by the first touch, which also enables saving in setDrowImage.
	 */
	private boolean First = true;

	public void setIS_BACK(boolean b) {
		this.IS_BACK = b;
	}

	public boolean getIS_BACK() {
		return this.IS_BACK;
	}

	public void setFirst(boolean b) {
		this.First = b;
	}

	public boolean getFirst() {
		return this.First;
	}

	/**
	 * Maps a point to a cell using open intervals, so points on gaps or edges change nothing.
	 * Touching the bottom row sets the height to 1 and the top row sets 16. If y falls in a row
	 * but x is in no column, the loop stops without a change.
	 */
	private void iTouch(float x, float y) {
		int i, j;
		for (j = 0; j < 16; j++) {
			if (y > ArrayY1[j] && y < ArrayY2[j]) {
				int newH = j + 1;
				for (i = 0; i < 20; i++) {
					if (x > ArrayX1[i] && x < ArrayX2[i]) {
						myHill[i] = newH;
						System.out.println("myHill[" + i + "]" + myHill[i]);
						Draw(j, i);
						return;
					}
				}
				break;
			}
		}
	}

	/**
	 * Locks only this column's strip, from the top of row 15 to the bottom of row 0, paints the
	 * gaps in background blue, then repaints all 16 cells.
	 */
	private void Draw(int j, int i) {
		Canvas c = surfaceHolder.lockCanvas(new Rect((int) ArrayX1[i],
				(int) ArrayY1[15], (int) ArrayX2[i], (int) ArrayY2[0]));
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		c.drawColor(Color.rgb(0, 172, 235));

		for (int y = 0; y < 16; y++) {
			if (y < myHill[i])
				paint.setColor(Color.rgb(16, 79, 106));
			else
				paint.setColor(Color.rgb(56, 150, 178));
			c.drawRect(ArrayX1[i], ArrayY1[y], ArrayX2[i], ArrayY2[y], paint);
		}
		surfaceHolder.unlockCanvasAndPost(c);
		System.gc();
	}

	float downX;
	float downY;
	float upX;
	float upY;
	float moveX;
	float moveY;
	float downX1;
	float downY1;
	float updown;

	private class MytouchListener implements View.OnTouchListener {
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_MASK strips the pointer-index bits before the action is compared.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				// The first press paints the full grid over the PNG shown by DrowBg and clears
				// First.
				if (First) {
					DrowBackground();
					First = false;
					Log.v(tag, "First is true");
				}
				downX = event.getX();
				downY = event.getY();

				// The back region covers 210 by 110 units at the top-left, scaled by screen
				// pixels; a press there sets IS_BACK and edits nothing. xdpi and ydpi stay 0 until
				// DrowBg runs, so no press matches before then.
				if (downX < (float) (xdpi / 315.310 * 210)
						&& downY < (float) (ydpi / 315.650 * 110)) {
					IS_BACK = true;
					return true;
				}
				iTouch(downX, downY);

				return true;
			case MotionEvent.ACTION_MOVE:

				float mx = event.getX();

				// A move edits only once x is at least 2 px away from the press point; downX is
				// not updated, so a vertical drag near the pressed column is ignored.
				if (((downX - mx) >= 2) || ((downX - mx) <= -2)) {
					moveX = event.getX();
					moveY = event.getY();
					iTouch(moveX, moveY);
				}
				break;
			case MotionEvent.ACTION_UP: {
				upX = event.getX();
				upY = event.getY();
				iTouch(upX, upY);
				Log.d(tag, "ACTION_UP");
				return true;
			}
			}
			return false;
		}
	}

	/**
	 * Despite its name, it waits 200 ms before posting the redraw message.
	 */
	private class after1SecDrawAgainThread implements Runnable {

		@Override
		public void run() {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.arg1 = 1;
			after1SecDrawAgainHandler.sendMessage(msg);
		}
	}

	private OnUIBackItemClickListener listenerAdapter = null;

	public interface OnUIBackItemClickListener {
		void onClick(View View);
	}

	/**
	 * Does nothing when no listener is registered; otherwise it saves the image before setting
	 * IS_BACK and notifying the listener.
	 */
	private OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (listenerAdapter != null) {
				setDrowImage();
				IS_BACK = true;
				listenerAdapter.onClick(myView);
			}
		}
	};

	/**
	 * This overloads View.setOnClickListener with a different parameter type, so it does not
	 * replace the framework listener; button clicks reach it through the inner onClick.
	 */
	public void setOnClickListener(OnUIBackItemClickListener NewListener) {
		listenerAdapter = NewListener;
	}
}
