/*
 * Shows six help pages side by side in a horizontal scroll view and lets the user step through
 * them with Prev and Next buttons or by swiping. NowUi holds the current page index, from 0 to 5.
 * Each step scrolls by Wx pixels, which is 720 until setInit with four arguments replaces it.
 * addHelpUi fills the pages and has to run before paging shows anything. A click on the back
 * button is passed, with this view, to the listener given to
 * setOnClickListener(OnUItemClickListener).
 */
package com.calravik.homefit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.example.ble_run.ui.HelpUi;

@SuppressLint("ClickableViewAccessibility")
public class SetupHelp extends LinearLayout{
	private Context context;
	private LinearLayout l;
	private SetupHelp myView;
	/**
	 * title, txt and Image are parallel arrays: index i of each builds page i. Image.length, six,
	 * bounds NowUi.
	 */
	private int[] title = {R.string.help_title1, R.string.help_title2, R.string.help_title3, R.string.help_title4, R.string.help_title5, R.string.help_title6};
	private int[] txt = {R.string.help1, R.string.help2, R.string.help3, R.string.help4, R.string.help5, R.string.help6};
	private int[] Image = {R.drawable.heip1, R.drawable.help2, R.drawable.help3, R.drawable.help4, R.drawable.help5, R.drawable.help6};
	/* Wx
	 * 裝置螢幕的寬
	 */
	private int Wx = 720;
	private int Hy = 1280;
	/* NowUi
	 * 目前畫面
	 */
	private int NowUi = 0;
	
	private HorizontalScrollView hs;
	/**
	 * x positions of the last ACTION_DOWN and ACTION_UP on the scroll view. Their difference gives
	 * the swipe direction and distance.
	 */
	private float downX;
	private float uponX;
	
	private Button back;
	private Button Prev;
	private Button Next;
	private Animation RL_Move;
	
	public SetupHelp(Context context) {
		super(context);
		Init(context);
	}
	
	public SetupHelp(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}
	
