/*
 * Checks a goal before saving, in this order: title, from and to dates, partner, item type, item,
 * and the nickname when sharing is chosen. Each failed check builds a message naming its field and
 * passes it to setErrorField with that field's page and icon, then returns false. The page index
 * depends on the goal's action, read from the goal object taken from the activity at construction.
 */
package org.bravelin.SexBook.bussiness.validator.impl;

import android.content.Context;
import android.support.v4.view.ViewPager;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.GoalActivity;
import org.bravelin.SexBook.bussiness.validator.AValidatorPager;
import org.bravelin.SexBook.dto.GoalDTO;
import org.bravelin.SexBook.libs.TransformationLib;
import org.bravelin.SexBook.utils.StringUtils;

public class ValidatorGoal extends AValidatorPager {

    GoalActivity activity;
    Context context;
    GoalDTO goal;


    /**
     * CONSTRUCT
     */
    public ValidatorGoal(GoalActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.goal = activity.getGoal();
    }

    /**
     * Checks stop at the first failure, so their order decides which field is reported. Every
     * required field but the nickname is on the Goal tab: page 1 for "action_mod", whose Score
     * tab comes first, and page 0 otherwise.
     */
    public Boolean validInsert(ViewPager viewPager) {
        // getAction must not be null here, since equals is called on it. Example: the action
        // "action_mod" gives page 1, and any other action value gives page 0.
        int page = goal.getAction().equals("action_mod") ? 1 : 0;

        if(StringUtils.isBlank(goal.getTitle())) {
            int resParam = R.string.tab_goal__textTitleGoal;
            String msg = TransformationLib.fieldReplace(activity, R.string.error_toast_field_empty, resParam);
            this.setErrorField(context, viewPager, page, R.id.img_tab_goal_title_goal, R.mipmap.generics_empty, msg);
            return false;
        }

        // A date counts as missing when the object is absent or its getIsValid flag is false. A
        // present but invalid date is therefore rejected just like null.
        if(goal.getFrom() == null || !goal.getFrom().getIsValid()) {
            int resParam = R.string.tab_goal__textDateFrom;
            String msg = TransformationLib.fieldReplace(context, R.string.error_toast_field_empty, resParam);
            this.setErrorField(context, viewPager, page, R.id.img_tab_goal_dateFrom, R.mipmap.stats_date_from, msg);
            return false;
        }

        if(goal.getTo() == null || !goal.getTo().getIsValid()) {
            int resParam = R.string.tab_goal__textDateTo;
            String msg = TransformationLib.fieldReplace(context, R.string.error_toast_field_empty, resParam);
            this.setErrorField(context, viewPager, page, R.id.img_tab_goal_dateTo, R.mipmap.stats_date_to, msg);
            return false;
        }

        if(goal.getFkPartner() == null) {
            int resParam = R.string.tab_goal__textPartner;
            String msg = TransformationLib.fieldReplace(context, R.string.error_toast_field_empty, resParam);
            this.setErrorField(context, viewPager, page, R.id.img_tab_goal_partner, R.mipmap.report_partecipanti, msg);
            return false;
        }

       // A type item of 0 is rejected. This check runs before the item check, so a goal with
       // neither a type nor an item reports the type first.
       if(goal.getTypeItem() == 0) {
            int resParam = R.string.tab_goal__textItemType;
            String msg = TransformationLib.fieldReplace(context, R.string.error_toast_field_empty, resParam);
            this.setErrorField(context, viewPager, page, R.id.img_tab_goal_itemType, R.mipmap.stats_list, msg);
            return false;
        }

        if(goal.getFkTypeItem() == null) {
            int resParam = R.string.tab_goal__textItem;
            String msg = TransformationLib.fieldReplace(context, R.string.error_toast_field_empty, resParam);
            this.setErrorField(context, viewPager, page, R.id.img_tab_goal_item, R.mipmap.stats_list, msg);
            return false;
        }

        // Only a null nickname fails, and only when a share type is set. With no share type the
        // nickname is not checked at all.
        if(goal.getTypeShare() != null && goal.getNickname() == null) {
            int resParam = R.string.tab_goal__nickname;
            String msg = TransformationLib.fieldReplace(context, R.string.error_toast_field_empty, resParam);

            // The nickname is reported on the page after the Goal tab: page 2 for "action_mod",
            // page 1 otherwise.
            if(goal.getAction().equals("action_mod"))
                this.setErrorField(context, viewPager, 2, R.id.img_tab_goal_nickname, R.mipmap.generics_name, msg);

            else
                this.setErrorField(context, viewPager, 1, R.id.img_tab_goal_nickname, R.mipmap.generics_name, msg);

            return false;
        }
        return true;
    }

    public Boolean validDetete() {

        return true;
    }

}
