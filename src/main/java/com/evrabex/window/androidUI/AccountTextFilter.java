package com.evrabex.window.androidUI;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps an account field to letters and digits: any other character typed is taken out. */
public class AccountTextFilter implements TextWatcher {

	/** Set while this filter edits the text, whose changes call it again. */
	private boolean filtering;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (filtering) {
			return;
		}
		filtering = true;
		for (int i = s.length() - 1; i >= 0; i--) {
			char c = s.charAt(i);
			boolean ok = c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9';
			if (!ok) {
				s.delete(i, i + 1);
			}
		}
		filtering = false;
	}
}
