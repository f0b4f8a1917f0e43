package org.bravelin.SexBook.bussiness.tab;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.EventActivity;
import org.bravelin.SexBook.utils.ViewUtils;

/**
 * Fragment EventTabNote: the note of the event, editable while it is added or modified.
 */
public class EventTabNote extends Fragment {

	private EventActivity eventActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.eventActivity = (EventActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_event_note, container, false);
		EditText edtNote = (EditText) view.findViewById(R.id.edt_tab_event_note);
		// The note is loaded before the watcher is added, so showing it does not mark the event
		// as changed.
		edtNote.setText(eventActivity.getEvent().getNote());
		String action = eventActivity.getEvent().getAction();
		boolean enabled = action.equals("action_mod") || action.equals("action_add");
		edtNote.setEnabled(enabled);
		if (enabled) {
			edtNote.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable text) {
					eventActivity.getEvent().setIsChanged(true);
					eventActivity.getEvent().setNote(text.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence text, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence text, int start, int before, int count) {
				}
			});
		}
		ViewUtils.hideKeyboard(eventActivity);
		return view;
	}
}
