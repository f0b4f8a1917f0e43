/*
 * Turns a horizontal swipe across the calendar grid into a month change. The touch-down X is
 * remembered, and on release the travel decides what happens. Rightward travel beyond the
 * threshold moves the calendar forward a month, and leftward travel moves it back, each with a
 * short toast. Every event is then handed to the normal GridView interception logic.
 */
package org.bravelin.SexBook.presentation.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.Toast;

import org.bravelin.SexBook.bussiness.manager.impl.CalendarFragmentManager;
import org.bravelin.SexBook.utils.dto.DateIntDTO;

public class GridViewSwipeAndTouch extends GridView {
    /**
     * Measured in raw pixels, not dp, and compared strictly, so a travel of exactly 100 px changes
     * nothing.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private float startX;

    private float endX;
    private Context context;
    CalendarFragmentManager calendarFragmentManager;
    private DateIntDTO selectedDate;

    public GridViewSwipeAndTouch(Context context, CalendarFragmentManager calendarFragmentManager) {
        super(context);
        this.context = context;
        this.calendarFragmentManager = calendarFragmentManager;


    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = motionevent.getX();
                break;
            case MotionEvent.ACTION_UP:
                endX = motionevent.getX();
                float deltaX = (endX - startX);
                // Example: down at x=50 and up at x=200 gives deltaX=150, which counts as next
                // month; up at x=130 gives 80 and is ignored.
                if (deltaX > 0 && Math.abs(deltaX) > SWIPE_THRESHOLD) {
                    Toast.makeText(context, "DESTRO", Toast.LENGTH_SHORT).show();
                    calendarFragmentManager.setCalendarNextMonth();
                    break;
                } else if (deltaX < 0 && Math.abs(deltaX) > SWIPE_THRESHOLD) {
                    Toast.makeText(context, "SINISTRO", Toast.LENGTH_SHORT).show();
                    calendarFragmentManager.setCalendarPrevMonth();
                    break;
                }
        }
        // The return value comes from the superclass, so swipe detection never decides
        // interception by itself.
        return super.onInterceptTouchEvent(motionevent);
    }

}
