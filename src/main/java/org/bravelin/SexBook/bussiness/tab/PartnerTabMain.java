/*
 * Shows and edits the main data of the partner held by the host PartnerActivity: profile image,
 * rating, name, gender, birthday and the from/to dates. onAttach keeps the activity, opens the
 * shared database connection if none exists yet and builds a list DAO on it. onCreateView then
 * binds each widget from the partner object in turn. Every edit handler writes straight back into
 * that same partner object and sets its changed flag, and most handlers are attached only when
 * isViewEnabled reports an add or modify action. Picks go through dialogs whose callbacks update
 * both the partner and the displayed text or image.
 */
package org.bravelin.SexBook.bussiness.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.PartnerActivity;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.dto.ImageDTO;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWList;
import org.bravelin.SexBook.integration.io.IO;
import org.bravelin.SexBook.libs.DebugLib;
import org.bravelin.SexBook.presentation.dialog.impl.DialogCustomDate;
import org.bravelin.SexBook.presentation.dialog.impl.DialogDate;
import org.bravelin.SexBook.presentation.dialog.impl.DialogImageGallery;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.ViewUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;

/**
     * Fragment PartnerTabMain
     * ( Layout )
     */
	public class PartnerTabMain extends Fragment {

		/**
		 * Application context rather than the activity; used for the database, the file provider
		 * URI and debug toasts.
		 */
		private Context                context;

		/**
		 * Host activity cast in onAttach; its getPartner() is the single model object that every
		 * binding here reads and writes.
		 */
		private PartnerActivity        partnerActivity;

		/**
		 * Lookup DAO over the activity's shared connection; supplies the gender description and
		 * the gender choice list.
		 */
		private SQLiteWList            sqLiteWList;

		private TextView               datBirthDay;

		private TextView               datFrom;

		/**
		 * Kept as a field so the to-date dialog callback can update the label, including the "now"
		 * message.
		 */
		private TextView               datTo;

		private TextView               cmbGender;

		private RatingBar              barLike;

		private AutoCompleteTextView   edtName;

		private ImageView              imagePartner;

		private LinearLayout           lLayoutImagePartner;



		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);

			// The cast requires the host to be a PartnerActivity; any other activity raises
			// ClassCastException here.
			this.partnerActivity = (PartnerActivity) activity;
			this.context = partnerActivity.getApplicationContext();

			// Open connextion DB, the first time and storage for all operations

			if ( partnerActivity.getConnectDB() == null ) {
				partnerActivity.setConnectDB(OpenDB.openDB(context));
			}

			// Built after the null check, so it uses the connection opened here or the one stored
			// by an earlier attach.
			this.sqLiteWList = new SQLiteWList(context, partnerActivity.getConnectDB());
		}


		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}


		@Override //  Layout defined on res/layout
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View                    view;
			// Inflated without attaching to the container; each set* call below finds its widget
			// in this view, shows the partner's current value and, when editable, adds a handler
			// that writes back.
			view = inflater.inflate(R.layout.tab_partner_main, container, false);
			setImage(view);
			setBarLike(view);
			setName(view);
			setGender(view);
			setBirthday(view);
			setFrom(view);
			setTo(view);

			ViewUtils.hideKeyboard(partnerActivity);
			return view;
		}


		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only reports the request and result codes in a debug toast; nothing is read from the
			// returned intent.
			DebugLib.debugToast(context, "YYYYYY Back: requestCode: " + requestCode + " , resultCode: " + resultCode);
		}


		/**
		 * Sets image of user (profile image) ...
		 */
		private void setImage(final View view) {
			lLayoutImagePartner = (LinearLayout) view.findViewById(R.id.lyn_img_tab_partner);
			imagePartner = (ImageView) view. findViewById(R.id.img_tab_partner);

			// A blank image key falls back to the gender default, and so does a key for which IO
			// returns no bitmap (null).
			if ( StringUtils.isNotBlank(partnerActivity.getPartner().getFkImage()) ) {
				Bitmap		image = IO.getImage(partnerActivity.getPartner().getFkImage());
				if ( image != null ) {
					imagePartner.setImageBitmap(image);
				}
				else {	
					setDefaultImage(imagePartner);
				}
			}
			else {
				setDefaultImage(imagePartner);
			}                     

			// In read-only mode no click listener is set, so the image cannot be changed.
			if ( isViewEnabled() ) {
				lLayoutImagePartner.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View clickedView) {
							imageAction(view);
						}
					}
				);
			}
		}



		/**
		 * Sets image of user (profile image) by default for gender ...
		 */
		private void setDefaultImage(ImageView view) {
			// A null gender gives the unknown image; the one gender id compared below gives the
			// woman image and any other non-null id gives the man image.
			if ( partnerActivity.getPartner().getFkSexGender() != null ) {
				if ( partnerActivity.getPartner().getFkSexGender().equals("10000000-0000-0000-0002-f05549f10001") ) {
					view.setImageResource(R.mipmap.generics_woman);
				}
				else {
					view.setImageResource(R.mipmap.generics_man);
				}
			}
			else {
				view.setImageResource(R.mipmap.generics_unknown);
			}
		}



		/**
		 * Manage actions with image
		 */
		private void imageAction(final View view) {

			new DialogSingleChoise(partnerActivity,
				R.string.alertd_title_select_item, R.mipmap.alertd_crud, R.array.source_image_choise) {

				@Override
				public void singleChoiseSelected(int item) {
					// Choice index 1 opens the gallery, 2 removes the image, and any other index,
					// including 0, starts the camera.
					switch (item) {
						case 1:
							selectImageGallery();
							break;
						case 2:
							removeImage(view);
							break;
						default:
							captureImage();
							break;
					}
				}
			};
		}


		/**
		 * Remove image of partner
		 */
		private void removeImage(View view) {
			partnerActivity.getPartner().setIsChanged(true);
			// An empty key fails setImage's isNotBlank check on the next build, so the gender
			// default is shown again.
			partnerActivity.getPartner().setFkImage(""); 

			setDefaultImage((ImageView)view.findViewById(R.id.img_tab_partner));
		}


		/**
		 * Select image on gallery
		 */
		private void selectImageGallery() {
			// Read once here; the callback's position indexes this same list, so the shown bitmap
			// and the stored UUID come from one entry.
			final ArrayList<ImageDTO>    listImage = IO.getListDirTnImage();

			new DialogImageGallery(partnerActivity,
				R.string.alertd_title_select_item, R.mipmap.alertd_image, listImage) {

				@Override
				public void imageSelected(AdapterView<?> parent, View view, int position, long id) {
					imagePartner.setImageBitmap(IO.getImage(listImage.get(position)));
					partnerActivity.getPartner().setFkImage(listImage.get(position).getUuID()); 
					partnerActivity.getPartner().setIsChanged(true);
				}
			};
		}


		/**
		 * Capture new photo and select image
		 */
		private void captureImage() {
			// The target file name is fixed, so each capture overwrites the previous temporary
			// photo.
			File                file = new File(IO.getStringPathImagesFolder(), "tempImage.jpg");
			// FileProvider requires this authority to match a provider declared in the manifest,
			// otherwise getUriForFile throws IllegalArgumentException.
			Uri                 uriBackGroundImage = FileProvider.getUriForFile(context, "org.bravelin.sexbook.provider", file);

			Intent              callCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT tells the camera app to write the full-size image to this URI instead
			// of returning a thumbnail.
			callCamera.putExtra(MediaStore.EXTRA_OUTPUT, uriBackGroundImage);

			// Capture image
			partnerActivity.startActivityForResult(callCamera, Constants.ANDROID_RESULT_CAMERA);
		}


		/**
		 * Set bar like
		 */
		private void setBarLike(View view) {
			barLike = (RatingBar) view.findViewById(R.id.barPleasure);

			// Partners of type "M" get no rating; INVISIBLE hides the bar but keeps its space in
			// the layout.
			if ( partnerActivity.getPartner().getFlagTypePartner().equals("M") ) {
				barLike.setVisibility(View.INVISIBLE);
			}
			else {
				barLike.setEnabled(isViewEnabled());

				// Set before the listener is registered, so loading the stored value does not mark
				// the partner changed.
				barLike.setRating(partnerActivity.getPartner().getPleasure());
				barLike.setOnRatingBarChangeListener(
					new RatingBar.OnRatingBarChangeListener() {
						@Override
						public void onRatingChanged(RatingBar ratingBar, float newRating, boolean fromUser) {
							partnerActivity.getPartner().setIsChanged(true);
							partnerActivity.getPartner().setPleasure(newRating);
						}
					}
				);
			}
		}


		/**
		 * Sets user (name) ...
		 */
		private void setName(View view) {
			edtName = (AutoCompleteTextView) view.findViewById(R.id.edt_tab_partner_name);
			// Filled before the watcher is added for the same reason: the initial text must not
			// set the changed flag.
			edtName.setText(partnerActivity.getPartner().getName());

			if ( isViewEnabled() ) {
				edtName.addTextChangedListener(
					new TextWatcher () {
						@Override
						public void afterTextChanged(Editable arg0) {
							partnerActivity.getPartner().setIsChanged(true);
							partnerActivity.getPartner().setName(arg0.toString());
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
			else {
				edtName.setEnabled(false);
			}
		}


		/**
		 * Select gender value from sqLite
		 */
		private void setGender(final View view) {
			cmbGender = (TextView) view.findViewById(R.id.cmb_tab_partner_gender);
			// Keeps the soft keyboard hidden whenever this window takes focus.
			partnerActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


			if ( StringUtils.isNotBlank(partnerActivity.getPartner().getFkSexGender()) ) {
				// Resolves the stored gender id to its display text through the sex_gender table
				// keyed by id_gender.
				String descGender = sqLiteWList.getGenericDescById("sex_gender",
					"id_gender", partnerActivity.getPartner().getFkSexGender());
				cmbGender.setText(descGender);
			}
			else {
				cmbGender.setText(R.string.message_item_empty);
			}

			if ( isViewEnabled() ) {
				cmbGender.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View clickedView) {
							ViewUtils.hideKeyboard(partnerActivity);

							// Re-read from the database on every click; the dialog's item index
							// maps directly into this list.
							final ArrayList<CodeDescriptionDTO>  choiseTitles = sqLiteWList.getGenericListDesc("sex_gender",
								"id_gender");


							new DialogSingleChoise(partnerActivity,
								R.string.alertd_title_select_gender, R.mipmap.alertd_list, choiseTitles) {

								@Override
								public void singleChoiseSelected(int item) {
									cmbGender.setText(choiseTitles.get(item).getDescription());
									partnerActivity.getPartner().setIsChanged(true);
									// Stores the code, not the description, so later loads resolve
									// the text again through getGenericDescById.
									partnerActivity.getPartner().setFkSexGender(choiseTitles.get(item).getCode());  

									// If partened hasn't own image, reset image to default with select gender
									if ( StringUtils.isBlank(partnerActivity.getPartner().getFkImage()) ) {
										setDefaultImage((ImageView)view.findViewById(R.id.img_tab_partner));
									}
								}
							};
						}
					}
				);
			}
			else {
				cmbGender.setEnabled(false);
			}
		}


		/**
		 * Shows the birthday and select it ...
		 */
		private void setBirthday(View view) {
			datBirthDay = (TextView) view.findViewById(R.id.dat_tab_partner_birthday);

			// A null or invalid birthday shows the empty-date message instead of a date.
			if (partnerActivity.getPartner().getBirthday() == null || !partnerActivity.getPartner().getBirthday().getIsValid()) {
				datBirthDay.setText(R.string.message_date_empty);
			}
			else {
				datBirthDay.setText(partnerActivity.getPartner().getBirthday().toString());            
			}

			if ( isViewEnabled() ) {
				datBirthDay.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ViewUtils.hideKeyboard(partnerActivity);
							setDateBirthday();
						}
					}
				);
			}
		}


		/**
		 * Shows from date and select it ...
		 */
		private void setFrom(View view) {
			datFrom = (TextView) view.findViewById(R.id.dat_tab_partner_dateFrom);

			// Masturbation not set date from/to together
			if ( partnerActivity.getPartner().getFlagTypePartner().equals("M") ) {

				final LinearLayout           lLayoutFromTo = (LinearLayout) view.findViewById(R.id.lly_tab_partner_dateFromTo);
				// Hides the whole from/to row for this partner type, and no from-date listener is
				// attached.
				lLayoutFromTo.setVisibility(View.INVISIBLE);
			}
			else {
				if (partnerActivity.getPartner().getFromDate() == null || !partnerActivity.getPartner().getFromDate().getIsValid()) {
					datFrom.setText(R.string.message_date_empty);
				}
				else {
					datFrom.setText(partnerActivity.getPartner().getFromDate().toString());         
				}

				if ( isViewEnabled() ) {
					datFrom.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ViewUtils.hideKeyboard(partnerActivity);
								setDateTogetherFrom();
							}
						}
					);
				}
			}
		}


		/**
		 * Shows to date and select it ...
		 */
		private void setTo(View view) {
			datTo = (TextView) view.findViewById(R.id.dat_tab_partner_dateTo);

			if (partnerActivity.getPartner().getToDate() == null || !partnerActivity.getPartner().getToDate().getIsValid()) {
				datTo.setText(R.string.message_date_empty);
			}
			else if ("01/01/2035".equals(partnerActivity.getPartner().getToDate().toString())) {
				datTo.setText(R.string.message_date_now);
			}
			else {
				datTo.setText(partnerActivity.getPartner().getToDate().toString());        
			}

			if ( isViewEnabled() ) {
				datTo.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ViewUtils.hideKeyboard(partnerActivity);
							setDateTogetherTo();
						}
					}
				);
			}
		}


		/**
		 * Select birthday ...
		 */
		private void setDateBirthday() {
			DateIntDTO              date;

			// The dialog opens on today when the birthday is null, invalid or renders blank;
			// otherwise it opens on the stored date.
			if ( partnerActivity.getPartner().getBirthday() == null || !partnerActivity.getPartner().getBirthday().getIsValid() ||
				StringUtils.isBlank(partnerActivity.getPartner().getBirthday().toString()) ) {
				date = CalendarUtils.getToday();
				
			}
			else {
				date = partnerActivity.getPartner().getBirthday();        
			}

			new DialogDate(partnerActivity, date, null, null) {

				@Override
				public void dateChanged(DateIntDTO date) {
					// The picked date replaces the stored one and the label shows its toString,
					// the same format setBirthday uses.
					partnerActivity.getPartner().setBirthday(date);
					partnerActivity.getPartner().setIsChanged(true);

					datBirthDay.setText(date.toString());
				}
			};
		}


		/**
		 * Select from date and compare with to date (from <= to)
		 */
		private void setDateTogetherFrom() {
			DateIntDTO              date;

			if ( partnerActivity.getPartner().getFromDate() == null || !partnerActivity.getPartner().getFromDate().getIsValid() ||
			    StringUtils.isBlank(partnerActivity.getPartner().getFromDate().toString()) ) {
				date = CalendarUtils.getToday();
			}
			else {
				date = partnerActivity.getPartner().getFromDate();        
			}
			// The partner's to-date goes in the fourth argument with the third null;
			// setDateTogetherTo mirrors this with the from-date as the third.
			new DialogDate(partnerActivity, date, null, partnerActivity.getPartner().getToDate()) {

				@Override
				public void dateChanged(DateIntDTO date) {
					partnerActivity.getPartner().setFromDate(date);
					partnerActivity.getPartner().setIsChanged(true);

					datFrom.setText(date.toString());
				}
			};
		}


		/**
		 * Select to date and compare with from date (to => from)
		 */
		private void setDateTogetherTo() {
			DateIntDTO              date;

			if ( partnerActivity.getPartner().getToDate() == null || !partnerActivity.getPartner().getToDate().getIsValid() ||
			    StringUtils.isBlank(partnerActivity.getPartner().getToDate().toString()) ) {
				date = CalendarUtils.getToday();
			}
			else {
				date = partnerActivity.getPartner().getToDate();        
			}
			// Unlike the other pickers this uses DialogCustomDate.
			new DialogCustomDate(partnerActivity, date, partnerActivity.getPartner().getFromDate(), null) {

				@Override
				public void dateChanged(DateIntDTO date) {
					partnerActivity.getPartner().setToDate(date);
					partnerActivity.getPartner().setIsChanged(true);

					// For example, picking 01/01/2035 stores that date but shows the "now" text,
					// matching setTo.
					if ( "01/01/2035".equals(date.toString())) {
						datTo.setText(R.string.message_date_now);
					}
					else {
						datTo.setText(date.toString());
					}
				}
			};
		}


		/**
		 * True only for "action_mod" and "action_add"; any other action makes the tab read-only.
		 * The action must be non-null because equals is called on it.
		 */
		private Boolean isViewEnabled() {
			if ( partnerActivity.getPartner().getAction().equals("action_mod") ||
			     partnerActivity.getPartner().getAction().equals("action_add") ) {
				return true;
			}
			return false;
		}
	}
