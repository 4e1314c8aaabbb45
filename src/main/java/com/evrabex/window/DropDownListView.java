package com.evrabex.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.vngame.gunny.R;

/**
 * A text field with a drop-down list of choices (the remembered accounts), used in layout/login.xml.
 * Its first child holds the EditText and the drop button (id DropButton); the list is added below
 * them. The drop button opens and closes the list; choosing a row puts the adapter's text for it
 * into the field, closes the list and reports event 0 with the row as value.
 */
public class DropDownListView extends LinearLayout {

	private EditText editText;
	private ListView listView;
	private DropListAdapter adapter;
	private IEventCallback eventCallback;

	public DropDownListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		editText = findEditText(this);
		listView = new ListView(getContext());
		listView.setBackgroundColor(0xe0202020);
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(position);
			}
		});
		addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		View button = findViewById(R.id.DropButton);
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setVisibility(listView.getVisibility() != View.VISIBLE);
				}
			});
		}
	}

	private static EditText findEditText(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				EditText e = findEditText(g.getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	private void select(int position) {
		if (adapter != null && position >= 0 && position < adapter.getCount()) {
			editText.setText(adapter.getTextBySelectItem(position));
			editText.setSelection(editText.getText().length());
		}
		setVisibility(false);
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, position), this);
		}
	}

	public void setAdapter(DropListAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	/** The text field. */
	public EditText getEditText() {
		return editText;
	}

	/** Opens (true) or closes (false) the drop-down list; an empty list stays closed. */
	public void setVisibility(boolean visible) {
		boolean show = visible && adapter != null && adapter.getCount() > 0;
		if (show) {
			adapter.notifyDataSetChanged();
		}
		listView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

}
