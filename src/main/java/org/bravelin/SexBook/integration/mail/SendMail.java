package org.bravelin.SexBook.integration.mail;

import android.content.Context;
import android.os.Build;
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
    public void send(String sFROM, String[] sTO, String sSUBJ, String sBODY, String sATTACH) {

        if (Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            //*** MAIL
            Mail m = new Mail("app.sender@mail.example", "PASSWORD_PLACEHOLDER");

            //*** INFORMATION
            m.setTo(sTO);
            m.setFrom(sFROM);
            m.setSubject(sSUBJ);
            m.setBody(sBODY);
            try {
                if (sATTACH != null)
                    m.addAttachment(sATTACH);
                if (m.send()) {
                    //*** MAIL SEND OK
                    Toast.makeText(context, R.string.msg_error_ok, Toast.LENGTH_LONG).show();
                } else {
                    //*** MAIL SEND KO
                    Toast.makeText(context, R.string.msg_error_ko, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                //*** ERROR MAIL PRESENTS
                Toast.makeText(context, R.string.msg_error_problem, Toast.LENGTH_LONG).show();
            }
        } else
            Toast.makeText(context, R.string.msg_error_problem, Toast.LENGTH_SHORT).show();
    }


}
