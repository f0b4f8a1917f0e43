package org.bravelin.SexBook.bussiness.manager.impl;

import android.content.Context;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.BarcodeGoalReaderActivity;
import org.bravelin.SexBook.bussiness.manager.AManager;
import org.bravelin.SexBook.dto.GoalDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWGoal;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWInfo;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.integration.webServices.SharedGoal;
import org.bravelin.SexBook.integration.webServices.SharedItem;
import org.bravelin.SexBook.integration.webServices.SharedPartner;

/**
 * <b>BarcodeGoalReaderActivityManager</b> è la classe che vede l'implementazione delle funzionalità
 * per salvare il nuovo obiettivo estratto da lettura QrCode; oltre a questo illustra metodi generali
 * che possono servire alla classe 'manager' per implementare specifiche operazioni.
 */
public class BarcodeGoalReaderActivityManager extends AManager {
    private Context context;
    private SQLiteWGoal sqLiteWGoal;
    private SQLiteWPartner sqLiteWPartner;
    private SQLiteWInfo sqLiteWInfo;

    /**
     * All three DAOs share the single connection returned by the activity's getConnectDB.
     */
    public BarcodeGoalReaderActivityManager(BarcodeGoalReaderActivity barcodeGoalReaderActivity) {
        this.context = barcodeGoalReaderActivity;

        this.sqLiteWGoal = new SQLiteWGoal(context, barcodeGoalReaderActivity.getConnectDB());
        this.sqLiteWPartner = new SQLiteWPartner(context, barcodeGoalReaderActivity.getConnectDB());
        this.sqLiteWInfo = new SQLiteWInfo(context, barcodeGoalReaderActivity.getConnectDB());
    }

    /**
     * Definisce un nuovo obbiettivo, basato dall'estrazione dall'elemento QrCode.
     */
    public String saveGoal(GoalDTO goalcode) {
        // definisce i parametri d'inizio
        goalcode.setAddMethod("S");
        // Both fields are forced to "S" for every goal read from a code, overwriting whatever the
        // scanned data carried.
        goalcode.setTypeShare("S");

        // aggiunge il nome dell'utente
        String nicknameSelf = sqLiteWPartner.getFieldName();
        // With no stored name for the local user, the localized default for "myself" is used as
        // nickname.
        if (null == nicknameSelf)
            goalcode.setNickname(context.getResources().getString(R.string.partner_default_myself));
        else
            goalcode.setNickname(nicknameSelf);

        // "__MYSELF__" in the scanned data stands for the local user and is replaced with this id.
        // getFkPartner must not be null, or equals throws.
        String idSelf = sqLiteWPartner.getIdPartner();
        // controlla se l'id dell'utente e' lo stesso di se stessi
        if (goalcode.getFkPartner().equals("__MYSELF__")) {
            goalcode.setFkPartner(idSelf);
        } else {// non e' lo stesso utente ma un estraneo
            SharedPartner.importSharedPartner(context, goalcode.getFkPartner());
        }

        // importa l'elemento collegato in base alla tipologia
        switch (goalcode.getTypeItem()) {
            // importa un elemento
            case 2:
            // Types 2, 3 and 5 import a shared item and type 1 a partner. Any other type imports
            // nothing and keeps its key unchanged.
            case 3:
                SharedItem.importSharedItem(context, goalcode.getFkTypeItem());
                break;
            // importa un partner
            case 1:
                if (goalcode.getFkTypeItem().equals("__MYSELF__")) {
                    goalcode.setFkTypeItem(idSelf);
                } else {// non e' lo stesso utente ma un estraneo
                    SharedPartner.importSharedPartner(context, goalcode.getFkTypeItem());
                }

                break;
            // importa un elemento
            case 5:
                SharedItem.importSharedItem(context, goalcode.getFkTypeItem());
                break;
        }

        goalcode.getFrom().setDay(goalcode.getFrom().getDay());
        goalcode.getTo().setDay(goalcode.getTo().getDay());

        // The score is sent before the local insert, so it has already gone out even if the insert
        // fails. The id is read only after insertNewGoal.
        SharedGoal.sendScore(context, goalcode);

        // Inserimento del nuovo goal nel database
        this.sqLiteWGoal.insertNewGoal(goalcode);

        // restituisce l'identificativo del goal salvato
        return goalcode.getIdGoal();
    }
}
