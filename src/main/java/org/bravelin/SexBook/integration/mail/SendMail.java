package org.bravelin.SexBook.integration.mail;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.widget.Toast;

import org.bravelin.SexBook.R;

public class SendMail {

/**
 * VARIABLE
 */
    private Context context;

/**
 * CONSTRUCTOR
 */
    public SendMail(Context context) {

        this.context = context;

    }

/**
 * METHOD
 */

    /**
     * SEND MAIL
     *
     * @param sFROM   #STRING FROM
     * @param sTO     #STRING ARRAY TO
     * @param sSUBJ   #STRING SUBJECT
     * @param sBODY   #STRING BODY
     * @param sATTACH #STRING ATTACH
     */
    public void send(String sFROM, String[] sTO, String sSUBJ, String sBODY, final String sATTACH) {

        if (Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            //*** MAIL
            final Mail m = new Mail("app.sender@mail.example", "PASSWORD_PLACEHOLDER");

            //*** INFORMATION
            m.setTo(sTO);
            m.setFrom(sFROM);
            m.setSubject(sSUBJ);
            m.setBody(sBODY);
            //*** THE MAIL SERVER IS REACHED OFF THE MAIN THREAD, THE TOAST IS SHOWN BACK ON IT
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                public void run() {
                    try {
                        if (sATTACH != null)
                            m.addAttachment(sATTACH);
                        if (m.send()) {
                            //*** MAIL SEND OK
                            toast(handler, R.string.msg_error_ok);
                        } else {
                            //*** MAIL SEND KO
                            toast(handler, R.string.msg_error_ko);
                        }
                    } catch (Exception e) {
                        //*** ERROR MAIL PRESENTS
                        toast(handler, R.string.msg_error_problem);
                    }
                }
            }).start();
        } else
            Toast.makeText(context, R.string.msg_error_problem, Toast.LENGTH_SHORT).show();
    }

    /**
     * LONG TOAST ON THE MAIN THREAD
     */
    private void toast(Handler handler, final int message) {
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }


}
