/*
 * Backs the item detail screen for the four item types it recognises: activity, position, location
 * and gadget. The constructor binds the icon, title and description views. setLayout fills them
 * from the item and makes them editable only in add or modify mode, with listeners that copy edits
 * back and set the changed flag. saveNewItem, updateItem and deleteItem validate, write through
 * the SQLiteWItem they receive, then call closeActivity. closeActivity picks a result code from
 * the changed flag and the item type so the caller knows what to refresh. getTitle supplies the
 * title and subtitle pair for the screen.
 */
package org.bravelin.SexBook.bussiness.manager.impl;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.ItemActivity;
import org.bravelin.SexBook.bussiness.manager.AManager;
import org.bravelin.SexBook.bussiness.validator.impl.ValidatorItem;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWIcon;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWItem;
import org.bravelin.SexBook.libs.DebugLib;
import org.bravelin.SexBook.presentation.dialog.impl.DialogIconGallery;
import org.bravelin.SexBook.presentation.dialog.impl.DialogQuestion;
import org.bravelin.SexBook.utils.StringUtils;

public class ItemActivityManager extends AManager {

    private ItemActivity itemActivity;

    private Context context;

    /**
     * The item being shown. Its type and action strings drive titles, result codes and
     * editability, and both must be non-null because they are used in string switches and equals
     * calls.
     */
    private ItemDTO itemPassed;

    private ImageView ivIcon;
    private EditText etTitle;
    private EditText etDesc;

    private SQLiteDatabase connectDB;
    private SQLiteWIcon sqLiteWIcon;


    /**
     * Must run after ItemActivity has set its content view, or the findViewById lookups return
     * null.
     */
    public ItemActivityManager(ItemActivity itemActivity, ItemDTO item){
        this.context = itemActivity;
        this.itemActivity = itemActivity;
        this.ivIcon = (ImageView) itemActivity.findViewById(R.id.img_image_item);
        this.etTitle = (EditText) itemActivity.findViewById(R.id.edt_title_item);
        this.etDesc = (EditText) itemActivity.findViewById(R.id.edt_desc_item);

        this.itemPassed = item;

        this.connectDB = OpenDB.openDB(context);
        this.sqLiteWIcon = new SQLiteWIcon(context, connectDB);

    }

    /**
     * The result code tells the caller what happened. It is 201 when nothing changed, otherwise
     * the type-specific code from getActivityResult.
     */
    public void closeActivity(){
        Intent intent = new Intent();
        if (itemPassed.getIsChanged()) {
            int iResultCode = getActivityResult();
            itemActivity.setResult(iResultCode, intent);
        }else{
            itemActivity.setResult(Constants.ACTIVITY_RESULT_ITEM_NOACTION, intent);
        }
        itemActivity.finish();
    }

    /**
     * Maps the item type to its refresh code; for example, "gadget" gives
     * ACTIVITY_RESULT_ITEM_GADGET_REFRESH. An unrecognised type falls through and returns 0.
     */
    private int getActivityResult() {
        switch (itemPassed.getType()) {
            case "activity":
                return Constants.ACTIVITY_RESULT_ITEM_ACTIVITY_REFRESH;
            case "position":
                return Constants.ACTIVITY_RESULT_ITEM_POSITION_REFRESH;
            case "gadget":
                return Constants.ACTIVITY_RESULT_ITEM_GADGET_REFRESH;
            case "location":
                return Constants.ACTIVITY_RESULT_ITEM_LOCATION_REFRESH;
        }
        return 0;
    }

    /**
     * Returns two strings: index 0 is the section name taken from nav_drawer_items positions 4 to
     * 7 by type, and index 1 is the subtitle for the action. An unmatched type or action leaves
     * its slot null.
     */
    public String[] getTitle(){
        final String[] STitle = context.getResources().getStringArray(R.array.nav_drawer_items);
        final String[] ArrStrTitle = new String[2];

        switch (itemPassed.getType()){
            case "activity":
                ArrStrTitle[0] = STitle[4];
                break;
            case "position":
                ArrStrTitle[0] = STitle[5];
                break;
            case "location":
                ArrStrTitle[0] = STitle[6];
                break;
            case "gadget":
                ArrStrTitle[0] = STitle[7];
                break;
        }

        switch (itemPassed.getAction()) {
            case "action_view":
                ArrStrTitle[1] = context.getResources().getString(R.string.activity_subtitle_item_view);
                break;
            case "action_add":
                ArrStrTitle[1] = context.getResources().getString(R.string.activity_subtitle_item_add);
                break;
            case "action_mod":
                ArrStrTitle[1] = context.getResources().getString(R.string.activity_subtitle_item_modify);
                break;
            case "action_del":
                ArrStrTitle[1] = context.getResources().getString(R.string.activity_subtitle_item_delete);
                break;
        }

        return ArrStrTitle;
    }

    /**
     * Each setter decides editability separately through isViewEnabled.
     */
    public void setLayout() {
        setIcon();
        setTitle();
        setDesc();
    }

