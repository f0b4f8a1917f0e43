/*
 * Handles one event held by an EventActivity. It builds the title and subtitle from the event's
 * action string, validates and then inserts or updates the event through the event DAO, and
 * deletes it after a confirmation dialog. Both DAOs use the database connection the activity
 * exposes when the manager is built. Each successful write ends by closing the activity, while a
 * failed validation leaves it open.
 */
package org.bravelin.SexBook.bussiness.manager.impl;

import android.content.Context;
import android.support.v4.view.ViewPager;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.EventActivity;
import org.bravelin.SexBook.bussiness.manager.AManager;
import org.bravelin.SexBook.bussiness.validator.impl.ValidatorEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWFavoriteEvent;
import org.bravelin.SexBook.presentation.dialog.impl.DialogQuestion;

/**
 * <b>EventActivityManager</b> e' la classe <i>manager</i> collegata all'activity per la gestione
 * di un solo evento. Contiene metodi e funzioni per la creazione, modifica, cancellazione e la gestione
 * generica di un solo evento.
 */
public class EventActivityManager extends AManager {
    private Context context;
    private EventActivity eventActivity;
    ViewPager viewPager;

    SQLiteWEvent sqLiteWEvent;
    SQLiteWFavoriteEvent sqLiteWFavoriteEvent;

    public EventActivityManager(EventActivity eventActivity, ViewPager viewPager) {
        this.context = eventActivity;
        this.eventActivity = eventActivity;

        this.viewPager = viewPager;

        // Both DAOs are built on the activity's own connection rather than one opened here.
        this.sqLiteWEvent = new SQLiteWEvent(context, eventActivity.getConnectDB());
        this.sqLiteWFavoriteEvent = new SQLiteWFavoriteEvent(context, eventActivity.getConnectDB());
    }

    /**
     * Restituisce titolo e sottotitolo in base all'*action* dell'evento.
     */
    public String[] getTitle() {
        // Slot 0 always holds the event title and slot 1 the subtitle; an action outside the four
        // cases leaves slot 1 null.
        String[] result = new String[2];

        result[0] = context.getResources().getString(R.string.activity_title_event);
        switch (eventActivity.getEvent().getAction()) {
            case "action_view":
                result[1] = context.getResources().getString(R.string.activity_subtitle_event_view);
                break;
            case "action_add":
                result[1] = context.getResources().getString(R.string.activity_subtitle_event_add);
                break;
            // For example, "action_mod" yields the title plus the activity_subtitle_event_modify
            // string.
            case "action_mod":
                result[1] = context.getResources().getString(R.string.activity_subtitle_event_modify);
                break;
            case "action_del":
                result[1] = context.getResources().getString(R.string.activity_subtitle_event_delete);
                break;
        }

        return result;
    }

    /**
     * Salva i dati nel database.
     */
    public void saveNewItem() {
        ValidatorEvent validatorEvent = new ValidatorEvent(eventActivity);

        // The view pager is passed to the validator; only when it accepts does the insert run and
        // the activity close, so a rejected form stays on screen for correction.
        if (validatorEvent.validInsert(viewPager)) {
            sqLiteWEvent.insertNewEvent(eventActivity.getEvent());

            eventActivity.closeActivity();
        }
    }

    /**
     * Effettua l'update del database in base all'oggetto corrente.
     */
    public void updateItem() {
        ValidatorEvent validatorEvent = new ValidatorEvent(eventActivity);

        // Update follows the same rule as insert: no write and no close unless validation passes.
        if (validatorEvent.validInsert(viewPager)) {
            sqLiteWEvent.updateEvent(eventActivity.getEvent());
            eventActivity.closeActivity();
        }
    }

    /**
     * Avvisa l'utente della cancellazione dell'impegno.
     */
    public void deleteItem() {
        // The delete happens only inside the positive callback of this dialog, never directly from
        // this method.
        new DialogQuestion(eventActivity, R.string.alertd_title_delete_event, R.mipmap.alertd_delete, R.string.alertd_message_delete_event) {
            @Override
            public void questionPositiveSelected(int idQuestion) {
                sqLiteWEvent.delEvent(eventActivity.getEvent());

                // segnala che l'evento e' cambiato e necessita di aggiornamento
                eventActivity.getEvent().setIsChanged(true);

                // The changed flag is set on the same event object before the activity closes.
                eventActivity.closeActivity();
            }

            // A negative answer leaves both the database and the activity as they were.
            @Override
            public void questionNegativeSelected(int idQuestion) {
                // do nothing
            }
        };
    }
}
