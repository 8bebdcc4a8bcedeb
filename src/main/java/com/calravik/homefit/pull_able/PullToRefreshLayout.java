package com.calravik.homefit.pull_able;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one scrolling view. Pulled down past a threshold while its content is at the top, it asks
 * its listener to refresh; pulled up past it while the content is at the bottom, to load more. The
 * content stays pulled until refreshFinish or loadmoreFinish ends that state.
 */
public class PullToRefreshLayout extends FrameLayout {
	private static final int INIT = 0, REFRESHING = 1, LOADING = 2;
	private int state = INIT;
	private float downY, pull;
	private final float threshold;
	private OnRefreshListener mListener;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = 60 * getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View content = getChildAt(0);
		if (content != null && state == INIT) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pull = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				// Half the finger's travel, and only past the end the content cannot scroll.
				if (dy > 0 && !content.canScrollVertically(-1) || dy < 0 && !content.canScrollVertically(1)) {
					pull = dy / 2;
				} else {
					pull = 0;
				}
				content.setTranslationY(pull);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pull >= threshold && mListener != null) {
					state = REFRESHING;
					content.setTranslationY(threshold);
					mListener.onRefresh(this);
				} else if (pull <= -threshold && mListener != null) {
					state = LOADING;
					content.setTranslationY(-threshold);
					mListener.onLoadMore(this);
				} else {
					content.setTranslationY(0);
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Ends a refresh; refreshResult (0 done) does not change how the content returns. */
	public void refreshFinish(int refreshResult) {
		finish(REFRESHING);
	}

	/** Ends a load-more; refreshResult (0 done) does not change how the content returns. */
	public void loadmoreFinish(int refreshResult) {
		finish(LOADING);
	}

	private void finish(int from) {
		if (state == from) {
			state = INIT;
			getChildAt(0).setTranslationY(0);
		}
	}
}
