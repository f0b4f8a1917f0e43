/*
 * Gates entry to MainActivity with a password kept in the default shared preferences. The username
 * is filled from "settingUserName" and locked, and the typed password is compared with
 * "settingPassword". A match starts MainActivity and closes this screen, while a mismatch puts an
 * error on the password field. When "settingUseLostPassword" is set, a lost-password link emails
 * the stored password to the username, provided the username is a valid email address; when it is
 * not set, the link row is hidden.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.integration.mail.SendMail;

public class LoginActivity extends AppCompatActivity{
    private Context context = this;
    private SharedPreferences sharedPrefs;

    private ImageView mImagePasswordLost;
    private TextView mmTextPasswordLost;

    private AutoCompleteTextView mUsernameView;
    private AutoCompleteTextView mPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mUsernameView = (AutoCompleteTextView)findViewById(R.id.username);
        mPasswordView = (AutoCompleteTextView)findViewById(R.id.password);

        mImagePasswordLost = (ImageView)findViewById(R.id.img_auth_pwd_lost);
        mmTextPasswordLost = (TextView)findViewById(R.id.txt_auth_pwd_lost);

        mUsernameView.setText(sharedPrefs.getString("settingUserName", ""));
        // The username cannot be edited, so it always equals the stored setting and the email
        // check below stays valid for the life of the screen.
        mUsernameView.setEnabled(false);
        mUsernameView.setFocusable(false);

        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            // IME_ACTION_DONE comes from the soft keyboard's done key and IME_NULL from an Enter
            // key; returning true marks the event as handled.
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                VerifyLogin();
                return true;
            } else {
                return false;
            }
            }
        });

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPrefs.getBoolean("settingUseLostPassword", false)) {
            // The choice is made once, here: a valid address wires both the icon and the text to
            // send the email, and anything else wires them to an error toast.
            if (verifySyntaxEmail(mUsernameView.getText().toString())) {
                mImagePasswordLost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        locSendMail();
                    }
                });

                mmTextPasswordLost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        locSendMail();
                    }
                });
            } else {
                mImagePasswordLost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, R.string.msg_error_incorrect, Toast.LENGTH_SHORT).show();
                    }
                });

                mmTextPasswordLost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, R.string.msg_error_incorrect, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            LinearLayout lyt_auth_pwd_lost = (LinearLayout)findViewById(R.id.lyt_auth_pwd_lost);
            // INVISIBLE hides the row but keeps its space in the layout, unlike GONE.
            lyt_auth_pwd_lost.setVisibility(View.INVISIBLE);
        }

        Button mLoginButton = (Button) findViewById(R.id.login_sign_in_button);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerifyLogin();
            }
        });

        // Exit only finishes this screen, so MainActivity is never started.
        Button mExitButton = (Button) findViewById(R.id.login_exit_button);
        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void VerifyLogin(){
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mPasswordView = (AutoCompleteTextView)findViewById(R.id.password);
        String spwd = sharedPrefs.getString("settingPassword", "");
        // Exact, case-sensitive comparison. With no stored password the default "" matches an
        // empty field. For example, a stored "1234" accepts "1234" but not " 1234".
        if (mPasswordView.getText().toString().contentEquals(spwd)){
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            // Finishing removes the login screen from the back stack, so Back in MainActivity does
            // not return here.
            finish();
        } else {
            String errorPasswordIncorrect = context.getResources().getString(R.string.error_incorrect_password);
            // On every failed attempt the error is cleared, set again and focus moves back to the
            // field for a retry.
            mPasswordView.setError(null);
            mPasswordView.setError(errorPasswordIncorrect);
            mPasswordView.requestFocus();
        }
    }

    public static final boolean verifySyntaxEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    private void locSendMail(){
        SendMail sm = new SendMail(context);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mPasswordView = (AutoCompleteTextView)findViewById(R.id.password);
        String spwd = sharedPrefs.getString("settingPassword", "");
        String msgLostPasswordEmailSubject = context.getResources().getString(R.string.msg_lost_pwdd_email_subject);
        // The trailing spaces separate parts 1 and 2 from the values inserted after them, and part
        // 3 follows with no space, giving part1 + " " + username + part2 + " " + stored password +
        // part3.
        String msgLostPasswordEmailBody1 = context.getResources().getString(R.string.msg_lost_pwd_email_body_1)+" ";
        String msgLostPasswordEmailBody2 = context.getResources().getString(R.string.msg_lost_pwd_email_body_2)+" ";
        String msgLostPasswordEmailBody3 = context.getResources().getString(R.string.msg_lost_pwd_email_body_3);
        // The only recipient is the locked username, which onCreate checked with verifySyntaxEmail
        // before wiring this method to the link.
        sm.send("noreply@mailer.example", new String[]{mUsernameView.getText().toString()}, msgLostPasswordEmailSubject,msgLostPasswordEmailBody1+mUsernameView.getText().toString()+msgLostPasswordEmailBody2+spwd+msgLostPasswordEmailBody3, null);
    }
}
