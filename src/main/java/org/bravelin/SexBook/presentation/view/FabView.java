/*
 * Draws its drawable stretched over its whole bounds and is clickable from construction. hideFab
 * and showFab animate translationY and record the state that isHidden reports; visibility never
 * changes, so a hidden button still takes its layout space.
 */
package org.bravelin.SexBook.presentation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Floating action button: draws its icon; hiding and showing slide it off the screen and back
 * without changing its visibility.
 */
public class FabView extends View {

	private static final int ANIMATION_MILLIS = 200;

	private Drawable fabDrawable;
	private boolean hidden = false;

	public FabView(Context context) {
		this(context, null);
	}

	public FabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
	}

	public void setFabDrawable(Drawable fabDrawable) {
		this.fabDrawable = fabDrawable;
		invalidate();
	}

	public void hideFab() {
		hidden = true;
		// Moving down twice its height puts it below its own slot; with a height of 0 before
		// layout it does not move.
		animate().translationY(getHeight() * 2).setDuration(ANIMATION_MILLIS);
	}

	public void showFab() {
		hidden = false;
		animate().translationY(0).setDuration(ANIMATION_MILLIS);
	}

	public boolean isHidden() {
		return hidden;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (fabDrawable != null) {
			fabDrawable.setBounds(0, 0, getWidth(), getHeight());
			fabDrawable.draw(canvas);
		}
	}
}
