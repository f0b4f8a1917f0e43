/*
 * Validates a partner before saving and checks what still refers to it before deletion.
 * validInsert requires a name and a gender, then requires the from and to dates to be both valid
 * or both unset. It reports the first failing field on pager page 0 through setErrorField.
 * validDetete uses SQLiteWRel on the activity's database connection to count events, favourite
 * events and goals linked to the partner.
 */
package org.bravelin.SexBook.bussiness.validator.impl;

import android.content.Context;
import android.support.v4.view.ViewPager;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.PartnerActivity;
import org.bravelin.SexBook.bussiness.validator.AValidatorPager;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWRel;
import org.bravelin.SexBook.libs.TransformationLib;
import org.bravelin.SexBook.utils.StringUtils;

public class ValidatorPartner extends AValidatorPager {

    PartnerActivity activity;
    Context context;
    PartnerDTO partner;


    /**
     * CONSTRUCT
     */
    public ValidatorPartner(PartnerActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.partner = activity.getPartner();
    }


    /**
     * INSERT
     */

    public Boolean validInsert(ViewPager viewPager) {
        if(StringUtils.isBlank(partner.getName())) {
            int resParam = R.string.tab_partner__textName;
            String msg = TransformationLib.fieldReplace(activity, R.string.error_toast_field_empty, resParam);
            this.setErrorField(context, viewPager, 0, R.id.img_tab_partner_name, R.mipmap.generics_empty, msg);
            return false;
        }

        if(StringUtils.isBlank(partner.getFkSexGender())) {
            int resParam = R.string.tab_partner__textGender;
            // Here the label is resolved to text before calling fieldReplace, while the other
            // checks pass the resource id.
            String msg = TransformationLib.fieldReplace(context, R.string.error_toast_field_empty, context.getResources().getString(resParam));
            this.setErrorField(context, viewPager, 0, R.id.img_tab_partner_gender, R.mipmap.report_sesso, msg);
            return false;
        }

        // A date counts as valid when it is present and getIsValid is true. Example: a valid to
        // date with a null from date fails here on the from field. When both dates are unset, this
        // check and the next one both pass.
        if(partner.getToDate() != null && partner.getToDate().getIsValid() &&
                (partner.getFromDate() == null || !partner.getFromDate().getIsValid())) {
            int resParam = R.string.tab_partner__textDateFrom;
            String msg = TransformationLib.fieldReplace(context, R.string.error_toast_field_empty, resParam);
            this.setErrorField(context, viewPager, 0, R.id.img_tab_partner_dateFrom, R.mipmap.stats_date_from, msg);
            return false;
        }

        // The mirror case: a valid from date without a valid to date reports the to field.
        if(partner.getFromDate() != null && partner.getFromDate().getIsValid() &&
                (partner.getToDate() == null || !partner.getToDate().getIsValid())) {
            int resParam = R.string.tab_partner__textDateTo;
            String msg = TransformationLib.fieldReplace(context, R.string.error_toast_field_empty, resParam);
            this.setErrorField(context, viewPager, 0, R.id.img_tab_partner_dateTo, R.mipmap.stats_date_to, msg);
            return false;
        }

        return true;
    }

    /**
     * DELETE
     */

    public int validDetete() {

        // Returns 1 if an event uses the partner, otherwise 2 for a favourite event, 3 for a goal,
        // or 0 for none. The first nonzero count skips the remaining queries.
        SQLiteWRel sqLiteWRel = new SQLiteWRel(context, activity.getConnectDB());
        if(sqLiteWRel.getNumEventPartner(partner) > 0)
            return 1;

        if(sqLiteWRel.getNumFavoriteEventPartner(partner) > 0)
            return 2;

        if(sqLiteWRel.getNumGoalPartner(partner) > 0)
            return 3;

        return 0;
    }

}
