/*
 * Validates a favourite event before saving by checking two required text fields in order: the
 * favourite's own title, then the event title, both on pager page 0. The first blank field gets a
 * message built by fieldReplace from the empty-field template and that field's label. That message
 * and an icon go to setErrorField, and validInsert returns false; it returns true only when both
 * fields are filled.
 */
package org.bravelin.SexBook.bussiness.validator.impl;

import android.content.Context;
import android.support.v4.view.ViewPager;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.FavoriteEventActivity;
import org.bravelin.SexBook.bussiness.validator.AValidatorPager;
import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.libs.TransformationLib;
import org.bravelin.SexBook.utils.StringUtils;

public class ValidatorFavoriteEvent extends AValidatorPager {

    FavoriteEventActivity activity;
    Context context;
    FavoriteEventDTO favoriteEvent;


    /**
     * CONSTRUCT
     */
    public ValidatorFavoriteEvent(FavoriteEventActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.favoriteEvent = activity.getFavoriteEvent();
    }

    public Boolean validInsert(ViewPager viewPager) {

        if(StringUtils.isBlank(favoriteEvent.getTitleFavoriteEvent())) {
            int resParam = R.string.tab_favorite_event__textTitleFavoriteEvent;
            String msg = TransformationLib.fieldReplace(activity, R.string.error_toast_field_empty, resParam);
            this.setErrorField(context, viewPager, 0, R.id.img_tab_favorite_event_title_favorite, R.mipmap.generics_empty, msg);
            return false;
        }

        // Reached only when the favourite title is filled, so when both titles are blank only the
        // favourite title is reported.
        if(StringUtils.isBlank(favoriteEvent.getTitle())) {
            int resParam = R.string.tab_favorite_event__textTitle;
            String msg = TransformationLib.fieldReplace(activity, R.string.error_toast_field_empty, resParam);
            this.setErrorField(context, viewPager, 0, R.id.img_tab_favorite_event_title, R.mipmap.generics_empty, msg);
            return false;
        }
        return true;
    }

    public Boolean validDetete() {

        return true;
    }

}
