/*
 * Validates an event before it is saved. The title in the activity's event object must not be
 * blank. If it is blank, setErrorField reports it on pager page 0 with a message naming the title
 * field, and validInsert returns false.
 */
package org.bravelin.SexBook.bussiness.validator.impl;

import android.content.Context;
import android.support.v4.view.ViewPager;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.EventActivity;
import org.bravelin.SexBook.bussiness.validator.AValidatorPager;
import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.libs.TransformationLib;
import org.bravelin.SexBook.utils.StringUtils;

public class ValidatorEvent extends AValidatorPager {

    EventActivity activity;
    Context context;
    EventDTO event;


    /**
     * CONSTRUCT
     */
    public ValidatorEvent(EventActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // The event object is fetched once here, so validInsert checks the values that object
        // holds when it runs, not any replacement object the activity creates later.
        this.event = activity.getEvent();
    }

    public Boolean validInsert(ViewPager viewPager) {

        if(StringUtils.isBlank(event.getTitle())) {
            int resParam = R.string.tab_event__textTitle;
            String msg = TransformationLib.fieldReplace(activity, R.string.error_toast_field_empty, resParam);
            this.setErrorField(context, viewPager, 0, R.id.img_tab_event_title, R.mipmap.generics_empty, msg);
            return false;
        }

        return true;
    }

    public Boolean validDetete() {

        return true;
    }

}
