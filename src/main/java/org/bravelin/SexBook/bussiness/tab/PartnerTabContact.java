/*
 * Shows a partner's email, phone and social-page fields inside a tab of PartnerActivity, with an
 * icon beside each that hands the value to another app. The fields are read from and written back
 * to the Partner held by the host activity, flagging it changed on each edit when its action is
 * add or modify, and are disabled otherwise. The icons work in both modes, because their listeners
 * are attached whatever the action.
 */
package org.bravelin.SexBook.bussiness.tab;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.PartnerActivity;
import org.bravelin.SexBook.presentation.validator.EmailValidator;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.ViewUtils;

public class PartnerTabContact extends Fragment{
    private PartnerActivity partnerActivity;
    private Context context;

    private EditText edtMail;
    private EditText edtPhone;
    private EditText edtFB;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails unless the fragment is hosted by PartnerActivity, which must hold a
        // partner before onCreateView runs.
        this.partnerActivity = (PartnerActivity) activity;
        this.context = this.partnerActivity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_partner_contact, container, false);

        setEmail(view);
        setPhone(view);
        setFB(view);

        // Hide keyboard
        ViewUtils.hideKeyboard(this.partnerActivity);

        return view;
    }

    private void setEmail(View view){
        this.edtMail = (EditText) view.findViewById(R.id.edt_tab_partner_email);
        // Set before the watcher is attached, so loading the stored email does not flag the
        // partner as changed.
        this.edtMail.setText(partnerActivity.getPartner().getEmail());
        if (isViewEnabled()) {
            this.edtMail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit writes the whole current text back, including an empty string
                    // when the field is cleared.
                    partnerActivity.getPartner().setIsChanged(true);
                    partnerActivity.getPartner().setEmail(s.toString());
                }
            });
        }
        else{
            this.edtMail.setEnabled(false);
        }

        // The icon checks what is currently in the field, not the stored value, so unsaved edits
        // are used.
        final EmailValidator emailValidator = new EmailValidator();
        ImageView mail = (ImageView) view.findViewById(R.id.img_tab_partner_mail);
        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailValidator.validate(edtMail.getText().toString())) {
                    // A SENDTO intent with a mailto URI limits the chooser to email apps; subject
                    // and body start empty.
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", edtMail.getText().toString(), null));
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(sendIntent, "Send email..."));
                } else {
                    // An address the validator rejects only shows a toast; nothing is sent.
                    Toast.makeText(context, R.string.error_toast_invalid_email, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setPhone(View view){
        this.edtPhone= (EditText) view.findViewById(R.id.edt_tab_partner_phone);
        // As with the email, the stored phone is loaded before any watcher exists, so it does not
        // count as a change.
        this.edtPhone.setText(partnerActivity.getPartner().getPhone());
        if (isViewEnabled()) {
            this.edtPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    partnerActivity.getPartner().setIsChanged(true);
                    partnerActivity.getPartner().setPhone(s.toString());
                }
            });
        }
        else{
            this.edtPhone.setEnabled(false);
        }

        ImageView img = (ImageView) view.findViewById(R.id.img_tab_partner_phone);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isNotBlank rejects the field text, an error toast is shown instead of
                // opening the dialer.
                if (StringUtils.isNotBlank(edtPhone.getText())) {
                    // On API 23 and later the dialer is opened only if READ_PHONE_STATE is granted
                    // to the app; otherwise a toast is shown.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                        int hasCallPermission = context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());
                        if (hasCallPermission == PackageManager.PERMISSION_GRANTED) {
                            Intent phone = new Intent();
                            phone.setAction(Intent.ACTION_DIAL);
                            // ACTION_DIAL opens the dialer with the number filled in; no call is
                            // placed until the user confirms there.
                            phone.setData(Uri.parse("tel:" + edtPhone.getText().toString()));
                            startActivity(phone);
                    } else {
                        Toast.makeText(context, R.string.alert_toast_granted_phone, Toast.LENGTH_LONG).show();
                    }

                    }
                    else{
                        // Below API 23 permissions are granted at install time, so the dialer
                        // opens without a check.
                        Intent phone = new Intent();
                        phone.setAction(Intent.ACTION_DIAL);
                        phone.setData(Uri.parse("tel:" + edtPhone.getText().toString()));
                        startActivity(phone);
                    }
                } else {
                    Toast.makeText(context, R.string.error_toast_invalid_phone, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setFB(View view){
        this.edtFB= (EditText) view.findViewById(R.id.edt_tab_partner_fb);
        // The stored page name is loaded before the watcher, so filling the field does not mark
        // the partner changed.
        this.edtFB.setText(partnerActivity.getPartner().getPageFB());
        if (isViewEnabled()) {
            this.edtFB.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    partnerActivity.getPartner().setIsChanged(true);
                    partnerActivity.getPartner().setPageFB(s.toString());
                }
            });
        }
        else{
            this.edtFB.setEnabled(false);
        }

        ImageView fb = (ImageView) view.findViewById(R.id.img_tab_partner_fb);
        fb.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if (StringUtils.isNotBlank(edtFB.getText())) {
                      // The field text is used as the page name or id at the end of the profile
                      // URI.
                      Intent sendFB = getOpenFacebookIntent(context, edtFB.getText().toString());
                      startActivity(sendFB);
                  } else {
                      Toast.makeText(context, R.string.error_toast_invalid_fb, Toast.LENGTH_LONG).show();
                  }
              }
          }
        );

    }

    public static Intent getOpenFacebookIntent(Context context, String page) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + page));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + page));
        }
    }

    /**
     * Returns true only for the partner actions "action_mod" and "action_add"; getAction() must
     * not return null, since equals is called on it.
     */
    private Boolean isViewEnabled(){
        Boolean flag = false;

        if ((partnerActivity.getPartner().getAction().equals("action_mod")) ||
            (partnerActivity.getPartner().getAction().equals("action_add"))){
            flag = true;
        }

        return flag;
    }

}
