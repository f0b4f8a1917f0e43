/*
 * Shows and edits the partner's eye colour, hair colour, height and weight in one tab of the
 * partner screen. onAttach takes the host activity and builds the list lookup helper, then
 * onCreateView inflates the layout and calls one setup method per control. Each setup reads the
 * current value from the partner object the activity holds and shows it. When isViewEnabled allows
 * editing, the setup also attaches a handler that writes the new value back to that same partner
 * and marks it changed. The colour fields show a description looked up by key and open a
 * single-choice dialog, while height and weight use number pickers.
 */
package org.bravelin.SexBook.bussiness.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.PartnerActivity;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWList;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;
import org.bravelin.SexBook.utils.IntegerUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.ViewUtils;

public class PartnerTabDesc extends Fragment {
    /**
     * Application context, used inside the dialog callbacks to load the empty-colour string; set
     * in onAttach.
     */
    private Context context;
    /**
     * Lookup helper over the activity's open database connection; built in onAttach, which the
     * fragment lifecycle runs before onCreateView.
     */
    private SQLiteWList sqLiteWList;
    private PartnerActivity partnerActivity;

    private TextView cmbEyes;
    private TextView cmbHair;
    private NumberPicker npkHeight;
    private NumberPicker npkWeight;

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
        view = inflater.inflate(R.layout.tab_partner_desc, container, false);
        setEyes(view);
        setHair(view);
        setHeight(view);
        setWeight(view);
        ViewUtils.hideKeyboard(partnerActivity);
        return view;
    }

    private void setEyes(View view) {
        String value;
        cmbEyes = view.findViewById(R.id.cmb_tab_partner_eyes);
        // A blank or missing key shows the empty-colour message without querying; otherwise the
        // description is read from eyes_color by its id_color column.
        if (StringUtils.isNotBlank(partnerActivity.getPartner().getFkEyesColour())) {
            value = sqLiteWList.getGenericDescById("eyes_color", "id_color", partnerActivity.getPartner().getFkEyesColour());
            cmbEyes.setText(value);
        } else {
            cmbEyes.setText(R.string.message_color_empty);
        }
        if (isViewEnabled()) {
            cmbEyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewUtils.hideKeyboard(partnerActivity);
                    // The choice list is read again on every tap, so it matches the table at that
                    // moment; the entry whose code equals the null marker stands for "no colour".
                    final ArrayList<CodeDescriptionDTO> choiseTitles = sqLiteWList.getGenericListNullDesc("eyes_color", "id_color");
                    new DialogSingleChoise(partnerActivity, R.string.alertd_title_select_color, R.mipmap.alertd_list, choiseTitles) {
                        @Override
                        public void singleChoiseSelected(int itemSelected) {
                            String value;
                            // Picking the null-marker entry shows the empty-colour message instead
                            // of a description; the code written to the partner below is the
                            // chosen entry's code in both cases, marker included.
                            value = (choiseTitles.get(itemSelected).getCode().equals("__QUERY_ENGINE_FIELD_NULL__")) ? context.getString(R.string.message_color_empty) : choiseTitles.get(itemSelected).getDescription();
                            cmbEyes.setText(value);
                            partnerActivity.getPartner().setIsChanged(true);
                            partnerActivity.getPartner().setFkEyesColour(choiseTitles.get(itemSelected).getCode());
                        }
                    };
                }
            });
        }
    }

    private void setHair(View view) {
        String value;
        cmbHair = view.findViewById(R.id.cmb_tab_partner_hair);
        if (StringUtils.isNotBlank(partnerActivity.getPartner().getFkHairColour())) {
            // Same lookup as for the eyes, against the hair_color table.
            value = sqLiteWList.getGenericDescById("hair_color", "id_color",  partnerActivity.getPartner().getFkHairColour());
            cmbHair.setText(value);
        } else {
            cmbHair.setText(R.string.message_color_empty);
        }
        if (isViewEnabled()) {
            cmbHair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewUtils.hideKeyboard(partnerActivity);
                    final ArrayList<CodeDescriptionDTO> choiseTitles = sqLiteWList.getGenericListNullDesc("hair_color", "id_color");
                    new DialogSingleChoise(partnerActivity, R.string.alertd_title_select_color, R.mipmap.alertd_list, choiseTitles) {
                        @Override
                        public void singleChoiseSelected(int itemSelected) {
                            String value;
                            value = (choiseTitles.get(itemSelected).getCode().equals("__QUERY_ENGINE_FIELD_NULL__")) ? context.getString(R.string.message_color_empty) : choiseTitles.get(itemSelected).getDescription();
                            cmbHair.setText(value);
                            partnerActivity.getPartner().setIsChanged(true);
                            partnerActivity.getPartner().setFkHairColour(choiseTitles.get(itemSelected).getCode());
                        }
                    };
                }
            });
        }
    }

    private void setHeight(View view) {
        npkHeight = view.findViewById(R.id.npk_tab_partner_height);
        // In read-only mode the picker is disabled, though the change listener below is still
        // attached.
        npkHeight.setEnabled(isViewEnabled());
        npkHeight.setMinValue(0);
        npkHeight.setMaxValue(250);
        // Without wrapping the wheel stops at 0 and 250 instead of rolling over.
        npkHeight.setWrapSelectorWheel(false);
        // Keeps focus off the picker's inner text field, so the value changes only by scrolling
        // and no keyboard opens.
        npkHeight.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        ViewUtils.setDividerColor(npkHeight, R.color.black);
        // An unset height shows 0, the picker's lowest value; a stored 180 shows 180.
        if (IntegerUtils.isValued(partnerActivity.getPartner().getHeight())) {
            npkHeight.setValue(partnerActivity.getPartner().getHeight());
        } else {
            npkHeight.setValue(0);
        }
        // Each step of the wheel, for example 180 to 181, is written straight into the partner and
        // flags it changed; nothing is buffered in the fragment.
        npkHeight.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int valueOld, int valueNew) {
                partnerActivity.getPartner().setIsChanged(true);
                partnerActivity.getPartner().setHeight(valueNew);
            }
        });
    }

    private void setWeight(View view) {
        npkWeight = view.findViewById(R.id.npk_tab_partner_weight);
        npkWeight.setEnabled(isViewEnabled());
        npkWeight.setMinValue(0);
        // Weight uses the range 0 to 200, without wrapping; otherwise it is set up like the
        // height.
        npkWeight.setMaxValue(200);
        npkWeight.setWrapSelectorWheel(false);
        npkWeight.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        ViewUtils.setDividerColor(npkWeight, R.color.black);
        if (IntegerUtils.isValued(partnerActivity.getPartner().getWeight())) {
            npkWeight.setValue(partnerActivity.getPartner().getWeight());
        } else {
            npkWeight.setValue(0);
        }
        npkWeight.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int valueOld, int valueNew) {
                partnerActivity.getPartner().setIsChanged(true);
                partnerActivity.getPartner().setWeight(valueNew);
            }
        });
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
//private method
////////////////////////////////////////////////////////////////////////////////////////////////////
    private Boolean isViewEnabled() {
        // Editing is allowed only when the partner's action is "action_mod" or "action_add"; any
        // other action leaves the tab read-only.
        if (partnerActivity.getPartner().getAction().equals("action_mod") || partnerActivity.getPartner().getAction().equals("action_add")) {
            return true;
        } else {
            return false;
        }
    }
}
