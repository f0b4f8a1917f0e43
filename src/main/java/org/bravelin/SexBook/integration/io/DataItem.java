package org.bravelin.SexBook.integration.io;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The constructor sets only the context. The other fields keep their defaults: null references and
 * mResolvingError false.
 */
public class DataItem {

    /**
     * Stati della connessione
     */
    private enum CONNECTION_STATE {
        CONNECTED, SUSPENDED, LOST
    }
    /**
     * Resolve error costanti
     */
    private static final int REQUEST_RESOLVING_ERROR = 1001;
    private static final String ERROR_FRAGMENT_TAG = "ERROR_DIALOG";
    // booleana per la gestione dello stato di errore
    private boolean mResolvingError = false;
    // var. di istanza
    private CONNECTION_STATE state;
    private BroadcastReceiver receiver;
    private Context context;
    // istanza di google api client
    private GoogleApiClient mApiClient;

    public DataItem(Context context) {
        this.context = context;
    }

}
