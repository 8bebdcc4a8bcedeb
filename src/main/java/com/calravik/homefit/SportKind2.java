/*
 * Shows nine selectable items in a horizontal scroll view and snaps the scroll so one item sits in
 * view, while nine indicator images mark the selected one. Touches on the scroll view are split
 * into swipes and small drags. A swipe moves the selected index NowBitmap one step, a small drag
 * snaps back, and both end in a delayed scroll. setInit or setUiInit reads the stored index from
 * COMMON, measures the item row and scrolls to it, and setInit also schedules one repeat of itself
 * 500 ms later. The back button saves the selection through setDrow, sets IS_BACK and notifies the
 * listener.
 */
package com.calravik.homefit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SportKind2  extends RelativeLayout {
	private Button backButton;
	/**
	 * The nine items inside skL, given indexes 0 to 8 by setUiInit.
	 */
	private SportKind2Ui sk1,sk2,sk3,sk4,sk5,sk6,sk7,sk8,sk9;// ui
	private HorizontalScrollView hskSv1;// ui
	/**
	 * Touch x positions in the scroll view's own coordinates; downX is replaced by the first
	 * ACTION_MOVE x of a gesture, so swipe distance is measured from there.
	 */
	private float downX;
	private float moveX;
	private float upX;
	/**
	 * True while the gesture counts as a tap or small drag; cleared once the finger travels more
	 * than 150 px from downX, and set back to true at the end of each ACTION_UP.
	 */
	private boolean IS_DOWN = true;
	/**
	 * True until the first ACTION_MOVE of a gesture; reset on ACTION_UP so the next gesture
	 * re-anchors downX.
	 */
	private boolean NoMove = true;
	/**
	 * Set to true after a back press; only callers reset it, through setIS_BACK.
	 */
	private boolean IS_BACK=false;
	
	/**
	 * When null, back-button clicks do nothing, so the selection is not saved either.
	 */
	private OnUIBackItemClickListener listenerAdapter = null;
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (listenerAdapter != null) {
				// setDrow runs first so the selection is already passed to COMMON and written
				// through WriteReadText before the listener is called.
				setDrow();
				IS_BACK=true;
				listenerAdapter.onClick(SportKind2.this.myView);
			}
		}
	};
	/**
	 * Holds what inflate returns when given this view as root, which LayoutInflater returns as
	 * that root, so it is this same view.
	 */
	private SportKind2 myView;
	
	
	
	
	/**
	 * Width in pixels of the LinearLayout skL holding all nine items, read each time setInit or
	 * setUiInit runs.
	 */
	private int totalW;
	/**
	 * Scroll offsets: oneW is one ninth of totalW and oneWk is k times that, so item n (1 to 9)
	 * sits at (n - 1) * oneW; for example totalW 1080 gives oneW 120 and item 4 at 360.
	 */
	private double oneW,oneW2,oneW3,oneW4,oneW5,oneW6,oneW7,oneW8;
	/**
	 * Selected item, numbered 1 to 9; the touch handler keeps it in that range by undoing steps
	 * that reach 0 or 10, but a value read from COMMON is used as given.
	 */
	private int NowBitmap; // 标记被选择的标记
	public SportKind2(Context context) {
		super(context);
		Init(context);
	}
	
	public SportKind2(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}

	public SportKind2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Init(context);
	}
	
	
	/**
	 * Shared by all three constructors: inflates the layout into this view, wires the back button
	 * and the scroll view's touch handling, and looks up item and indicator views by id. No widths
	 * are read here because nothing has been laid out yet.
	 */
	private void Init(Context context)
	{
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 从当前上下文解析XML布局

		// Passing this as the root attaches the layout's views to this RelativeLayout, so the
		// findViewById calls below search the inflated content.
		myView = (SportKind2) layoutInflater.inflate(R.layout.sport_kind_2, this) ;
		
	
		 backButton =(Button)this.findViewById(R.id.button1);
		 backButton.setOnClickListener(onClick);
		 
		 hskSv1=(HorizontalScrollView)this.findViewById(R.id.hSkSv);
	
	 
	
		 // Tracks each gesture to decide on ACTION_UP whether to step the selection or snap back;
		 // it returns false, so the scroll view still scrolls with the finger before the delayed
		 // snap.
		 hskSv1.setOnTouchListener(new OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					
					downX = event.getX();
					Log.d("TAG", "downX: " + downX);
					IS_DOWN = true;// 是否可以视为按下
					break;
				case MotionEvent.ACTION_MOVE:
					
					moveX = event.getX();
					// The first move of a gesture re-anchors downX, so only travel after that
					// first move counts toward the 150 px threshold.
					if (NoMove) {
						NoMove = false;
						downX = moveX;
					}
					// Once travel passes 150 px the gesture stays a swipe; moving back toward the
					// start does not restore IS_DOWN.
					if (Math.abs(moveX - downX) > 150) {// 超过150认为不是按下了
						IS_DOWN = false;
					}
					break;
				case MotionEvent.ACTION_UP:
					
					upX = event.getX();
					Log.d("TAG", "upX: " + upX + "  downX: " + downX);
					int isLeft = 0; // 是否向左    0 左滑   1 右滑
					
					// Re-armed here so the next gesture's first ACTION_MOVE sets a fresh downX.
					NoMove = true;
					if (!IS_DOWN) {
						// Finger travelling right, toward larger x, selects the previous item with
						// isLeft 0; travelling left selects the next item with isLeft 1.
						if (downX < upX) {// 向左
							NowBitmap--;
							isLeft = 0;
						} else { // 向右
							NowBitmap++;
							isLeft = 1;
						}
					
						// A step past either end is undone so NowBitmap stays in 1 to 9, and then
						// no snap scroll is posted and the indicators are not redrawn. For
						// example, a rightward swipe on item 1 makes it 0, then 1 again.
						if (NowBitmap ==0||NowBitmap==10) {
							if (downX < upX) {// 向左
								NowBitmap++;
							
							} else { // 向右
								NowBitmap--;
								
							}
						} else {
							Log.d("TAG", "i move");
							setMoveSuccess(Math.abs(downX - upX), isLeft);// 是否向左
						}
					} else {// 还原
					
					
						// Small drag: snap back to the current item, passing 0 when the finger
						// went right and 1 otherwise, the same codes a swipe would use.
						if (downX < upX) {// 向左
							setMoveFail(Math.abs(downX - upX), 0);
						} else { // 向右
							setMoveFail(Math.abs(downX - upX), 1);
						}

					
					}
					// Reset so the next gesture counts as a tap until it passes the threshold.
					IS_DOWN = true;
					break;
				default:
					break;
				}
				
				return false;
			}
			
		});
		 
		
		 	// Row containing the nine items; its width sets totalW and so every scroll offset.
		 	skL=(LinearLayout)this.findViewById(R.id.skL);
		    sk1 =(SportKind2Ui)this.findViewById(R.id.sk1);
		    sk2 =(SportKind2Ui)this.findViewById(R.id.sk2);
		    sk3 =(SportKind2Ui)this.findViewById(R.id.sk3);
		    sk4 =(SportKind2Ui)this.findViewById(R.id.sk4);
		    sk5 =(SportKind2Ui)this.findViewById(R.id.sk5);
		    sk6 =(SportKind2Ui)this.findViewById(R.id.sk6);
		    sk7 =(SportKind2Ui)this.findViewById(R.id.sk7);
		    sk8 =(SportKind2Ui)this.findViewById(R.id.sk8);
		    sk9 =(SportKind2Ui)this.findViewById(R.id.sk9);
		    
		    imgskBall1  =(ImageView)this.findViewById(R.id.imgskBall1);
		    imgskBall2  =(ImageView)this.findViewById(R.id.imgskBall2);
		    imgskBall3  =(ImageView)this.findViewById(R.id.imgskBall3);
		    imgskBall4  =(ImageView)this.findViewById(R.id.imgskBall4);
		    imgskBall5  =(ImageView)this.findViewById(R.id.imgskBall5);
		    imgskBall6  =(ImageView)this.findViewById(R.id.imgskBall6);
		    imgskBall7  =(ImageView)this.findViewById(R.id.imgskBall7);
		    imgskBall8  =(ImageView)this.findViewById(R.id.imgskBall8);
		    imgskBall9  =(ImageView)this.findViewById(R.id.imgskBall9);
		    
	
		   
		    
		
	}
	
	
	/**
	 * Computes the offsets, restores the stored selection's indicator and scroll position, and
	 * gives each item its index. If it runs before layout, skL's width is 0, every offset is 0 and
	 * each item scrolls to the start.
	 */
	public void setUiInit()
	{
		
		//  对 ui 进行设置 
	    totalW = skL.getWidth();
		Log.d("TAG", "totalW: " + totalW);
		// totalW / 9 is integer division before widening to double, so the fraction is dropped:
		// totalW 1000 gives oneW 111 and oneW2 222, not 222.2.
		oneW = totalW / 9;
		oneW2 = 2 * oneW;
		oneW3 = 3 * oneW;
		oneW4 = 4 * oneW;
		oneW5 = 5 * oneW;
		oneW6 = 6 * oneW;
		oneW7 = 7 * oneW;
		oneW8 = 8 * oneW;
	

		// The stored index picks the scroll target: item 1 jumps to 0 without animation, items 2
		// to 8 animate to (n - 1) * oneW, and a value outside 1 to 9 changes neither the scroll
		// nor the indicators.
		NowBitmap= COMMON.getNowBitmap();
		int offSet = NowBitmap;
		setBallColor(NowBitmap);
		if (offSet == 1) {
			hskSv1.scrollTo(0, 0);
		} else if (offSet == 2) {
			hskSv1.smoothScrollTo((int) oneW, 0);
		} else if (offSet == 3) {
			hskSv1.smoothScrollTo((int) oneW2, 0);
		} else if (offSet == 4) {
			hskSv1.smoothScrollTo((int) oneW3, 0);
		} else if (offSet == 5) {
			hskSv1.smoothScrollTo((int) oneW4, 0);
		} else if (offSet == 6) {
			hskSv1.smoothScrollTo((int) oneW5, 0);
		} else if (offSet == 7) {
			hskSv1.smoothScrollTo((int) oneW6, 0);
		} else if (offSet == 8) {
			hskSv1.smoothScrollTo((int) oneW7, 0);
		} else if (offSet == 9) {
			hskSv1.scrollBy((int) oneW8, 0);
		}
		
		
		
		
		// Item indexes run 0 to 8, one below the 1-based NowBitmap number of the same item.
		sk1.setIsort(0);
		sk2.setIsort(1);
		sk3.setIsort(2);
		sk4.setIsort(3);
		sk5.setIsort(4);
		sk6.setIsort(5);
		sk7.setIsort(6);
		sk8.setIsort(7);
		sk9.setIsort(8);
		
		
		
		
		
		
	}
	
	 /**
	  * Same measuring, restore and scroll as setUiInit without the setIsort calls, followed by the
	  * one-time delayed repeat that calls this method again from the handler.
	  */
	 public void setInit()
	 {
		 	
		 	
		 	//  初始化界面
		    totalW = skL.getWidth();
			Log.d("TAG", "totalW: " + totalW);
			oneW = totalW / 9;
			oneW2 = 2 * oneW;
			oneW3 = 3 * oneW;
			oneW4 = 4 * oneW;
			oneW5 = 5 * oneW;
			oneW6 = 6 * oneW;
			oneW7 = 7 * oneW;
			oneW8 = 8 * oneW;
		
		 	
		 	
		 	
		 		
		 	NowBitmap= COMMON.getNowBitmap();
		 	Log.d("TAG", "NowBitmap: " + NowBitmap);
			int offSet = NowBitmap;
			setBallColor(NowBitmap);
		    if(offSet==1)
		    {
		    	hskSv1.scrollTo(0, 0);
		    }
		    else if(offSet==2)
		    {
		    	hskSv1.smoothScrollTo((int)oneW, 0);
		    }
		    else if(offSet==3)
		    {
		    	hskSv1.smoothScrollTo((int)oneW2, 0);
		    }
		    else if(offSet==4)
		    {
		    	hskSv1.smoothScrollTo((int)oneW3, 0);
		    }
		    else if(offSet==5)
		    {
		    	hskSv1.smoothScrollTo((int)oneW4, 0);
		    }
		    else if(offSet==6)
		    {
		    	hskSv1.smoothScrollTo((int)oneW5, 0);
		    }
		    else if(offSet ==7)
		    {
		    	hskSv1.smoothScrollTo((int)oneW6, 0);
		    }
		    else if(offSet==8)
		    {
		    	hskSv1.smoothScrollTo((int)oneW7, 0);
		    }
		    else if(offSet==9)
		    {
		    	hskSv1.scrollBy((int)oneW8, 0);
		    }
		    
		    // Only the first call on this instance starts the thread; the handler's later call to
		    // setInit reaches here with IS_FIRST already false, so the repeat happens once.
		    setThread_BG();
		    
	 }
	
	/**
	 * Gives the indicator at position nb the oval_ball_1 image and the other eight oval_ball_2;
	 * any nb outside 1 to 9 leaves all nine images as they were.
	 */
	private void setBallColor(int nb)
	{
		if(nb==1)
		{
			imgskBall1.setImageResource(R.drawable.oval_ball_1);
			imgskBall2.setImageResource(R.drawable.oval_ball_2);
			imgskBall3.setImageResource(R.drawable.oval_ball_2);
			imgskBall4.setImageResource(R.drawable.oval_ball_2);
			imgskBall5.setImageResource(R.drawable.oval_ball_2);
			imgskBall6.setImageResource(R.drawable.oval_ball_2);
			imgskBall7.setImageResource(R.drawable.oval_ball_2);
			imgskBall8.setImageResource(R.drawable.oval_ball_2);
			imgskBall9.setImageResource(R.drawable.oval_ball_2);	
		}
		else if(nb==2)
		{
			imgskBall1.setImageResource(R.drawable.oval_ball_2);
			imgskBall2.setImageResource(R.drawable.oval_ball_1);
			imgskBall3.setImageResource(R.drawable.oval_ball_2);
			imgskBall4.setImageResource(R.drawable.oval_ball_2);
			imgskBall5.setImageResource(R.drawable.oval_ball_2);
			imgskBall6.setImageResource(R.drawable.oval_ball_2);
			imgskBall7.setImageResource(R.drawable.oval_ball_2);
			imgskBall8.setImageResource(R.drawable.oval_ball_2);
			imgskBall9.setImageResource(R.drawable.oval_ball_2);	
			
		}
		else if(nb==3)
		{
			imgskBall1.setImageResource(R.drawable.oval_ball_2);
			imgskBall2.setImageResource(R.drawable.oval_ball_2);
			imgskBall3.setImageResource(R.drawable.oval_ball_1);
			imgskBall4.setImageResource(R.drawable.oval_ball_2);
			imgskBall5.setImageResource(R.drawable.oval_ball_2);
			imgskBall6.setImageResource(R.drawable.oval_ball_2);
			imgskBall7.setImageResource(R.drawable.oval_ball_2);
			imgskBall8.setImageResource(R.drawable.oval_ball_2);
			imgskBall9.setImageResource(R.drawable.oval_ball_2);	
		}
		else if(nb==4)
		{
			imgskBall1.setImageResource(R.drawable.oval_ball_2);
			imgskBall2.setImageResource(R.drawable.oval_ball_2);
			imgskBall3.setImageResource(R.drawable.oval_ball_2);
			imgskBall4.setImageResource(R.drawable.oval_ball_1);
			imgskBall5.setImageResource(R.drawable.oval_ball_2);
			imgskBall6.setImageResource(R.drawable.oval_ball_2);
			imgskBall7.setImageResource(R.drawable.oval_ball_2);
			imgskBall8.setImageResource(R.drawable.oval_ball_2);
			imgskBall9.setImageResource(R.drawable.oval_ball_2);	
		}
		else if(nb==5)
		{
			imgskBall1.setImageResource(R.drawable.oval_ball_2);
			imgskBall2.setImageResource(R.drawable.oval_ball_2);
			imgskBall3.setImageResource(R.drawable.oval_ball_2);
			imgskBall4.setImageResource(R.drawable.oval_ball_2);
			imgskBall5.setImageResource(R.drawable.oval_ball_1);
			imgskBall6.setImageResource(R.drawable.oval_ball_2);
			imgskBall7.setImageResource(R.drawable.oval_ball_2);
			imgskBall8.setImageResource(R.drawable.oval_ball_2);
			imgskBall9.setImageResource(R.drawable.oval_ball_2);	
		}
		else if(nb==6)
		{
			imgskBall1.setImageResource(R.drawable.oval_ball_2);
			imgskBall2.setImageResource(R.drawable.oval_ball_2);
			imgskBall3.setImageResource(R.drawable.oval_ball_2);
			imgskBall4.setImageResource(R.drawable.oval_ball_2);
			imgskBall5.setImageResource(R.drawable.oval_ball_2);
			imgskBall6.setImageResource(R.drawable.oval_ball_1);
			imgskBall7.setImageResource(R.drawable.oval_ball_2);
			imgskBall8.setImageResource(R.drawable.oval_ball_2);
			imgskBall9.setImageResource(R.drawable.oval_ball_2);	
		}
		else if(nb==7)
		{
			imgskBall1.setImageResource(R.drawable.oval_ball_2);
			imgskBall2.setImageResource(R.drawable.oval_ball_2);
			imgskBall3.setImageResource(R.drawable.oval_ball_2);
			imgskBall4.setImageResource(R.drawable.oval_ball_2);
			imgskBall5.setImageResource(R.drawable.oval_ball_2);
			imgskBall6.setImageResource(R.drawable.oval_ball_2);
			imgskBall7.setImageResource(R.drawable.oval_ball_1);
			imgskBall8.setImageResource(R.drawable.oval_ball_2);
			imgskBall9.setImageResource(R.drawable.oval_ball_2);	
		}
		else if(nb==8)
		{
			imgskBall1.setImageResource(R.drawable.oval_ball_2);
			imgskBall2.setImageResource(R.drawable.oval_ball_2);
			imgskBall3.setImageResource(R.drawable.oval_ball_2);
			imgskBall4.setImageResource(R.drawable.oval_ball_2);
			imgskBall5.setImageResource(R.drawable.oval_ball_2);
			imgskBall6.setImageResource(R.drawable.oval_ball_2);
			imgskBall7.setImageResource(R.drawable.oval_ball_2);
			imgskBall8.setImageResource(R.drawable.oval_ball_1);
			imgskBall9.setImageResource(R.drawable.oval_ball_2);	
		}
		else if(nb==9)
		{
			imgskBall1.setImageResource(R.drawable.oval_ball_2);
			imgskBall2.setImageResource(R.drawable.oval_ball_2);
			imgskBall3.setImageResource(R.drawable.oval_ball_2);
			imgskBall4.setImageResource(R.drawable.oval_ball_2);
			imgskBall5.setImageResource(R.drawable.oval_ball_2);
			imgskBall6.setImageResource(R.drawable.oval_ball_2);
			imgskBall7.setImageResource(R.drawable.oval_ball_2);
			imgskBall8.setImageResource(R.drawable.oval_ball_2);
			imgskBall9.setImageResource(R.drawable.oval_ball_1);	
		}
		
	}
	
	/**
	 * Snaps the scroll back to the current NowBitmap after a drag too short to be a swipe; x is
	 * not used. isLeft 1 covers items 1 to 8 and isLeft 0 covers items 2 to 9, with end items
	 * using fullScroll to reach the scroll view's edge.
	 */
	private void setMoveFail(float x, int isLeft) {
		if (isLeft == 1)// 向右滑失败
		{
			if (NowBitmap == 1) {
				// Posting with a 100 ms delay makes the snap run after the scroll view has also
				// handled this ACTION_UP, which the touch listener passes on by returning false.
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.fullScroll(View.FOCUS_LEFT);
					}
				}, 100);

			} else if (NowBitmap == 2) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW, 0);
					}
				}, 100);
			} else if (NowBitmap == 3) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW2, 0);
					}
				}, 100);

			} else if (NowBitmap == 4) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW3, 0);
					}
				}, 100);

			} else if (NowBitmap == 5) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW4, 0);
					}
				}, 100);
			} else if (NowBitmap == 6) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW5, 0);
					}
				}, 100);
			} else if (NowBitmap == 7) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW6, 0);
					}
				}, 100);
			} else if (NowBitmap == 8) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW7, 0);
					}
				}, 100);

			}
		} else// 向左滑失败
		{
			if (NowBitmap == 2) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW, 0);
					}
				}, 100);
			} else if (NowBitmap == 3) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW2, 0);
					}
				}, 100);

			} else if (NowBitmap == 4) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW3, 0);
					}
				}, 100);

			} else if (NowBitmap == 5) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW4, 0);
					}
				}, 100);
			} else if (NowBitmap == 6) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW5, 0);
					}
				}, 100);
			} else if (NowBitmap == 7) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW6, 0);
					}
				}, 100);
			} else if (NowBitmap == 8) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW7, 0);
					}
				}, 100);

			} else if (NowBitmap == 9) {

				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.fullScroll(View.FOCUS_RIGHT);
					}
				}, 100);

			}
		}

	}

	/**
	 * Scrolls to the item NowBitmap now names after a swipe has stepped it, then redraws the
	 * indicators; x is not used. isLeft 1 follows a step forward and covers items 2 to 9, isLeft 0
	 * a step back and covers 1 to 8, the only values each step can leave once the end checks have
	 * run.
	 */
	private void setMoveSuccess(float x,int isLeft) {
		if (isLeft == 1)// 向右滑一次
		{
			if (NowBitmap == 2) {
				
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW, 0);
					}
				}, 100);
			} else if (NowBitmap == 3) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW2, 0);
					}
				}, 100);

			} else if (NowBitmap == 4) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW3, 0);
					}
				}, 100);

			} else if (NowBitmap == 5) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW4, 0);
					}
				}, 100);
			} else if (NowBitmap == 6) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW5, 0);
					}
				}, 100);
			} else if (NowBitmap == 7) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW6, 0);
					}
				}, 100);
			} else if (NowBitmap == 8) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW7, 0);
					}
				}, 100);
			} else if (NowBitmap == 9) {
				// The last item goes to the far right edge with fullScroll, which includes any
				// width dropped by the integer division in oneW.
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.fullScroll(View.FOCUS_RIGHT);
					}
				}, 100);
			}

		} else// 向左滑一次
		{
			if (NowBitmap == 1) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.fullScroll(View.FOCUS_LEFT);
					}
				}, 100);

			} else if (NowBitmap == 2) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW, 0);
					}
				}, 100);

			} else if (NowBitmap == 3) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW2, 0);
					}
				}, 100);

			} else if (NowBitmap == 4) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW3, 0);
					}
				}, 100);
			} else if (NowBitmap == 5) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW4, 0);
					}
				}, 100);
			} else if (NowBitmap == 6) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW5, 0);
					}
				}, 100);
			} else if (NowBitmap == 7) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW6, 0);
					}
				}, 100);

			} else if (NowBitmap == 8) {
				hskSv1.postDelayed(new Runnable() {
					@Override
					public void run() {
						hskSv1.smoothScrollTo((int) oneW7, 0);
					}
				}, 100);
			}

		}
		
		
		// Indicators change only here after a gesture; a snap back leaves them alone because
		// NowBitmap has not changed.
		setBallColor(NowBitmap);
	}

	
	/**
	 * Overloads View's setOnClickListener by parameter type; it only sets the back-button
	 * listener, and passing null turns back clicks off.
	 */
	public  void setOnClickListener(SportKind2.OnUIBackItemClickListener newListener) {
		this.listenerAdapter = newListener;
	}
	 /**
	  * Receives this view when the back button is pressed, after the selection has been saved.
	  */
	 public interface OnUIBackItemClickListener
	    {
	    	void onClick(View view);
	    }
	 
	 /**
	  * Passes the drawable k1 to k9 matching NowBitmap, with the GraphicsMode string and the tag
	  * graph, to LangsDrowImage, then stores NowBitmap in COMMON and calls
	  * WriteReadText.WriteMapMode. For a NowBitmap outside 1 to 9 no drawable is passed, but the
	  * store and write still run.
	  */
	 private void setDrow()
		{
			
			switch (NowBitmap) {
			case 1:	
				LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode),"graph",R.drawable.k1);
				break;
			case 2:
				LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode),"graph",R.drawable.k2);
				break;
			case 3:
				LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode),"graph",R.drawable.k3);
				break;
			case 4:
				LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode),"graph",R.drawable.k4);
				break;
			case 5:
				LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode),"graph",R.drawable.k5);
				break;
			case 6:
				LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode),"graph",R.drawable.k6);
				break;
			case 7:
				LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode),"graph",R.drawable.k7);
				break;
			case 8:
				LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode),"graph",R.drawable.k8);
				break;
			case 9:
				LangsDrowImage.setDrowImage(getResources().getString(R.string.GraphicsMode),"graph",R.drawable.k9);
				break;

			default:
				break;
			}
			COMMON.setNowBitmap(NowBitmap);
			 WriteReadText.WriteMapMode();
			
		}
	    
	 
	 /**
	  * Lets the owner clear the flag after handling a back press; nothing in this class sets it
	  * back to false.
	  */
	 public void setIS_BACK(boolean isBack)
	 {
		 IS_BACK = isBack;
	 }
	 public boolean getIS_BACK()
	 {
		 return IS_BACK;
	 }
	 
	 
	 
	 
	 
	 
	 
	 
	 
	  /**
	   * Guards setThread_BG so at most one background thread is started per view instance.
	   */
	  private boolean IS_FIRST = true;
		private void setThread_BG() {

			if (IS_FIRST) {
				Thread t = new Thread(new Thread_Bg());
				t.start();
				IS_FIRST = false;
			}

		}

		/**
		 * Waits 500 ms off the calling thread, then hands control back through mHandler_Bg with
		 * message 0; an interrupt only cuts the wait short, and the message is still sent.
		 */
		private class Thread_Bg implements Runnable {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Message m = new Message();
				m.what = 0;
				mHandler_Bg.sendMessage(m);

			}
		}

		/**
		 * Created during construction with no Looper argument, so it is bound to the Looper of the
		 * thread that built the view, and setInit runs back on that thread.
		 */
		private Handler mHandler_Bg = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case 0:
					// Second run of setInit, reading skL's width again; if the first run came
					// before layout, this is where the offsets become nonzero.
					setInit();
					break;

				}
			}
		};
		
		
		
//		ui
		
		private ImageView imgskBall1,
		imgskBall2,
		imgskBall3,
		imgskBall4,
		imgskBall5,
		imgskBall6,
		imgskBall7,
		imgskBall8,
		imgskBall9;
		
		private LinearLayout skL;
		
}
