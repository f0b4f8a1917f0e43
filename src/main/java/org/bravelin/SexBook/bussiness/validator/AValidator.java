package org.bravelin.SexBook.bussiness.validator;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.bravelin.SexBook.presentation.view.ViewAnimation;

/**
 * Base of the validators: shows where a field is wrong.
 */
public abstract class AValidator {

	/**
	 * Writes the message as a red hint on the (blank) edit field, gives it the focus and animates its icon.
	 */
	protected void setErrorHint(Activity activity, int idEditText, String msg, int idImageView) {
		EditText editText = (EditText) activity.findViewById(idEditText);
		if (editText != null) {
			editText.setHint(msg);
			editText.setHintTextColor(Color.RED);
			editText.requestFocus();
		}
		markField(activity.findViewById(idImageView));
	}

	protected void markField(View view) {
		if (view instanceof ImageView) {
			view.startAnimation(new ViewAnimation());
		}
	}
}
