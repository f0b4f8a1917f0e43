/*
 * Inflates the partner privacy tab for the host PartnerActivity and hides the keyboard;
 * onCreateView binds no widgets itself. setIsPrivacy attaches a click handler to a check box found
 * by id that marks the shared partner as changed.
 */
package org.bravelin.SexBook.bussiness.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.PartnerActivity;
import org.bravelin.SexBook.utils.ViewUtils;

/**
     * Fragment PartnerTabPrivacy
     * ( Layout )
     */
	public class PartnerTabPrivacy extends Fragment {

		private Context                context;

		private PartnerActivity        partnerActivity;

		/**
		 * Holds the last box bound by setIsPrivacy, which its click listener reads.
		 */
		CheckBox                       chkBox;


		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);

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
			view = inflater.inflate(R.layout.tab_partner_privacy, container, false);
			ViewUtils.hideKeyboard(partnerActivity);
			return view;
		}


		/**
		 * Marks the partner as changed when the privacy check box is clicked ...
		 */
		private void setIsPrivacy(View view, final Integer checkBoxId) {
			// The id must exist in the given view, otherwise findViewById returns null and
			// setOnClickListener fails.
			chkBox = (CheckBox) view.findViewById(checkBoxId);

			chkBox.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Any click sets the changed flag, whether the box ends up checked or
						// unchecked.
						partnerActivity.getPartner().setIsChanged(true);
						chkBox.isChecked();
					}
				}
			);
		}


		/**
		 * True only for "action_mod" and "action_add"; any other action counts as read-only.
		 */
		private Boolean isViewEnabled() {
			if ( partnerActivity.getPartner().getAction().equals("action_mod") ||
			     partnerActivity.getPartner().getAction().equals("action_add") ) {
				return true;
			}
			return false;
		}
	}
