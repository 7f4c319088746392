/*
 * One Matrix holds the whole image transform, and a separate scale tracks zoom relative to the
 * fit. Any new image or size change resets both through fitImage. Gestures compose onto the matrix
 * with post operations, and each gesture ends in fixTranslation, which re-centres or re-anchors
 * the edges. Touches feed the pinch detector first, and the scroll and tap detector only when no
 * pinch is under way.
 */
package printing.catalog.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image to the view, zooms with a pinch (up to MAX_SCALE times the fit)
 * or a double tap (to DOUBLE_TAP_SCALE, and back to the fit), and pans the zoomed image without
 * letting its edges leave the view.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix matrix = new Matrix();
    /** Zoom relative to the fitted image, 1 = fitted. */
    private float scale = 1f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector delivers the later scroll and double-tap events only if down
                // returns true.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, hence
                // the negation to follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above the fit returns to the fit. At the fit, zoomBy multiplies the
                // current 1 by 2 around the tapped point.
                if (scale > 1f) {
                    fitImage();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Pan and double tap are skipped during a pinch, so the fingers' movement is not also
        // applied as a pan.
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        // The touch is always consumed, so this view receives the rest of each gesture.
        return true;
    }

    /**
     * Centres the whole image in the view at the largest size that fits.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        scale = 1f;
        matrix.reset();
        // With no drawable, an unlaid-out view, or an image without an intrinsic size, the matrix
        // stays identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            // For example, a 2000x1000 image in a 1000x1000 view gives fit = min(0.5, 1) = 0.5.
            // The image is drawn at 1000x500 and moved down by (1000 - 500) / 2 = 250.
            float fit = Math.min(getWidth() / dw, getHeight() / dh);
            matrix.setScale(fit, fit);
            matrix.postTranslate((getWidth() - dw * fit) / 2, (getHeight() - dh * fit) / 2);
        }
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // The cumulative zoom is clamped to 1..MAX_SCALE and the applied step is rescaled to
        // match. For example, at scale 3 a pinch factor of 2 gives newScale 4 and an applied
        // factor of 4/3.
        factor = newScale / scale;
        scale = newScale;
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
    }

    /**
     * An image smaller than the view stays centred; a larger one may not show empty space at its
     * edges.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        // Mapping the intrinsic bounds through the matrix gives the image's current on-screen
        // rectangle.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float offset(float start, float end, float viewSize) {
        float size = end - start;
        // A smaller image is centred: size 500 in a 1000 view starting at 100 shifts by 250 - 100
        // = 150. A larger image with a gap at its start moves back by start, one with a gap at its
        // end moves forward, and otherwise it does not move.
        if (size <= viewSize) return (viewSize - size) / 2 - start;
        if (start > 0) return -start;
        if (end < viewSize) return viewSize - end;
        return 0;
    }
}
