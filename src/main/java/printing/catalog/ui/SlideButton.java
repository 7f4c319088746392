package printing.catalog.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A two-state slide switch drawn as a rounded track with a round knob: grey with the knob on the
 * left when off, blue with the knob on the right when on. A tap toggles it with a short slide.
 * Every state change, from a tap or from code, is reported to the listener with this view.
 */
public class SlideButton extends View {

    public interface OnCheckChangedListener {
        void onCheckChanged(View v, boolean isChecked);
    }

    private static final int COLOR_ON = 0xff1428a0;
    private static final int COLOR_OFF = 0xffb4b4b4;

    private boolean checked;
    /** 0 = knob on the left (off), 1 = knob on the right (on). */
    private float position;
    private ValueAnimator animator;
    private OnCheckChangedListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnCheckChangedListner(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Slides the knob to the new state.
     */
    public void setChecked(boolean checked) {
        setCheck(checked, true);
    }

    /**
     * Puts the knob at the new state at once.
     */
    public void setCheckNoAni(boolean checked) {
        setCheck(checked, false);
    }

    private void setCheck(boolean checked, boolean animate) {
        this.checked = checked;
        if (animator != null) animator.cancel();
        float target = checked ? 1f : 0f;
        if (animate) {
            animator = ValueAnimator.ofFloat(position, target);
            animator.setDuration(150);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    position = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            position = target;
            invalidate();
        }
        if (listener != null) listener.onCheckChanged(this, checked);
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2;

        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float inset = h * 0.1f;
        float cx = left + radius + (w - h) * position;
        paint.setColor(0xffffffff);
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }
}