    private void setIcon() {
        IconDTO iconDTO;
        // Items without an icon reference fall back to a fixed default icon id.
        if (StringUtils.isNotBlank(itemPassed.getFkIcon())) {
            iconDTO = sqLiteWIcon.getIcon(itemPassed.getFkIcon());
        } else {
            iconDTO = sqLiteWIcon.getIcon("10000000-0000-0000-0001-f05549f10009");
        }
        // Any exception here is logged and swallowed, including one from a null iconDTO. In that
        // case the click listener is never attached, because it comes after the failing call.
        try {
            ivIcon.setImageResource(iconDTO.getLink());
            if (isViewEnabled()) {
                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlertDialog();
                    }
                });
            }
        } catch (Exception e) {
            DebugLib.debugLog("ItemActivityManager", "setIcon", "xchè cazzo da errore qui?  ");
        }
    }

    private void showAlertDialog() {
        final ArrayList<IconDTO> listIcon = sqLiteWIcon.getListIcon();

        new DialogIconGallery(itemActivity, R.string.alertd_title_select_image, R.mipmap.alertd_image, listIcon) {
            @Override
            public void iconSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listIcon, the same list the gallery shows. The icon id goes
                // into itemPassed, while the changed flag is set on itemActivity.getItem().
                ivIcon.setImageResource(listIcon.get(position).getLink());

                itemPassed.setFkIcon(listIcon.get(position).getIdItem());
                itemActivity.getItem().setIsChanged(true);
            }

            @Override
            public void questionNegativeSelected() {
            }
        };
    }

    private void setTitle() {
        String cTitle = itemActivity.getItem().getTitle();
        // The text is set before the watcher is added, so loading the stored title is not counted
        // as a change.
        etTitle.setText(cTitle);

        if (isViewEnabled()) {
            etTitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit, even one restoring the original text, marks the item changed.
                    itemActivity.getItem().setIsChanged(true);
                    itemActivity.getItem().setTitle(editable.toString());
                }
            });
        } else {
            // In view and delete modes the field is disabled, so it cannot be edited.
            etTitle.setEnabled(false);
        }
    }

    private void setDesc() {
        // Filled before the watcher is added, for the same reason as the title.
        etDesc.setText(itemActivity.getItem().getDescription());

        if (isViewEnabled()) {
            etDesc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    itemActivity.getItem().setIsChanged(true);
                    itemActivity.getItem().setDescription(editable.toString());
                }
            });
        } else {
            etDesc.setEnabled(false);
        }
    }

    /**
     * If validation fails, nothing is written and the screen stays open. On success the item gets
     * a fresh id and is flagged custom before insertion; the list uses that flag to open it for
     * modification later.
     */
    public void saveNewItem(SQLiteWItem sqLiteWItem) {
        final ValidatorItem validatorItem = new ValidatorItem(itemActivity);
        if (validatorItem.validInsert()) {
            itemPassed.setIdItem(OpenDB.getUniqueID());
            itemPassed.setIsCustom(true);
            sqLiteWItem.insertNewItem(itemPassed);
            closeActivity();
        }

    }

    /**
     * Uses the same validation as an insert and keeps the existing id.
     */
    public void updateItem(SQLiteWItem sqLiteWItem) {
        final ValidatorItem validatorItem = new ValidatorItem(itemActivity);
        if (validatorItem.validInsert()) {
            sqLiteWItem.updateItem(itemPassed);
            closeActivity();
        }
    }

    public void deleteItem(final SQLiteWItem sqLiteWItem) {
        final ValidatorItem validatorItem = new ValidatorItem(itemActivity);
        // validDelete returns 0 when the item may be removed. Codes 1 to 4 show a toast saying the
        // item is still used (by an event, a favourite event, a partner or a goal) and keep it.
        // Any other value does nothing.
        final int iValid = validatorItem.validDelete(connectDB);

        switch (iValid) {
            case 0:
                new DialogQuestion(itemActivity,
                        R.string.alertd_title_delete_item,
                        R.mipmap.alertd_delete,
                        R.string.alertd_message_delete_item) {
                    @Override

                    public void questionPositiveSelected(int id) {
                        // Marking the item changed makes closeActivity return the type's refresh
                        // code rather than the no-action code.
                        itemPassed.setIsChanged(true);

                        sqLiteWItem.delItem(itemPassed);
                        closeActivity();
                    }

                    @Override
                    public void questionNegativeSelected(int id) {
                    }
                };
                break;
            case 1:
                Toast toast1 = Toast.makeText(context, R.string.alert_toast_item_event_in_use, Toast.LENGTH_LONG);
                toast1.show();
                break;
            case 2:
                Toast toast2 = Toast.makeText(context, R.string.alert_toast_item_favorite_event_in_use, Toast.LENGTH_LONG);
                toast2.show();
                break;
            case 3:
                Toast toast3 = Toast.makeText(context, R.string.alert_toast_item_partner_in_use, Toast.LENGTH_LONG);
                toast3.show();
                break;
            case 4:
                Toast toast4 = Toast.makeText(context, R.string.alert_toast_item_goal_in_use, Toast.LENGTH_LONG);
                toast4.show();
                break;

        }
    }

    /**
     * True only for add and modify; view and delete show the item read-only.
     */
    private Boolean isViewEnabled() {
        if (itemPassed.getAction().equals("action_mod") || itemPassed.getAction().equals("action_add")) {
            return true;
        }
        return false;
    }

}
