/*
 * Turns a press-and-hold on a view into repeated onClicker calls: touch down posts mAction at once
 * on a new Handler, mAction re-posts itself, and touch up or cancel removes the pending post. A
 * non-null Handler marks a press in progress, so only one repeat loop runs.
 */
package br.com.talvenix.sn300lconfig;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class Clicker implements View.OnTouchListener {

    public interface OnClickerListener {
        public void onClicker(View v);
    }


    public Clicker(OnClickerListener onClickerListener) {
        this.onClickerListener = onClickerListener;
    }
    OnClickerListener onClickerListener;


    private View viewTouched;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A second down during a running loop is consumed and ignored.
                if (mHandler!= null) return true;
                mHandler = new Handler();
                viewTouched = v;
                delayrate = 400;
                mHandler.postDelayed(mAction, 0);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mHandler == null) return true;
                mHandler.removeCallbacks(mAction);
                mHandler = null;
                break;
            }
        }
        return false;
    }

    private int delayrate = 0;

    private Handler mHandler;

    // Repeats the click while pressed, speeding up down to a 10 ms interval
    Runnable mAction = new Runnable() {
        @Override
        public void run() {
            onClickerListener.onClicker(viewTouched);
            mHandler.postDelayed(this, delayrate);
            // Traced, the waits between clicks run 400, 300, 200, 100, 0, then 10 ms for good: at
            // 100 the else branch drops it to 0, and each later pass clamps it to 10.
            if (delayrate < 100) {
                delayrate -= 10;
                if (delayrate < 10)
                    delayrate = 10;
            }
            else
                delayrate -= 100;
            }
    };

}