	private void Init(Context context){
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// inflate with root this returns the root, so myView is this view. The back listener
		// passes it on.
		myView = (SetupHelp)mInflater.inflate(R.layout.setup_help, this);
		
		hs = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
		hs.setOnTouchListener(new MytouchListener());
		
		l = (LinearLayout) findViewById(R.id.helpL);
		
		back = (Button) findViewById(R.id.button1);
		// onClick is a field initializer, and Java runs those before the constructor calls Init,
		// so it is not null here.
		back.setOnClickListener(onClick);
		
		Prev = (Button) findViewById(R.id.button2);
		Prev.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Scrolls by Wx, as Next does.
				if(NowUi == 0)		return;
				int ss = hs.getWidth();
				
				// The page row slides in from the left by one scroll-view width over 500 ms while
				// the scroll moves back by Wx.
				RL_Move = new TranslateAnimation(-ss, 0, 0, 0);
				RL_Move.setDuration(500);
				l.setAnimation(RL_Move);
				RL_Move.startNow();
				
				hs.scrollBy(-Wx, 0);
				NowUi--;
				if(NowUi <= -1)	NowUi = NowUi + 1;
			}
		});
		Next = (Button) findViewById(R.id.button3);
		Next.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.i("TAG", String.valueOf(NowUi));
				Log.i("TAG", "getScaleX: " + String.valueOf(hs.getScaleX()) + " getScrollX :" + String.valueOf(hs.getScrollX()) );
				// 5 is the index of the last of the six pages.
				if(NowUi == 5)		return;
				int ss = hs.getWidth();
				
				RL_Move = new TranslateAnimation(ss, 0, 0, 0);
				RL_Move.setDuration(500);
				l.setAnimation(RL_Move);
				RL_Move.startNow();
				
				hs.scrollBy(Wx, 0);
				int end = hs.getScrollX();
				Log.i("TAG", "end : " + String.valueOf(end) + " start: " + String.valueOf(ss));
				NowUi = NowUi + 1;
				if(NowUi == Image.length)	NowUi = NowUi - 1;
			}
		});
	}
	/**
	 * Returns to the first page.
	 */
	public void setInit(){
		hs.scrollTo(0, 0);
		NowUi = 0;
	}
	public void addHelpUi(){
		int start = 0;
		int end = COMMON.getWidth()-5;
		
		for(int i = 0;i<Image.length;i++){
			// Pages are appended in index order, so child i of l is page i, and page i starts at i
			// times Wx when each page is Wx wide.
			HelpUi hui = new HelpUi(context);			
			hui.setImageView(Image[i]);
			hui.setTitleText(title[i]);
			hui.setTxtText(txt[i]);
			hui.setNewWeight();
			start = start + end;
			l.addView(hui);
		}		
	}
	public void setInit(float img_wx, float img_hy, float img_x, float img_y){
		// Only img_x and img_y are used. They become Wx and Hy, truncated to int.
		Wx = (int)img_x;
		Hy = (int)img_y;
	}
	private void MoveAnimator(float n,int l_r){
		Log.i("Move", "getScaleX" + hs.getScaleX());
		Log.i("Move", "getWidth" + hs.getWidth());
		Log.i("Move", "getChildAt" + hs.getChildAt( hs.getChildCount()-1 ).getWidth());
		
		// nnn is the swipe distance rounded to the next whole pixel. For example, n = 200.7 gives
		// nn = 200 and nnn = 201, and n = 200 also gives 201. With Wx 720, a forward swipe then
		// scrolls by 519.
		int nn = (int)n;
		int nnn = 0;
		if(nn>n){
			nnn = nn-1;
		}else{
			nnn = nn+1;
		}
		if(l_r == 1){
			RL_Move = new TranslateAnimation(-hs.getWidth()+n, 0, 0, 0);
			RL_Move.setDuration(500);
			l.setAnimation(RL_Move);
			RL_Move.startNow();
			
			hs.scrollBy(-Wx+nnn, 0);
		}else{
			RL_Move = new TranslateAnimation(hs.getWidth()-n, 0, 0, 0);
			RL_Move.setDuration(500);
			l.setAnimation(RL_Move);
			RL_Move.startNow();
			
			hs.scrollBy(Wx-nnn, 0);
		}
		// Snaps to the exact page start after the relative scroll. For example, NowUi 2 with Wx
		// 720 ends at x 1440.
		setMove();
	}
	private void setMove(){
		hs.scrollTo(NowUi*Wx, 0);
	}
	
	private class MytouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Masking drops the pointer-index bits, so only the plain action code is compared.
			switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downX = motionEvent.getX();
				break;
			case MotionEvent.ACTION_UP:
				uponX = motionEvent.getX();
				Log.i("Move", String.valueOf(downX-uponX));
				float n = Math.abs(downX-uponX);
				Log.i("Move", String.valueOf(n));
				// A finger moving left (downX greater than uponX) moves forward a page. Equal
				// positions, as in a tap, move nothing but still consume the event.
				if(downX > uponX){
					NowUi++;
					// Stepping past either end undoes the change and returns without scrolling.
					if(NowUi == Image.length){
						NowUi--;
						return true;
					}else{
						MoveAnimator(n,0);						
					}
				}else if(downX < uponX){
					NowUi--;
					if(NowUi == -1){
						NowUi++;
						return true;
					}else{
						MoveAnimator(n,1);
					}
				}
				break;
			default:
				// Other actions, such as moves, return false so the scroll view still receives
				// them.
				return false;
			}
			return true;
		}
	}
	
	public interface OnUItemClickListener {
		public void onClick(View view);
	}
	/**
	 * Null until setOnClickListener is called, and back clicks do nothing until then.
	 */
	private OnUItemClickListener listenerAdapter = null;
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listenerAdapter != null) {
				listenerAdapter.onClick(myView);
			}
		}
	};
	public void setOnClickListener(OnUItemClickListener newListener){
		listenerAdapter = newListener;
	}
}
