/*
 * Builds the main tab of a favorite-event editor, binding the icon, favorite title, title,
 * location and partner widgets to the favorite event held by the host FavoriteEventActivity.
 * onAttach shares one database connection through the host, opening it only if none exists yet,
 * and wraps it in icon, list and partner data-access objects that the view setup then queries.
 * onCreateView inflates the layout and runs one setter per field. Each setter fills its widget
 * from the shared event and, only when isViewEnabled reports add or modify mode, attaches
 * listeners that write edits back and raise the event's changed flag. In other modes the text
 * fields are disabled and the pickers get no listener.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.FavoriteEventActivity;
import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWIcon;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWList;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.presentation.dialog.impl.DialogIconGallery;
import org.bravelin.SexBook.presentation.dialog.impl.DialogMultiChoise;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;
import org.bravelin.SexBook.utils.CollectionUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.ViewUtils;

/**
 * It is responsible for managing the events favorite activitys.
 * <p/>
 * <p/>
 * Favorite Event Main Tab
 *
 */

public class FavoriteEventTabMain extends Fragment {

    private Context context;

    /**
     * Host activity; it owns the favorite event being edited and the database connection that all
     * three data-access objects use.
     */
    private FavoriteEventActivity favoriteEventActivity;

    private SQLiteWIcon sqLiteWIcon;
    private SQLiteWList sqLiteWList;
    private SQLiteWPartner sqLiteWPartner;


    private ImageView imageFavoriteEvent;
    private LinearLayout lLayoutImageFavoriteEvent;

    private EditText edtTitleFavorite;
    private EditText edtTitle;
    private TextView cmbLocation;
    private TextView cmbAPartners;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        favoriteEventActivity = (FavoriteEventActivity) activity;
        context = favoriteEventActivity.getApplicationContext();


        // Reusing the host's connection lets repeated attaches share one handle instead of opening
        // a new one each time.
        if (favoriteEventActivity.getConnectDB() == null) {
            favoriteEventActivity.setConnectDB(OpenDB.openDB(context));
        }

