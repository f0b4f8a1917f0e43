package org.bravelin.SexBook.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import org.bravelin.SexBook.libs.DebugLib;

public final class ViewUtils {

	private ViewUtils(){

		super();

	}

	// Hides the soft keyboard; works before any view has the focus.
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// Colours the picker's selection divider with a colour resource; the platform has no public setter.
	public static void setDividerColor(NumberPicker picker, int colorResId) {
		try {
			Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
			field.setAccessible(true);
			field.set(picker, new ColorDrawable(ContextCompat.getColor(picker.getContext(), colorResId)));
			picker.invalidate();
		} catch (NoSuchFieldException | IllegalAccessException e) {
			DebugLib.debugLog("ViewUtils", "setDividerColor", e.getMessage());
		}
	}

}
