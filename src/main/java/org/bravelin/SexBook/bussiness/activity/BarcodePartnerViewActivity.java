package org.bravelin.SexBook.bussiness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.bravelin.SexBook.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import org.bravelin.SexBook.integration.webServices.SharedPartner;
import org.bravelin.SexBook.libs.DebugLib;

/**
 * Shows the QR code of a partner.
 */
public class BarcodePartnerViewActivity extends AppCompatActivity {

    BarcodePartnerViewActivity barcodePartnerViewActivity = this;
    private Context context = this;

    String partnerId;
    String partnerName;

    TextView tvName;
    ProgressBar progressBar;
    ImageView imageView;
    TextView tvSummary;
    TextView tvDesc;
    Button btnNext;

    private Toolbar toolbar;

    @Override
     protected void onCreate(final Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_barcode_view);
         // Recover params
         // Recupero i valori delle variabili
         Intent intent = getIntent();
         // Each value is null when its extra is absent from the intent.
         partnerId = intent.getStringExtra("item_id");
         partnerName = intent.getStringExtra("item_title");

         /**
          *
          *   Inizializzo la Toolbar presente nel nuovo layout push schema material design
          *   Toolbar è la nuova actionBar. a differenza della actionbar è è possibile inserirla in qualsiasi posizione
          *   del layout
          */
         // Inizializzo e setto il toolbar
         toolbar = (Toolbar) findViewById(R.id.toolbar);
         if (toolbar != null) {
             setSupportActionBar(toolbar);
             toolbar.setTitleTextColor(getResources().getColor(R.color.action_bar_text));
             toolbar.setSubtitleTextColor(getResources().getColor(R.color.action_bar_sub_text));
             if (getSupportActionBar() != null) {
                 String[] arrayString = new String[2];
                 arrayString[0] = context.getResources().getString(R.string.activity_title_barcode_view);
                 arrayString[1] = context.getResources().getString(R.string.activity_subtitle_barcode_view);

                 getSupportActionBar().setTitle(arrayString[0]);
                 getSupportActionBar().setSubtitle(arrayString[1]);
             }
         }
         /* SETTO SYSBAR BACKGROUND USANDO LIBRERIA TINT */
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
         SystemBarTintManager tintManager = new SystemBarTintManager(this);
         // enable status bar tint
         tintManager.setStatusBarTintEnabled(true);
         // set a custom tint color for all system bars
         tintManager.setTintColor(getResources().getColor(R.color.activity_sysbar));
         } else {
             // From Lollipop on, the window must draw the system bar background with translucency
             // cleared for setStatusBarColor to take effect.
             Window window = getWindow();
             // clear FLAG_TRANSLUCENT_STATUS flag:
             window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
             window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
             // finally change the color
             window.setStatusBarColor(getResources().getColor(R.color.activity_sysbar));
         }
         /*
          *   Setto i listener del toolbar
          *   Setto l'inizio dell'activity come navigation icon
          */
         toolbar.setNavigationIcon(R.mipmap.actionbar_back);
         toolbar.setNavigationOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Close activity
                 finish();
             }
         });
         // Recover fields
         tvName = (TextView) findViewById ( R.id.txt_barcode_view_partner_name );
         progressBar = (ProgressBar) findViewById ( R.id.pbar_barcode_view_partner_qrcode );
         imageView = (ImageView) findViewById ( R.id.img_barcode_view_partner_qrcode );
         tvDesc = (TextView) findViewById ( R.id.txt_barcode_view_partner_desc );
         tvSummary = (TextView) findViewById ( R.id.txt_barcode_view_partner_summary );
         btnNext = (Button) findViewById ( R.id.btn_barcode_view_partner_next );

         tvName.setText(partnerName);
         // Build the partner QR code
         makeQRCodePartnerId();
     }

    /**
     * The spinner shows while the code is drawn. The id is sent through SharedPartner before being
     * encoded locally.
     */
    private void makeQRCodePartnerId() {
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);
        tvDesc.setText(getResources().getText(R.string.txt_barcode_view_partner_desc));
        tvSummary.setText(R.string.msg_barcode_view_partner_summary);
        btnNext.setBackgroundColor(getResources().getColor(R.color.background_bt));
        btnNext.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // GOTO BACK
                finish();
            }
        });

        // PREPARE DATA
        SharedPartner.sendSharedPartner(context, partnerId);
        // The QR code holds only partnerId. The scanning screen passes the scanned text straight
        // to SharedPartner.importSharedPartner.
        makeQRCode(partnerId);
        DebugLib.debugToast(context, "BarcodePartnerViewActivity", "makeQRCodePartnerDesc", partnerId);
    }

    /**
     * Draws the QR code of the given content into the image view.
     *
     * @param qrContent
     */
    private void makeQRCode(final String qrContent) {
        // get a byte matrix for the data
        BitMatrix matrix = null;
        QRCodeWriter writer = new QRCodeWriter();
        try {
            // A 768 x 768 size is requested, but the loops below use the matrix's own width and
            // height.
            matrix = writer.encode(qrContent, BarcodeFormat.QR_CODE, 768, 768);
            int width = matrix.getWidth();
            int height = matrix.getHeight();

            // create the bitmap and draw QR code
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // One setPixel call per pixel, 589,824 calls at 768 x 768, all made during
                    // onCreate.
                    bmp.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            // show the QR code
            ((ImageView) findViewById(R.id.img_barcode_view_partner_qrcode)).setImageBitmap(bmp);
        } catch (WriterException e) {
            // On failure the image view keeps no QR bitmap.
            e.printStackTrace();
        }
        // This runs after the try/catch, so the spinner is hidden and the image shown even when
        // encoding failed.
        progressBar.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }
}
