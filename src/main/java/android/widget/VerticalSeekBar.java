/*
 * Lays the stock seek bar on its side. It swaps width and height wherever the base class measures
 * or sizes itself, and rotates the canvas before the base class draws. It also maps touch height
 * to progress itself. A touch sets progress with mFromUser raised, and the wrapped listener reads
 * that flag so the change reaches it as coming from the user.
 */
package android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A SeekBar laid out, drawn and dragged vertically: the maximum is at the top.
 */
public class VerticalSeekBar extends SeekBar {
    /**
     * Raised only during the setProgress call in onTouchEvent; the wrapping listener ORs it into
     * fromUser.
     */
    private boolean mFromUser = false;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Progress set by a touch reaches the listener as from the user.
     */
    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l == null ? null : new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                l.onProgressChanged(seekBar, progress, fromUser || mFromUser);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                l.onStartTrackingTouch(seekBar);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                l.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing height as width makes the base class lay its track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    /**
     * Places the thumb along the height.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        // Rotating by -90 degrees and then shifting by the height moves the base class's
        // horizontal drawing into the view, with its start at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                if (height <= 0)
                    return true;
                // Progress scales with the distance above the bottom padding. With max 100,
                // content height 200 and a touch 50 pixels above the padding, progress is
                // round(100*50/200) = 25. Touches in the padding are clamped to 0..max below.
                float fromBottom = getHeight() - getPaddingBottom() - event.getY();
                int progress = Math.round(getMax() * fromBottom / height);
                mFromUser = true;
                setProgress(Math.max(0, Math.min(getMax(), progress)));
                mFromUser = false;
                break;
        }
        return true;
    }
}
