package org.bravelin.SexBook.bussiness.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.libs.SystemLib;
import org.bravelin.SexBook.presentation.view.FabView;

/**
 * La classe <b>AManager</b> e' una classe di tipo ADT, Abstract Data Type, che contiene funzioni
 * comuni che possono servire a diversi tipi di Manager quali: IMainActivityManager e
 * IFragmentManager.
 */
abstract public class AManager {
    /**
     * Oggetto di tipo FabView, Floating action button.
     */
    private FabView mFab;
    /**
     * Secondary floating button. It is set only by FabSecInit and stays null until then, or when
     * the layout has no R.id.fabButtonSec.
     */
    private FabView mFabSec;


    /**
     * Questo metodo effettua il controllo della connessione, se quest'ultima risulta non
     * disponibile viene mostrata a video una vista relativa all'errore.
     *
     * @param mainActivity activity principale che contiene le viste da gestire.
     * @param goIdPage     pagina da visualizzare quando si clicca sulla vista di errore.
     */
    public final void onErrorShowLayoutDError(final MainActivity mainActivity,
                                              final Integer goIdPage) {
        // Messa in sicurezza dei parametri
        final Context context = mainActivity.getApplicationContext();

        // Estrazione delle viste
        LinearLayout lytMain = (LinearLayout) mainActivity.findViewById(R.id.lyt_main);
        // Either view may be missing from the current layout. Every use below is guarded, so a
        // layout with only one of the two still works.
        LinearLayout lytError = (LinearLayout) mainActivity.findViewById(R.id.lyt_error_area);

        // Controllo di esistenza della connessione
        if (!SystemLib.isNetworkAvailable(mainActivity)) { // Non e' presente alcuna connessione
            // INVISIBLE rather than GONE, so the main area keeps its space in the layout while the
            // error area is shown.
            if (lytMain != null) {
                lytMain.setVisibility(LinearLayout.INVISIBLE);
            }

            if (lytError != null) {
                // Abbellimento della ToolBar
                Toolbar tlbTitle = (Toolbar) mainActivity.findViewById(R.id.toolbar);

                if (tlbTitle != null) {
                    // The subtitle is cleared so the toolbar does not describe content that is
                    // currently hidden.
                    tlbTitle.setSubtitle("");
                }

                // Setup del messaggio da visualizzare a video
                TextView txtMsg = (TextView) mainActivity.findViewById(R.id.txt_error_area);
                if (txtMsg != null) {
                    txtMsg.setText(R.string.msgNetworkDown);
                }

                // Setup dell'immagine relativa all'errore
                ImageView imgMsg = (ImageView) mainActivity.findViewById(R.id.img_error_area);
                if (imgMsg != null) {
                    imgMsg.setImageResource(R.mipmap.layout_network_down);
                }

                // Abilitazione al click sull'errore per refreshare la pagina.
                lytError.setVisibility(LinearLayout.VISIBLE);

                // Listener di gestione del click refresh
                lytError.setOnClickListener(new View.OnClickListener() {
                    // Each call replaces the previous listener, so a tap always reopens the
                    // goIdPage of the latest call. The Toast uses the application context taken
                    // above.
                    @Override
                    public void onClick(View view) {
                        mainActivity.displayView(goIdPage);
                        Toast.makeText(context,
                                context.getString(R.string.swipe_reload),
                                Toast.LENGTH_SHORT).show();
                    }

                });
            }
        } else { // E' presente una connessione
            // With a connection the two views swap back. A click listener set by an earlier call
            // stays attached to the now hidden error area.
            if (lytError != null) {
                lytError.setVisibility(LinearLayout.INVISIBLE);
            }

            if (lytMain != null) {
                lytMain.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }

    /**
     * Inizializza il popup FAB, mFABView, con tutte le condizioni iniziali quali eventi da gestire
     * e icona di visualizzazione. In ogni activity o fragment relativo all'estensione di questa
     * classe viene ridefinita l'intenzione per l'utilizzo Fab: ogni selezione del fab e' gestita
     * dal metodo FabActionExec().
     *
     * @param activity attivita che contiene il fab
     * @param resId identificativo di immagine da riprodurre a video
     * @param visibility identificativo costante di visibilità
     * @see android.view.View
     * @see org.bravelin.SexBook.presentation.view.FabView
     */
    public void FabInit(Activity activity, Integer resId, int visibility) {
        // inizializza il floating action button
        mFab = (FabView) activity.findViewById(R.id.fabButton);

        // con un floating action button già presente nel layout
        if (mFab != null) {

            // resId is unboxed here, so a null value throws. The touch listener is attached before
            // the visibility is applied, so the button reacts as soon as it is shown.
            Drawable fabDraw = activity.getResources().getDrawable(resId);
            // imposta l'icona del mFab
            mFab.setFabDrawable(fabDraw); // Sets drawable.

            // Ridefinite le funzioni per poter eseguire l'azione nella classe dove ha significato di
            // esistere.
            FabAction();

            // imposta la visibilita' del floating button
            mFab.setVisibility(visibility);
        }
    }

    /**
     * Null until FabInit has found R.id.fabButton in the activity.
     */
    public FabView getMFab() {
        return mFab;
    }

    /**
     * Null until FabSecInit has found R.id.fabButtonSec in the activity.
     */
    public FabView getMFabSec() {
        return mFabSec;
    }
    /**
     * Ridefinisce l'azione finale da svolgere, di base il metodo che si occupa di gestire cosa deve
     * fare questo pulsante.
     * Da ridefinire nelle sottoclassi con l'azione scelta.
     */
    public void FabActionExec() {

    }

    /**
     * Distribuisce l'azione di click legata ad un particolare pulsante se visibile.
     */
    public void FabAction(){
        // crea un ontouchlistener nel mFab
        if(mFab != null) mFab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The action fires on the press, not on release. The button is hidden first, so
                // FabActionExec must bring it back itself, as the calendar does with FabShowDelay.
                // Every event, including ACTION_DOWN, is still passed to the FabView's own
                // onTouchEvent, and its result is returned.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // nasconde il floating button
                    mFab.hideFab();

                    // attiva l'azione finale
                    FabActionExec();
                }

                // ritorna l'onTouchEvent del floating action button iniziale
                return mFab.onTouchEvent(event);
            }
        });
    }

    /**
     * Refresha la visualizzazione del pulsante di <i>postbutton</i>.
     */
    public void FabShow(final Activity activity){
        // Shows only when hidden, so repeated or delayed calls do not restart showFab on a button
        // that is already visible.
        if ((mFab != null) && (mFab.isHidden())) {
            // mostra il fab
            mFab.showFab();
        }
    }

    /**
     * Refresha il <i>postbutton</i> con un attesa prima di mostrarlo. Utilizza un tempo espresso
     * in millisecondi.
     */
    public void FabShowDelay(final Activity activity, Integer millis_delay){
        // The runnable keeps the activity and this manager referenced until it runs. new Handler()
        // binds to the calling thread's Looper, so this must be called from a thread that has one,
        // such as the UI thread. millis_delay is unboxed, so null throws.
        Runnable showFabRunnable = new Runnable() {
            @Override
            public void run() {
                FabShow(activity);
            }
        };

        // seleziona un runnable post ritardo
        new Handler().postDelayed(showFabRunnable, millis_delay);
    }

    /**
     * Nasconde il post-button con l'attivita' passata per parametro.
     */
    public void FabHide(Activity activity){
        // Hides only when visible, the mirror of FabShow. A no-op before FabInit.
        if ((mFab != null) && (!mFab.isHidden())) {
            // nasconde il fab
            mFab.hideFab();
        }
    }

    /**
     * Inizializza il popup FAB secondario, mFabSec, con tutte le condizioni iniziali quali eventi
     * da gestire e icona di visualizzazione. In ogni activity o fragment relativo all'estensione di
     * questa classe viene ridefinita l'intenzione per l'utilizzo Fab: ogni selezione del fab e'
     * gestita dal metodo FabSecActionExec().
     *
     * @param activity attivita che contiene il fab
     * @param resId identificativo di immagine da riprodurre a video
     * @param visibility identificativo costante di visibilità
     * @see android.view.View
     * @see org.bravelin.SexBook.presentation.view.FabView
     */
    public void FabSecInit(Activity activity, Integer resId, int visibility) {
        // inizializza il floating action button
        mFabSec = (FabView) activity.findViewById(R.id.fabButtonSec);

        // con un floating action button già presente nel layout
        if (mFabSec != null) {

            // Same rules as FabInit: resId must not be null, and the listener is set before the
            // visibility.
            Drawable fabDraw = activity.getResources().getDrawable(resId);
            // imposta l'icona del mFabSec
            mFabSec.setFabDrawable(fabDraw); // Sets drawable.

            // Ridefinite le funzioni per poter eseguire l'azione nella classe dove ha significato di
            // esistere.
            FabSecAction();

            // imposta la visibilita' del floating button
            mFabSec.setVisibility(visibility);
        }
    }


    /**
     * Ridefinisce l'azione finale da svolgere, di base il metodo che si occupa di gestire cosa deve
     * fare questo pulsante.
     * Da ridefinire nelle sottoclassi con l'azione scelta.
     */
    public void FabSecActionExec() {

    }

    /**
     * Distribuisce l'azione di click legata ad un particolare pulsante se visibile.
     */
    public void FabSecAction(){
        // crea un ontouchlistener nel mFabSec
        if(mFabSec != null) mFabSec.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same behaviour as the primary button: hide, run FabSecActionExec on the press,
                // then forward the event to the FabView.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // nasconde il floating button
                    mFabSec.hideFab();

                    // attiva l'azione finale
                    FabSecActionExec();
                }

                // ritorna l'onTouchEvent del floating action button iniziale
                return mFabSec.onTouchEvent(event);
            }
        });
    }

    /**
     * Refresha la visualizzazione del pulsante di <i>postbutton</i>.
     */
    public void FabSecShow(final Activity activity) {
        // Unlike FabShow there is no isHidden check, so showFab runs even when the button is
        // already visible.
        if (mFabSec != null) {
            // mostra il fab
            mFabSec.showFab();
        }
    }

    /**
     * Refresha il <i>postbutton</i> con un attesa prima di mostrarlo. Utilizza un tempo espresso
     * in millisecondi.
     */
    public void FabSecShowDelay(final Activity activity, Integer millis_delay){
        Runnable showFabRunnable = new Runnable() {
            @Override
            public void run() {
                FabSecShow(activity);
            }
        };

        // seleziona un runnable post ritardo
        new Handler().postDelayed(showFabRunnable, millis_delay);
    }

    /**
     * Nasconde il post-button con l'attivita' passata per parametro.
     */
    public void FabSecHide(Activity activity){
        // Looks the button up again in the given activity instead of using mFabSec, so it also
        // works when FabSecInit was never called on this manager.
        FabView newFabButton = (FabView) activity.findViewById(R.id.fabButtonSec);

        if(newFabButton != null) {
            // nasconde il fab
            newFabButton.hideFab();
        }
    }
}
