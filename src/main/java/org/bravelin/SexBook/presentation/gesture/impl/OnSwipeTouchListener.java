/*
 * Passes every touch to a GestureDetector whose listener turns a fling into onSwipeLeft or
 * onSwipeRight; both do nothing until a subclass overrides them. The thresholds from Main are in
 * dp and are converted to pixels with the screen density.
 */
package org.bravelin.SexBook.presentation.gesture.impl;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.bravelin.SexBook.conf.Main;

/**
 * Touch listener that reports horizontal swipes; override onSwipeLeft and onSwipeRight.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	private final Context context;
	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context context) {
		this.context = context;
		this.gestureDetector = new GestureDetector(context, new GestureListener());
	}

	public void onSwipeLeft() {
	}

	public void onSwipeRight() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Adds 0.5 but keeps the float, so 100 dp at density 1.5 compares against 150.5 pixels.
	 */
	private float dp(int dp) {
		return (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Claiming the down event is what lets the detector follow the rest of the gesture and
			// report the fling.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null || Math.abs(e1.getY() - e2.getY()) > dp(Main.SWIPE_MAX_OFF_PATH)
					|| Math.abs(velocityX) <= dp(Main.SWIPE_THRESHOLD_VELOCITY)) {
				return false;
			}
			if (e1.getX() - e2.getX() > dp(Main.SWIPE_MIN_DISTANCE)) {
				onSwipeLeft();
				return true;
			}
			if (e2.getX() - e1.getX() > dp(Main.SWIPE_MIN_DISTANCE)) {
				onSwipeRight();
				return true;
			}
			return false;
		}
	}
}
