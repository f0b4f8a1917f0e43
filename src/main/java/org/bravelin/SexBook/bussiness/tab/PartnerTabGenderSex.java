/*
 * Shows the sex-specific measurements of the partner in one tab, choosing its layout from the
 * partner's gender key. onAttach stores the host activity and builds the list lookup helper.
 * onCreateView then picks one of three layouts and runs only the setup methods for the controls
 * that layout contains. Every setup reads its value from the partner object held by the activity.
 * When isViewEnabled allows editing, user changes are written back to that same object and the
 * partner is marked changed. Measures use number pickers, two lists use single-choice dialogs
 * backed by lookup tables, and a checkbox and a date dialog cover the rest.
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
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.PartnerActivity;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWList;
import org.bravelin.SexBook.presentation.dialog.impl.DialogDate;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.IntegerUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.ViewUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;

public class PartnerTabGenderSex extends Fragment {
    /**
     * Application context, used inside the dialog callbacks to load the empty-measures string; set
     * in onAttach.
     */
    private Context context;
    /**
     * Lookup helper over the activity's open database connection; built in onAttach, which runs
     * before onCreateView.
     */
    private SQLiteWList sqLiteWList;
    private PartnerActivity partnerActivity;

    /**
     * These control fields are assigned only by the setup methods of the layout in use; those of
     * the other layout stay null.
     */
    private NumberPicker npkPenisLenght;
    private NumberPicker npkPenisGirth;
    private TextView cmbBreastSize;
    private TextView cmbBreastCup;
    private CheckBox chkMensesIsRegular;
    private TextView datMensesFirstDate;
    private NumberPicker npkMensesNumDayInterval;
    private NumberPicker npkMensesNumDay;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a PartnerActivity; any other activity makes this cast throw
        // ClassCastException.
        partnerActivity = (PartnerActivity) activity;
        context = partnerActivity.getApplicationContext();
        sqLiteWList = new SQLiteWList(context, partnerActivity.getConnectDB());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // The first fixed key gives the male layout with two pickers, and the second gives the
        // female layout with six controls. Any other value, null included since equals is called
        // on the literal, gives the undefined layout with no controls wired.
        if ("10000000-0000-0000-0002-f05549f10000".equals(partnerActivity.getPartner().getFkSexGender())) {
            view = inflater.inflate(R.layout.tab_partner_gender_male, container, false);
            setPenisLenght(view);
            setPenisGirth(view);
        } else if ("10000000-0000-0000-0002-f05549f10001".equals(partnerActivity.getPartner().getFkSexGender())) {
            view = inflater.inflate(R.layout.tab_partner_gender_female, container, false);
            setBreastSize(view);
            setBreastCup(view);
            setMensesIsRegular(view);
            setMensesFirstDate(view);
            setMensesNumDayInterval(view);
            setMensesNumDay(view);
        } else {
            view = inflater.inflate(R.layout.tab_partner_gender_undefined, container, false);
        }
        ViewUtils.hideKeyboard(partnerActivity);
        return view;
    }

    private void setPenisLenght(View view) {
        npkPenisLenght = view.findViewById(R.id.npk_tab_partner_penis_lenght);
        npkPenisLenght.setEnabled(isViewEnabled());
        npkPenisLenght.setMinValue(0);
        npkPenisLenght.setMaxValue(40);
        // With wrapping on, the wheel rolls from 40 back to 0 and from 0 up to 40.
        npkPenisLenght.setWrapSelectorWheel(true);
        npkPenisLenght.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        ViewUtils.setDividerColor(npkPenisLenght, R.color.black);
        // An unset length shows 0; a stored 15 shows 15.
        if (IntegerUtils.isValued(partnerActivity.getPartner().getMeasurePenisLenght())) {
            npkPenisLenght.setValue(partnerActivity.getPartner().getMeasurePenisLenght());
        } else {
            npkPenisLenght.setValue(0);
        }
        // Each wheel step writes the new value into the partner at once and flags it changed.
        npkPenisLenght.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int valueOld, int valueNew) {
                partnerActivity.getPartner().setIsChanged(true);
                partnerActivity.getPartner().setMeasurePenisLenght(valueNew);
            }
        });
    }

    private void setPenisGirth(View view) {
        npkPenisGirth = view.findViewById(R.id.npk_tab_partner_penis_girth);
        npkPenisGirth.setEnabled(isViewEnabled());
        npkPenisGirth.setMinValue(0);
        // Girth uses the range 0 to 30 with wrapping; otherwise it is set up like the length.
        npkPenisGirth.setMaxValue(30);
        npkPenisGirth.setWrapSelectorWheel(true);
        npkPenisGirth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        ViewUtils.setDividerColor(npkPenisGirth, R.color.black);
        if (IntegerUtils.isValued(partnerActivity.getPartner().getMeasurePenisGirth())) {
            npkPenisGirth.setValue(partnerActivity.getPartner().getMeasurePenisGirth());
        } else {
            npkPenisGirth.setValue(0);
        }
        npkPenisGirth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int valueOld, int valueNew) {
                partnerActivity.getPartner().setIsChanged(true);
                partnerActivity.getPartner().setMeasurePenisGirth(valueNew);
            }
        });
    }

    private void setBreastSize(View view) {
        String value;
        cmbBreastSize = view.findViewById(R.id.cmb_tab_partner_breast_size);
        // A blank key shows the empty-measures message; otherwise the description is read from
        // female_size by its id_size column.
        if (StringUtils.isNotBlank(partnerActivity.getPartner().getFkMeasureBreastSize())) {
            value = sqLiteWList.getGenericDescById("female_size", "id_size",  partnerActivity.getPartner().getFkMeasureBreastSize());
            cmbBreastSize.setText(value);
        } else {
            cmbBreastSize.setText(R.string.message_measures_empty);
        }
        if (isViewEnabled()) {
            cmbBreastSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewUtils.hideKeyboard(partnerActivity);
                    // The list is reloaded on every tap, and the entry whose code equals the null
                    // marker stands for "no size".
                    final ArrayList<CodeDescriptionDTO> choiseTitles = sqLiteWList.getGenericListNullDesc("female_size", "id_size");
                    new DialogSingleChoise(partnerActivity, R.string.alertd_title_select_characteristics, R.mipmap.alertd_list, choiseTitles) {
                        @Override
                        public void singleChoiseSelected(int itemSelected) {
                            String value;
                            // The null-marker entry shows the empty-measures message instead of a
                            // description; the chosen entry's code, marker included, is stored as
                            // the partner's key.
                            value = (choiseTitles.get(itemSelected).getCode().equals("__QUERY_ENGINE_FIELD_NULL__")) ? context.getString(R.string.message_measures_empty) : choiseTitles.get(itemSelected).getDescription();
                            cmbBreastSize.setText(value);
                            partnerActivity.getPartner().setIsChanged(true);
                            partnerActivity.getPartner().setFkMeasureBreastSize(choiseTitles.get(itemSelected).getCode());
                        }
                    };
                }
            });
        }
    }

    private void setBreastCup(View view) {
        String value;
        cmbBreastCup = view.findViewById(R.id.cmb_tab_partner_breast_cup);
        // Cup descriptions come from female_cups by id_cup; a blank key shows the empty-item
        // message.
        if (StringUtils.isNotBlank(partnerActivity.getPartner().getFkMeasureBreastCup())) {
            value = sqLiteWList.getGenericDescById("female_cups", "id_cup", partnerActivity.getPartner().getFkMeasureBreastCup());
            cmbBreastCup.setText(value);
        } else {
            cmbBreastCup.setText(R.string.message_item_empty);
        }
        if (isViewEnabled()) {
            cmbBreastCup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewUtils.hideKeyboard(partnerActivity);
                    final ArrayList<CodeDescriptionDTO> choiseTitles = sqLiteWList.getGenericListNullDesc("female_cups", "id_cup");
                    new DialogSingleChoise(partnerActivity, R.string.alertd_title_select_characteristics, R.mipmap.alertd_list, choiseTitles) {
                        @Override
                        public void singleChoiseSelected(int itemSelected) {
                            String value;
                            // The null-marker entry shows the empty-measures message, and the
                            // chosen code is stored whichever entry it is.
                            value = (choiseTitles.get(itemSelected).getCode().equals("__QUERY_ENGINE_FIELD_NULL__")) ? context.getString(R.string.message_measures_empty) : choiseTitles.get(itemSelected).getDescription();
                            cmbBreastCup.setText(value);
                            partnerActivity.getPartner().setIsChanged(true);
                            partnerActivity.getPartner().setFkMeasureBreastCup(choiseTitles.get(itemSelected).getCode());
                        }
                    };
                }
            });
        }
    }

    private void setMensesIsRegular(View view) {
        chkMensesIsRegular = view.findViewById(R.id.chk_tab_partner_menses_is_regular);
        // A null flag is treated like false: the box keeps its inflated state and is checked only
        // for a stored true.
        if (partnerActivity.getPartner().getMensesIsRegular() != null && partnerActivity.getPartner().getMensesIsRegular()) {
            chkMensesIsRegular.setChecked(true);
        }
        chkMensesIsRegular.setEnabled(isViewEnabled());
        if (isViewEnabled()) {
            // The click listener runs after the box has toggled, so isChecked already gives the
            // new state that is copied into the partner.
            chkMensesIsRegular.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    partnerActivity.getPartner().setIsChanged(true);
                    partnerActivity.getPartner().setMensesIsRegular(chkMensesIsRegular.isChecked());
                }
            });
        }
    }

    private void setMensesFirstDate(View view) {
        datMensesFirstDate = view.findViewById(R.id.dat_tab_partner_menses_first_date);
        // The date text is shown only when a date is present and flagged valid; otherwise the
        // empty-date message appears.
        if (partnerActivity.getPartner().getMensesFirstDate() != null && partnerActivity.getPartner().getMensesFirstDate().getIsValid()) {
            datMensesFirstDate.setText(partnerActivity.getPartner().getMensesFirstDate().toString());
        } else {
            datMensesFirstDate.setText(R.string.message_date_empty);
        }
        if (isViewEnabled()) {
            datMensesFirstDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewUtils.hideKeyboard(partnerActivity);
                    setDateMensesFirs();
                }
            });
        }
    }

    /**
     * Opens the date dialog on the stored date when it is present, valid and prints as non-blank
     * text, and otherwise on today's date.
     */
    private void setDateMensesFirs() {
        DateIntDTO dateIntDTO;
        if (partnerActivity.getPartner().getMensesFirstDate() != null && partnerActivity.getPartner().getMensesFirstDate().getIsValid() && StringUtils.isNotBlank(partnerActivity.getPartner().getMensesFirstDate().toString())) {
            dateIntDTO = partnerActivity.getPartner().getMensesFirstDate();
        } else {
            dateIntDTO = CalendarUtils.getToday();
        }
        // The dialog hands the picked date to dateChanged, which stores it in the partner, flags
        // the change and shows its text in the field.
        new DialogDate(partnerActivity, dateIntDTO, null, null) {
            @Override
            public void dateChanged(DateIntDTO dateIntDTO) {
                partnerActivity.getPartner().setMensesFirstDate(dateIntDTO);
                partnerActivity.getPartner().setIsChanged(true);
                datMensesFirstDate.setText(dateIntDTO.toString());
            }
        };
    }

    private void setMensesNumDayInterval(View view) {
        npkMensesNumDayInterval = view.findViewById(R.id.npk_tab_partner_menses_num_day_interval);
        npkMensesNumDayInterval.setEnabled(isViewEnabled());
        npkMensesNumDayInterval.setMinValue(0);
        // The interval uses the range 0 to 10 with wrapping; an unset value shows 0.
        npkMensesNumDayInterval.setMaxValue(10);
        npkMensesNumDayInterval.setWrapSelectorWheel(true);
        npkMensesNumDayInterval.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        ViewUtils.setDividerColor(npkMensesNumDayInterval, R.color.black);
        if (IntegerUtils.isValued(partnerActivity.getPartner().getMensesNumDayInterval())) {
            npkMensesNumDayInterval.setValue(partnerActivity.getPartner().getMensesNumDayInterval());
        } else {
            npkMensesNumDayInterval.setValue(0);
        }
        npkMensesNumDayInterval.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int valueOld, int valueNew) {
                partnerActivity.getPartner().setIsChanged(true);
                partnerActivity.getPartner().setMensesNumDayInterval(valueNew);
            }
        });
    }

    private void setMensesNumDay(View view) {
        npkMensesNumDay = view.findViewById(R.id.npk_tab_partner_menses_num_day);
        npkMensesNumDay.setEnabled(isViewEnabled());
        npkMensesNumDay.setMinValue(0);
        // The day count uses the range 0 to 90 with wrapping; an unset value shows 0.
        npkMensesNumDay.setMaxValue(90);
        npkMensesNumDay.setWrapSelectorWheel(true);
        npkMensesNumDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        ViewUtils.setDividerColor(npkMensesNumDay, R.color.black);
        if (IntegerUtils.isValued(partnerActivity.getPartner().getMensesNumDay())) {
            npkMensesNumDay.setValue(partnerActivity.getPartner().getMensesNumDay());
        } else {
            npkMensesNumDay.setValue(0);
        }
        npkMensesNumDay.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int valueOld, int valueNew) {
                partnerActivity.getPartner().setIsChanged(true);
                partnerActivity.getPartner().setMensesNumDay(valueNew);
            }
        });
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
//private method
////////////////////////////////////////////////////////////////////////////////////////////////////
    private Boolean isViewEnabled() {
        // Editing is allowed only for the actions "action_mod" and "action_add"; any other action
        // keeps every control read-only.
        if (partnerActivity.getPartner().getAction().equals("action_mod") || partnerActivity.getPartner().getAction().equals("action_add")) {
            return true;
        } else {
            return false;
        }
    }
}
