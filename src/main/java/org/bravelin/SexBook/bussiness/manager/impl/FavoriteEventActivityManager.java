/*
 * Backs the favorite-event detail screen: it builds the title and subtitle and saves, updates or
 * deletes the favorite held by FavoriteEventActivity. It uses the activity's database connection
 * rather than opening its own. Saving and updating both validate the pages of the ViewPager first
 * and close the activity only when validation passes. Deleting asks for confirmation and also
 * notifies the widget manager.
 */
package org.bravelin.SexBook.bussiness.manager.impl;

import android.content.Context;
import android.support.v4.view.ViewPager;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.FavoriteEventActivity;
import org.bravelin.SexBook.bussiness.manager.AManager;
import org.bravelin.SexBook.bussiness.validator.impl.ValidatorFavoriteEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWFavoriteEvent;
import org.bravelin.SexBook.presentation.dialog.impl.DialogQuestion;

public class FavoriteEventActivityManager extends AManager {

    private FavoriteEventActivity favoriteEventActivity;

    private Context context;

    ViewPager viewPager;

    SQLiteWFavoriteEvent sqLiteWFavoriteEvent;

    /**
     * The DAO shares the activity's connection, so the activity must already have it open when
     * this manager is built.
     */
    public FavoriteEventActivityManager(FavoriteEventActivity favoriteEventActivity, ViewPager viewPager) {

        this.context = favoriteEventActivity.getApplicationContext();
        this.favoriteEventActivity = favoriteEventActivity;
        this.viewPager = viewPager;

        sqLiteWFavoriteEvent = new SQLiteWFavoriteEvent(context, favoriteEventActivity.getConnectDB());

    }

    /**
     * Index 0 is always the screen title; index 1 depends on the action and stays null for any
     * action other than the four listed.
     */
    public String[] getTitle() {
        String[] titleSubTitle = new String[2];

        titleSubTitle[0] = context.getResources().getString(R.string.activity_title_favorite_event);

        switch (favoriteEventActivity.getFavoriteEvent().getAction()) {
            case "action_add":
                titleSubTitle[1] = context.getResources().getString(R.string.activity_subtitle_favorite_event_add);
                break;
            case "action_del":
                titleSubTitle[1] = context.getResources().getString(R.string.activity_subtitle_favorite_event_delete);
                break;
            case "action_mod":
                titleSubTitle[1] = context.getResources().getString(R.string.activity_subtitle_favorite_event_modify);
                break;
            case "action_view":
                titleSubTitle[1] = context.getResources().getString(R.string.activity_subtitle_favorite_event_view);
                break;
        }

        return titleSubTitle;
    }

    public void saveNewItem() {

        ValidatorFavoriteEvent validatorFavoriteEvent = new ValidatorFavoriteEvent(favoriteEventActivity);
        // If validation fails, nothing is written and the activity stays open.
        if (validatorFavoriteEvent.validInsert(viewPager)) {
            sqLiteWFavoriteEvent.insertNewFavoriteEvent(favoriteEventActivity.getFavoriteEvent());
            favoriteEventActivity.closeActivity();
        }

    }

    public void updateItem() {

        ValidatorFavoriteEvent validatorFavoriteEvent = new ValidatorFavoriteEvent(favoriteEventActivity);
        // Runs the same insert validator as saveNewItem, so an update must meet the same rules as
        // a new item.
        if (validatorFavoriteEvent.validInsert(viewPager)) {
            sqLiteWFavoriteEvent.updateFavoriteEvent(favoriteEventActivity.getFavoriteEvent());
            favoriteEventActivity.closeActivity();
        }

    }

    public void deleteItem() {

        new DialogQuestion(favoriteEventActivity, R.string.alertd_title_delete_favorite_event, R.mipmap.alertd_delete
                , R.string.alertd_message_delete_favorite_event) {
            @Override
            public void questionPositiveSelected(int questionId) {

                // Only on confirmation: the row is deleted, the favorite is marked as changed, the
                // widget manager is told about the deletion, and only then is the activity closed.
                sqLiteWFavoriteEvent.delFavoriteEvent(favoriteEventActivity.getFavoriteEvent());
                favoriteEventActivity.getFavoriteEvent().setIsChanged(true);
                WidgetProviderManager.setDeleteFavorite(context, favoriteEventActivity.getFavoriteEvent());
                favoriteEventActivity.closeActivity();

            }

            // Cancelling does nothing, so the screen stays open with the favorite unchanged.
            @Override
            public void questionNegativeSelected(int questionId) {

            }

        };

    }

}
