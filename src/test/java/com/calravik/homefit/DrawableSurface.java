package com.calravik.homefit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the display's part for a SurfaceView: its holder hands out a canvas over a bitmap of the
 * view's size, where Robolectric's own answers null. created() tells the view its surface exists.
 */
@Implements(SurfaceView.class)
public class DrawableSurface extends ShadowSurfaceView {
    @RealObject private SurfaceView view;

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            // Bitmap.createBitmap throws on a zero width or height. A view that is not laid out
            // yet has both at 0, hence the minimum of 1.
            return new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                    Bitmap.Config.ARGB_8888));
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        // Nothing is posted. The bitmap is dropped, so drawing only has to not fail.
        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /**
     * Call this only after the view has added its callbacks. Callbacks added later never hear of
     * the surface.
     */
    static void created(SurfaceView view) {
        DrawableSurface shadow = org.robolectric.shadow.api.Shadow.extract(view);
        for (SurfaceHolder.Callback callback : shadow.holder.getCallbacks()) {
            callback.surfaceCreated(shadow.holder);
        }
    }
}
