/*
 * Scans a QR code as a partner id and passes it to SharedPartner to import. onCreate builds the
 * scanner view and opens the database, onResume registers this activity as the handler and starts
 * the camera, and onPause stops it. A true import result shows a wait toast and, after a delay,
 * sets a stored flag and closes the screen. A false result resumes scanning.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.webServices.SharedPartner;
import org.bravelin.SexBook.libs.DebugLib;
import org.bravelin.SexBook.libs.StorageLib;

public class BarcodePartnerReaderActivity extends AppCompatActivity
        implements ZXingScannerView.ResultHandler{
    private Context context = this;
    private ZXingScannerView mScannerView;
    private static int camId = 0;
    private static final int REQUEST_CAMERA = 1;

    private SQLiteDatabase connectDB;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init Scanner
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        // Opened after the view is set; this class exposes it only through getConnectDB.
        connectDB = OpenDB.openDB(context);
    }

    public void onResume() {
        super.onResume();
        // onCreate already creates the view, so this only rebuilds it if the field has been
        // cleared.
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
        // The field is cleared after the camera stops; if stopCamera throws, this step is skipped
        // and only a debug toast is shown.
        mScannerView = null;
        } catch (Exception e) {
            DebugLib.debugToast(context, "BarcodePartnerReaderActivity", "onDestroy", "Errore nella chiusura dello scanner");
        }
    }

    public void handleResult(final Result rawResult) {
        String idPartner;

        // Handle Result
        idPartner = rawResult.getText();
        // Only a true result schedules the close. A false result resumes scanning.
        if (SharedPartner.importSharedPartner(context, idPartner)) {
            Toast.makeText(context, R.string.message_whait, Toast.LENGTH_SHORT).show();
            final Runnable r = new Runnable() {
                public void run() {
            // SEGNALO L'IMPORT CORRETTO
            StorageLib.setStorage(context, "WA_RET_PARTNER_QRCODE", true);

            // VADO BACK
            finish();
                }
            };
            // The flag and finish run after Main.SHARE_IMPORT_PARTNER_DELAY milliseconds, and the
            // preview is not resumed in the meantime.
            new Handler().postDelayed(r, Main.SHARE_IMPORT_PARTNER_DELAY);
        } else {
            mScannerView.resumeCameraPreview(this);
        }
    }

    /**
     * Returns the connection opened in onCreate; nothing else in this class reads it.
     */
    public SQLiteDatabase getConnectDB() {
        return connectDB;
    }
}
