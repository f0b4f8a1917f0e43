/*
 * Turns flings into the swipe callbacks that subclasses supply. onDown stores the main layout's
 * scroll offset, and onFling reads it together with the calendar grid's own scroll. A downward
 * swipe is allowed only when both offsets are 0. onFling stops early if the grid is missing or
 * vertical drift is too large. It then tries the downward case first, then left, then right, by
 * distance and speed.
 */
package org.bravelin.SexBook.presentation.gesture.impl;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.presentation.gesture.IGestureDetector;

public abstract class GenericGestureDetector extends GestureDetector.SimpleOnGestureListener implements IGestureDetector {
    private MainActivity mainActivity;

    private Context context;
    private int initPosScroll;

    public GenericGestureDetector(MainActivity activity) {
        mainActivity = activity;
        context = activity.getApplicationContext();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        LinearLayout lytMain = (LinearLayout) mainActivity.findViewById(R.id.lyt_main);
        if(lytMain != null) {
            initPosScroll = lytMain.getScrollY();
        } else {
            // A non-zero marker, so a downward swipe cannot fire when the main layout is absent.
            initPosScroll = 1;
        }
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Shows the horizontal travel on every fling, before any check.
        Toast.makeText(context, Float.toString(Math.abs(e1.getX() - e2.getX())), Toast.LENGTH_SHORT).show();

        GridView gridView = (GridView) mainActivity.findViewById(R.id.calendar_grid);

        if (gridView == null) {
            return false;
        }

        // Any Throwable from the checks or callbacks is swallowed, so the method still returns
        // false.
        try {

            // This vertical limit applies to all three swipes, the downward one included.
            if (Math.abs(e1.getY() - e2.getY()) > dp(Main.SWIPE_MAX_OFF_PATH)) {
                return false;
            }
            // downward swipe, only when nothing is scrolled
            if(Math.abs(e1.getX() - e2.getX()) < 150  && e2.getY() - e1.getY() > dp(Main.SWIPE_MIN_DISTANCE) && (initPosScroll == 0 && gridView.getScrollY() == 0)) {
                // Horizontal drift must stay under 150 raw pixels, not dp.
                swipeToDown();
            } else if (e1.getX() - e2.getX() > dp(Main.SWIPE_MIN_DISTANCE) && Math.abs(velocityX) > dp(Main.SWIPE_THRESHOLD_VELOCITY)) {
                // right to left swipe
                swipeToLeft();
            } else if (e2.getX() - e1.getX() > dp(Main.SWIPE_MIN_DISTANCE) && Math.abs(velocityX) > dp(Main.SWIPE_THRESHOLD_VELOCITY)) {
                // left to right swipe
                swipeToRight();
            }

        } catch (Throwable throwable) {
        }

        // Reports the fling as not consumed, even after a callback has run.
        return false;
    }

    private float dp(int dp) {
        // Example: at density 2.0, 100 dp gives 200.5; the 0.5 rounding offset is kept because the
        // result stays a float.
        return (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
