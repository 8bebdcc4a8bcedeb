/*
 * Stand-in for the kankan "wheel" widget library (not served by any registry): a vertical picker
 * that shows its current item between its neighbours; dragging up or down by one row moves the
 * current item by one, wrapping around when cyclic. Written from what Volume and Volume2 call.
 */
package kankan.wheel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

public class WheelView extends View {
    private static final int VISIBLE_ROWS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StrericWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private Interpolator interpolator;
    private float lastY;
    private float offset; // drag not yet turned into whole rows, in pixels

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(StrericWheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        int count = adapter.getItemsCount();
        currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public String getCurrentItemValue() {
        return adapter.getItem(currentItem);
    }

    private float rowHeight() {
        return paint.getFontSpacing() * 1.4f;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float w = 0;
        for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
            w = Math.max(w, paint.measureText(adapter.getItem(i)));
        }
        int width = resolveSize((int) w + getPaddingLeft() + getPaddingRight() + 24, widthSpec);
        int height = resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        float row = rowHeight();
        float centre = getHeight() / 2f + offset;
        int count = adapter.getItemsCount();
        for (int d = -VISIBLE_ROWS / 2 - 1; d <= VISIBLE_ROWS / 2 + 1; d++) {
            int index = currentItem + d;
            if (cyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            paint.setColor(d == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, centre + d * row - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                // Dragging down shows earlier items, dragging up later ones.
                while (Math.abs(offset) >= row) {
                    int step = offset > 0 ? -1 : 1;
                    int next = currentItem + step;
                    if (!cyclic && (next < 0 || next >= adapter.getItemsCount())) {
                        offset = 0;
                        break;
                    }
                    setCurrentItem(next);
                    offset += step * row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ValueAnimator settle = ValueAnimator.ofFloat(offset, 0);
                if (interpolator != null) settle.setInterpolator(interpolator);
                settle.addUpdateListener(a -> {
                    offset = (Float) a.getAnimatedValue();
                    invalidate();
                });
                settle.start();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