        // These must exist before onCreateView, because every setter called there queries them.
        sqLiteWIcon = new SQLiteWIcon(context, favoriteEventActivity.getConnectDB());
        sqLiteWList = new SQLiteWList(context, favoriteEventActivity.getConnectDB());
        sqLiteWPartner = new SQLiteWPartner(context, favoriteEventActivity.getConnectDB());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_favorite_event_main, container, false);


        // Each setter finds its widgets in the freshly inflated view and keeps them in fields, so
        // the listeners it attaches can update them later.
        setImage(view);
        setTitleFavorite(view);
        setTitle(view);
        setLocation(view);
        setPartners(view);

        ViewUtils.hideKeyboard(favoriteEventActivity);

        return view;

    }


    private void setImage(View view) {
        lLayoutImageFavoriteEvent = (LinearLayout) view.findViewById(R.id.lyn_img_tab_favorite_event);
        imageFavoriteEvent = (ImageView) view.findViewById(R.id.img_tab_favorite_event);

        IconDTO dto;

        // A blank icon key falls back to a fixed default icon, so the image always has something
        // to show. The event's stored key is not changed by this fallback.
        if (StringUtils.isNotBlank(favoriteEventActivity.getFavoriteEvent().getFkIcon())) {
            dto = sqLiteWIcon.getIcon(favoriteEventActivity.getFavoriteEvent().getFkIcon());
        } else {
            // Default icon for favorite events
            dto = sqLiteWIcon.getIcon("10000000-0000-0000-0001-f05549f10009");
        }


        // getLink is passed straight to setImageResource, so it holds a drawable resource id.
        imageFavoriteEvent.setImageResource(dto.getLink());


        // The click target is the surrounding layout rather than the image itself. In read-only
        // modes no listener is set at all.
        if (isViewEnabled()) {
            lLayoutImageFavoriteEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog();
                }
            });
        }

    }


    private void showAlertDialog() {

        // Loaded on each click; the list is final so the selection callback can map the tapped
        // position back to the same entry.
        final ArrayList<IconDTO> listIcon = sqLiteWIcon.getListIcon();


        new DialogIconGallery(favoriteEventActivity, R.string.alertd_title_select_icon, R.mipmap.alertd_image, listIcon) {

            @Override
            public void iconSelected(AdapterView<?> parent, View view, int position, long id) {
                // Preview, icon key and changed flag are updated together, so the event matches
                // what is shown and is marked as edited.
                imageFavoriteEvent.setImageResource(listIcon.get(position).getLink());
                favoriteEventActivity.getFavoriteEvent().setFkIcon(listIcon.get(position).getIdItem());
                favoriteEventActivity.getFavoriteEvent().setIsChanged(true);
            }

            // Cancelling leaves the icon and the changed flag untouched.
            @Override
            public void questionNegativeSelected() {

            }
        };

    }


    private void setTitleFavorite(View view) {
        edtTitleFavorite = (EditText) view.findViewById(R.id.edt_tab_favorite_event_title_favorite);
        // The stored text is set before the watcher is attached, so loading it does not mark the
        // event as changed.
        edtTitleFavorite.setText(favoriteEventActivity.getFavoriteEvent().getTitleFavoriteEvent());

        if (isViewEnabled()) {
            edtTitleFavorite.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, even one that restores the old text, so the flag
                    // means the field was touched rather than that it differs.
                    favoriteEventActivity.getFavoriteEvent().setIsChanged(true);
                    favoriteEventActivity.getFavoriteEvent().setTitleFavoriteEvent(s.toString());
                }
            });

        } else {
            edtTitleFavorite.setEnabled(false);
        }

    }


    private void setTitle(View view) {
        edtTitle = (EditText) view.findViewById(R.id.edt_tab_favorite_event_title);
        // Same pattern as setTitleFavorite: preload the value first, then watch for edits, or
        // disable the field in read-only modes.
        edtTitle.setText(favoriteEventActivity.getFavoriteEvent().getTitle());

        if (isViewEnabled()) {
            edtTitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    favoriteEventActivity.getFavoriteEvent().setIsChanged(true);
                    favoriteEventActivity.getFavoriteEvent().setTitle(s.toString());
                }
            });

        } else {
            edtTitle.setEnabled(false);
        }


    }


    private void setLocation(View view) {

        cmbLocation = (TextView) view.findViewById(R.id.cmb_tab_favorite_event_location);


        // A blank location key shows the empty-location message; otherwise the key is looked up as
        // id_item in the item table to get its description.
        if (StringUtils.isNotBlank(favoriteEventActivity.getFavoriteEvent().getFkSelectedLocation())) {
            String valueDesc = sqLiteWList.getGenericDescById("item", "id_item", favoriteEventActivity.getFavoriteEvent().getFkSelectedLocation());
            cmbLocation.setText(valueDesc);
        } else {
            cmbLocation.setText(R.string.message_location_empty);
        }


        if (isViewEnabled()) {
            cmbLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.hideKeyboard(favoriteEventActivity);

                    // Reloaded on every click; the list may hold an entry whose code is the null
                    // sentinel handled below.
                    final ArrayList<CodeDescriptionDTO> choiseTitles = sqLiteWList.getItemListNullDesc("location");

                    new DialogSingleChoise(favoriteEventActivity, R.string.alertd_title_select_location, R.mipmap.alertd_list, choiseTitles) {
                        @Override
                        public void singleChoiseSelected(int which) {


                            String value = "";

                            // For the sentinel choice the empty-location text is shown instead of
                            // a description, yet the sentinel code itself is still stored as the
                            // location key.
                            if (choiseTitles.get(which).getCode().equals("__QUERY_ENGINE_FIELD_NULL__")) {
                                value = context.getString(R.string.message_location_empty);
                            } else {
                                value = choiseTitles.get(which).getDescription();
                            }

                            cmbLocation.setText(value);
                            favoriteEventActivity.getFavoriteEvent().setIsChanged(true);
                            favoriteEventActivity.getFavoriteEvent().setFkSelectedLocation(choiseTitles.get(which).getCode());

                        }
                    };
                }
            });
        }

    }


    private void setPartners(View view) {
        // Loaded once per view and reused by every dialog opened from it, so the choices stay as
        // they were when the view was built.
        final ArrayList<CodeDescriptionDTO> choiseTitles = sqLiteWPartner.getPartnerListDesc();

        cmbAPartners = (TextView) view.findViewById(R.id.cmb_tab_favorite_event_partners);


        // With no partners selected, the first partner entry becomes the default: it is shown and
        // written into the event as a one-item list, without raising the changed flag. This
        // requires the partner list to hold at least one entry.
        if (CollectionUtils.isNotEmpty(favoriteEventActivity.getFavoriteEvent().getListFkSelectedPartner())) {
            String partnersJoinDesc = sqLiteWPartner.getPartnerJoinDesc(favoriteEventActivity.getFavoriteEvent().getListFkSelectedPartner());
            cmbAPartners.setText(partnersJoinDesc);
        } else {
            cmbAPartners.setText(choiseTitles.get(0).getDescription());
            ArrayList<String> listPartner = new ArrayList<String>();
            listPartner.add(choiseTitles.get(0).getCode());
            favoriteEventActivity.getFavoriteEvent().setListFkSelectedPartner(listPartner);
        }


        if (isViewEnabled()) {
            cmbAPartners.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.hideKeyboard(favoriteEventActivity);

                    // The dialog receives the event's current list as its preselection, with index
                    // 0 as the default option.
                    final ArrayList<String> selectedValues = favoriteEventActivity.getFavoriteEvent().getListFkSelectedPartner();
                    final Integer selectDefaultvalue = 0;                     //Select default option

                    new DialogMultiChoise(favoriteEventActivity, R.string.alertd_title_select_participation, R.mipmap.alertd_check, selectedValues, selectDefaultvalue, choiseTitles) {
                        @Override
                        public void multiChoiseSelected(String selectedNames, ArrayList<String> selectedCodes) {

                            String namePartners = selectedNames;
                            // An empty selection shows the no-partners message, while the returned
                            // code list is still stored as given.
                            if (StringUtils.isBlank(namePartners)) {
                                namePartners = favoriteEventActivity.getString(R.string.message_partners_empty);
                            }

                            cmbAPartners.setText(namePartners);

                            favoriteEventActivity.getFavoriteEvent().setIsChanged(true);
                            favoriteEventActivity.getFavoriteEvent().setListFkSelectedPartner(selectedCodes);

                        }
                    };
                }
            });
        }
    }


    /**
     * Add and modify count as edit modes. Every setter checks this only once while building the
     * view, so a later change to the action does not enable or disable widgets already built.
     */
    private Boolean isViewEnabled() {
        return favoriteEventActivity.getFavoriteEvent().getAction().equals("action_mod") || favoriteEventActivity.getFavoriteEvent().getAction().equals("action_add");

    }

}
