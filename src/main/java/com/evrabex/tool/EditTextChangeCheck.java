package com.evrabex.tool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import javax.microedition.midlet.MIDlet;

/**
 * Watches the focus of the text fields laid over the canvas: called each frame by the screens
 * with text input, it hides the soft keyboard once the focus has left the text field that had
 * it.
 */
public class EditTextChangeCheck {
	private static EditTextChangeCheck instance;
	private View lastFocus;

	public static EditTextChangeCheck getInstance() {
		if (instance == null) {
			instance = new EditTextChangeCheck();
		}
		return instance;
	}

	public void checkChange() {
		Activity activity = MIDlet.getActivity();
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (lastFocus instanceof EditText && focus != lastFocus && !(focus instanceof EditText)) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(lastFocus.getWindowToken(), 0);
			}
		}
		lastFocus = focus;
	}
}
