/*
 * Validates an item in two situations. Before saving, validInsert requires a non-blank title and
 * description, marking the first missing one through setErrorHint with its text field, message and
 * icon. Before deleting, validDelete uses SQLiteWRel on the given database to count rows that
 * refer to the item. It returns a code saying which kind of record still uses the item, or 0 when
 * none does.
 */
package org.bravelin.SexBook.bussiness.validator.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.ItemActivity;
import org.bravelin.SexBook.bussiness.validator.AValidator;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWRel;
import org.bravelin.SexBook.libs.TransformationLib;
import org.bravelin.SexBook.utils.StringUtils;

public class ValidatorItem extends AValidator {

    ItemActivity activity;
    Context context;
    ItemDTO item;


    /**
     * CONSTRUCT
     */
    public ValidatorItem(ItemActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.item = activity.getItem();
    }


    /**
     * INSERT
     */

    public Boolean validInsert() {

        // The title is checked before the description, so only the first blank field gets the
        // hint. The message is the empty-field template with that field's label filled in.
        if(StringUtils.isBlank(item.getTitle())) {
            int resParam = R.string.activity_item__txtTitleItem;
            String msg = TransformationLib.fieldReplace(activity, R.string.error_toast_field_empty, resParam);
            this.setErrorHint(activity, R.id.edt_title_item, msg, R.id.img_title_item);
            return false;
        }

        if(StringUtils.isBlank(item.getDescription())) {
            int resParam = R.string.activity_item__txtDescItem;
            String msg = TransformationLib.fieldReplace(activity, R.string.error_toast_field_empty, resParam);
            this.setErrorHint(activity, R.id.edt_desc_item, msg, R.id.img_desc_item);
            return false;
        }

        return true;
    }

    /**
     * DELETE
     */

    public int validDelete(SQLiteDatabase db) {

        // Switching on a String requires item.getType() to be non-null. A type that matches none
        // of the four cases skips every count and returns 0.
        SQLiteWRel sqLiteWRel = new SQLiteWRel(context, db);
        switch(item.getType()) {
            // Codes are 1 for events, 2 for favourite events, 3 for partners and 4 for goals, and
            // the first nonzero count wins. Example: an activity used in no event but in one
            // favourite event returns 2 without querying partners or goals.
            case "activity" :
                if(sqLiteWRel.getNumEventActivity(item) > 0)
                    return 1;

                if(sqLiteWRel.getNumfavoriteEventActivity(item) > 0)
                    return 2;

                if(sqLiteWRel.getNumPartnerActivity(item) > 0)
                    return 3;

                if(sqLiteWRel.getNumGoal(item) > 0)
                    return 4;
                break;

            case "position" :
                if(sqLiteWRel.getNumEventPosition(item) > 0)
                    return 1;

                if(sqLiteWRel.getNumFavoriteEventPosition(item) > 0)
                    return 2;

                if(sqLiteWRel.getNumPartnerPosition(item) > 0)
                    return 3;

                if(sqLiteWRel.getNumGoal(item) > 0)
                    return 4;
                break;

            case "gadget" :
                if(sqLiteWRel.getNumEventGadget(item) > 0)
                    return 1;

                if(sqLiteWRel.getNumFavoriteEventGadget(item) > 0)
                    return 2;

                if(sqLiteWRel.getNumPartnerGadget(item) > 0)
                    return 3;

                if(sqLiteWRel.getNumGoal(item) > 0)
                    return 4;
                break;

            // Locations are checked only against events and favourite events, so they can return
            // 0, 1 or 2 but never 3 or 4.
            case "location" :
                if(sqLiteWRel.getNumEventLocation(item) > 0)
                    return 1;

                if(sqLiteWRel.getNumFavoriteEventLocation(item) > 0)
                    return 2;
                break;
        }
        return 0;
    }

}
