package com.evrabex.window;

import android.widget.BaseAdapter;

/** The rows of a DropDownListView: the usual adapter, plus the text a chosen row puts in the field. */
public abstract class DropListAdapter extends BaseAdapter {

	/** The text that choosing row idx puts into the DropDownListView's text field. */
	public abstract String getTextBySelectItem(int idx);
}
