/*
 * Scans a QR code as a goal id and imports that goal from the server into the local database.
 * onCreate sets a full-screen scanner view and opens the database, onResume registers this
 * activity as the result handler and starts the camera, and onPause stops it. handleResult skips
 * goals already stored; otherwise it posts the id, the time in seconds and the app id, parses the
 * reply into a GoalDTO and has the manager save it. A successful save sets a stored flag and
 * closes the screen, and failures open a dialog whose confirm resumes scanning.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.bussiness.manager.impl.BarcodeGoalReaderActivityManager;
import org.bravelin.SexBook.dto.GoalDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWGoal;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWInfo;
import org.bravelin.SexBook.libs.DebugLib;
import org.bravelin.SexBook.libs.StorageLib;
import org.bravelin.SexBook.presentation.dialog.impl.DialogMessage;

public class BarcodeGoalReaderActivity extends AppCompatActivity
        implements ZXingScannerView.ResultHandler{
    BarcodeGoalReaderActivityManager barcodeGoalReaderActivityManager;
    private BarcodeGoalReaderActivity barcodeGoalReaderActivity = this;
    private Context context = this;
    private ZXingScannerView mScannerView;
    /**
     * Camera index passed to startCamera on each resume; it is static, so every instance of this
     * activity shares it.
     */
    private static int camId = 0;
    private static final int REQUEST_CAMERA = 1;

    private SQLiteDatabase connectDB;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readGoalDesc();
        connectDB = OpenDB.openDB(context);

        // Set Manager
        barcodeGoalReaderActivityManager = new BarcodeGoalReaderActivityManager(barcodeGoalReaderActivity);

    }

    public void onResume() {
        super.onResume();

        // onCreate already built the view through readGoalDesc, so this branch only runs if the
        // field was cleared, as onDestroy does.
        if(mScannerView == null) {
            // Programmatically initialize the scanner view
            mScannerView = new ZXingScannerView(this);
            // Set the scanner view as the content view
            setContentView(mScannerView);
        }
        mScannerView.setResultHandler(this);

        mScannerView.startCamera(camId);

        mScannerView.setAutoFocus(true);
    }

    public void onPause() {
        super.onPause();
        // The camera is released while the screen is hidden; onResume starts it again.
        mScannerView.stopCamera();
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            // Stop scanner when detach
            mScannerView.stopCamera();
            mScannerView = null;

        } catch (Exception e) {
            DebugLib.debugToast(context, "Errore nella chiusura dello scanner");
        }
    }

    /**
     * Runs once per decoded code, with its text taken as the goal id; each path below resumes the
     * preview, closes the screen or leaves resuming to a dialog.
     */
    public void handleResult(final Result rawResult) {
        SQLiteWGoal sqLiteWGoal;
        SQLiteWInfo sqLiteWInfo;
        ArrayList<GoalDTO> listGoalDesc;
        String id_goal;

        sqLiteWGoal = new SQLiteWGoal(context, this.getConnectDB());
        sqLiteWInfo = new SQLiteWInfo(context);
        // Preparo i dati
        id_goal = rawResult.getText();
        String id_app = sqLiteWInfo.getIdApp();

        // Recupero la data in secondi
        int tv_sec = 0;
        java.util.Date date = new java.util.Date();
        // Milliseconds since the epoch are divided by 1000 and cast to int, so a getTime() of
        // 12,345 ms gives 12.
        tv_sec = (int) (date.getTime() / 1000);

        // Create Param
        RequestParams params = new RequestParams();
        params.put("id_goal", id_goal);
        params.put("last_update", tv_sec);
        params.put("id_app", id_app);

        // Check se si tratta di un obiettivo duplicato
        listGoalDesc = sqLiteWGoal.getGoalList(id_goal);
        // A non-empty list for this id means the goal is already stored; a null list and an empty
        // one both count as not found.
        if ( listGoalDesc != null && listGoalDesc.size() > 0) {
            Toast.makeText(context, R.string.alertd_barcode_read_goal_duplicate, Toast.LENGTH_LONG).show();
            mScannerView.resumeCameraPreview(BarcodeGoalReaderActivity.this);
        } else {
        // Verifico la validità delle informazioni
        // Oggetto connessione Asincrona
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        client.setCookieStore(new PersistentCookieStore(context));
        client.setEnableRedirects(true);
        client.post(Main.HTTP_BASE_URI + Main.HTTP_SHARED_GOAL_READ_URI, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(final int i, final Header[] headers, final byte[] bytes) {
                String data = null;
                // The bytes are decoded as ISO8859-1; if that charset is unsupported, the platform
                // default is used instead.
                try { data = new String(bytes, "ISO8859-1"); }
                catch (UnsupportedEncodingException e) { data = new String(bytes); }
                DebugLib.debugToast(context, "BarcodeGoalReaderActivity", "handleResult", "WS SHARE OK ->" + data);
                try {
                    // Drops the first and last character before parsing, so a reply of [{...}]
                    // becomes {...}; a reply shorter than two characters makes substring throw,
                    // which ends in dialogInvalid.
                    data = data.substring(1, data.length() - 1);
                    GoalDTO goalDTO = new Gson().fromJson(data, GoalDTO.class);
                    // Scanning resumes here, before the save result is known, so the error dialog
                    // below opens with the preview already running.
                    mScannerView.resumeCameraPreview(BarcodeGoalReaderActivity.this);
                    // Salvo l'obiettivo importato
                    String ret = null;
                    ret = barcodeGoalReaderActivityManager.saveGoal(goalDTO);
                    DebugLib.debugLog("BarcodeGoalReaderActivity", "handleResult", ret);
                    // A non-null return from saveGoal is the success case: a stored flag under
                    // this key is set true and the activity finishes.
                    if (ret != null) {
                        // SEGNALO L'IMPORT CORRETTO
                        StorageLib.setStorage(context, "WA_RET_GOAL_QRCODE", true);

                        // VADO BACK
                        finish();
                    } else {
                        dialogError();
                    }

                } catch (Exception e) {
                    // Any exception from trimming, JSON parsing or saving ends here and is shown
                    // as the invalid-code dialog.
                    dialogInvalid();
                }
            }
            @Override
            public void onFailure(final int i, final Header[] headers, final byte[] bytes, final Throwable throwable) {
                // On a network failure the error dialog is shown; its choice resumes scanning.
                DebugLib.debugToast(context, "BarcodeGoalReaderActivity", "handleResult", "Send failure share");
                dialogError();
            }
        });
        }
    }

    /**
     * Builds a warning dialog with the read-error message; choosing its positive option resumes
     * the preview so that another code can be scanned.
     */
    private void dialogError() {
        new DialogMessage(context, R.string.alertd_title_warning, R.mipmap.alertd_warning, R.string.alertd_barcode_read_goal_error) {
            // Resume scanning
            public void questionPositiveSelected(final int idDialog) {
                mScannerView.resumeCameraPreview(BarcodeGoalReaderActivity.this);
            }
        };
    }

    /**
     * Same as dialogError, but with the invalid-code message; it is used when the reply cannot be
     * parsed or saved.
     */
    private void dialogInvalid() {
        new DialogMessage(context, R.string.alertd_title_warning, R.mipmap.alertd_warning, R.string.alertd_barcode_read_goal_invalid) {
            // Resume scanning
            public void questionPositiveSelected(final int idDialog) {
                mScannerView.resumeCameraPreview(BarcodeGoalReaderActivity.this);
            }
        };
    }

    /**
     * Creates the scanner view and makes it the whole content view; onCreate calls this before it
     * opens the database.
     */
    private void readGoalDesc() {
        // Programmatically initialize the scanner view
        mScannerView = new ZXingScannerView(this);
        // Set the scanner view as the content view
        setContentView(mScannerView);
    }

    public SQLiteDatabase getConnectDB() {
        return connectDB;
    }
}
