package org.bravelin.SexBook.bussiness.validator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Base of the validators of the tabbed screens: the wrong field is on a page of the pager.
 */
public abstract class AValidatorPager extends AValidator {

	/**
	 * Shows the page, the message, and the field's icon (idResImage) animated.
	 */
	protected void setErrorField(Context context, ViewPager viewPager, int page, int idImageView, int idResImage, String msg) {
		viewPager.setCurrentItem(page);
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		View view = viewPager.findViewById(idImageView);
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(idResImage);
		}
		markField(view);
	}
}
