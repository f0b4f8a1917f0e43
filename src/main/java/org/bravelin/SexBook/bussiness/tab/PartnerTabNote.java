/*
 * Shows the free-text note of the partner held by the host PartnerActivity. For add or modify
 * actions, each edit is written back into that shared partner object and marks it changed. For any
 * other action the note field is shown disabled.
 */
package org.bravelin.SexBook.bussiness.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.PartnerActivity;
import org.bravelin.SexBook.utils.ViewUtils;

/**
     * Fragment PartnerTabNote
     * ( Layout )
     */
	public class PartnerTabNote extends Fragment {

		private Context                context;

		private PartnerActivity        partnerActivity;

		private EditText               edtNote;


		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);

			// The cast requires a PartnerActivity host and throws ClassCastException otherwise.
			this.partnerActivity = (PartnerActivity) activity;
			this.context = partnerActivity.getApplicationContext();
		}


		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}


		@Override //  Layout defined on res/layout
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View                    view;
			view = inflater.inflate(R.layout.tab_partner_note, container, false);
			setNote(view);

			ViewUtils.hideKeyboard(partnerActivity);
			return view;
		}


		/**
		 * Sets note ...
		 */
		private void setNote(View view) {
			edtNote = (EditText) view.findViewById(R.id.edt_tab_partner_note);
			// Filled before the watcher is added, so loading the stored note does not set the
			// changed flag.
			edtNote.setText(partnerActivity.getPartner().getNote());
			// Disabled in read-only mode; the watcher below is then never attached.
			edtNote.setEnabled(isViewEnabled());

			if ( isViewEnabled() ) {
				edtNote.addTextChangedListener(
					new TextWatcher () {
						@Override
						public void afterTextChanged(Editable arg0) {
							// Runs after every edit, keeping the partner's note in step with the
							// field text.
							partnerActivity.getPartner().setIsChanged(true);
							partnerActivity.getPartner().setNote(arg0.toString());
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}
					}
				);
			}
		}


		/**
		 * True only for "action_mod" and "action_add"; the action must be non-null since equals is
		 * called on it.
		 */
		private Boolean isViewEnabled() {
			if ( partnerActivity.getPartner().getAction().equals("action_mod") ||
			     partnerActivity.getPartner().getAction().equals("action_add") ) {
				return true;
			}
			return false;
		}
	}
