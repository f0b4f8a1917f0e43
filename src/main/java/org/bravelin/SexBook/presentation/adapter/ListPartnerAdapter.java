/*
 * Shows partners in a list with two title rows. Position 0 is the "you" title, position 1 the
 * first partner, position 2 the "others" title, and positions 3 onward the remaining partners.
 * Partner rows show name, note and an image. Their action area opens a single-choice dialog whose
 * pick is sent to the partner fragment manager as an action string. isEnabled disables the title
 * rows, and getView checks a reused view's layout before using it, since the two row kinds use
 * different layouts.
 */
package org.bravelin.SexBook.presentation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.bussiness.manager.impl.PartnerFragmentManager;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.io.IO;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;
import org.bravelin.SexBook.utils.StringUtils;

public class ListPartnerAdapter extends BaseAdapter {
    private MainActivity activity;
    private Context context;
    private PartnerFragmentManager parentManager;

    private List<PartnerDTO> listPartner;

    IO io;

    public ListPartnerAdapter(MainActivity activity, PartnerFragmentManager parentManager, List<PartnerDTO> listPartner) {
        this.activity = activity;
        // Layouts are inflated with the application context, while the activity itself is kept for
        // building the action dialog.
        this.context = activity.getApplicationContext();
        this.parentManager = parentManager;
        this.listPartner = listPartner;
        io = new IO();
    }

    @Override
    public int getCount(){
        // Two extra rows hold the section titles, e.g. three partners give a count of 5.
        return listPartner.size() + 2;
    }

    @Override
    public Object getItem(int posicion){
        // Takes a partner index, not a row position; getView converts the position before calling
        // this.
        return listPartner.get(posicion);
    }

    @Override
    public boolean isEnabled(int position){
        // The two title rows can't be selected; every other row uses the default rule.
        if ( position==0 || position==2){
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        if(convertView == null){
            // With no view to reuse, the layout is chosen by row kind: title rows at 0 and 2,
            // partner rows elsewhere.
            if (position==0 || position==2) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_list_partner_title, null);
            } else {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_list_partner,null);
            }
        }else{
            // A reused view may be of the other row kind. Looking for a child that only the wanted
            // layout has tells them apart, and a missing child means a fresh layout is inflated.
            if (position==0 || position==2) {
                TextView txtPartnerTitle = (TextView) convertView.findViewById(R.id.txt_partner_title);
                if (txtPartnerTitle == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.item_list_partner_title,null);
                }
            } else {
                TextView txtPartnerName = (TextView) convertView.findViewById(R.id.txt_partner_name);
                if (txtPartnerName == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.item_list_partner,null);
                }
            }
        }

        if (position==0){

            TextView txtPartner = (TextView) convertView.findViewById(R.id.txt_partner_title);
            txtPartner.setText(R.string.list_partner__you);

        } else if (position==2){

            TextView txtPartner = (TextView) convertView.findViewById(R.id.txt_partner_title);
            txtPartner.setText(R.string.list_partner__others);

        }else{

            // Row position becomes a partner index. Position 1 gives partner 0, and positions from
            // 3 subtract 2, e.g. position 3 gives partner 1 and position 5 gives partner 3.
            int partnerNumber = 0;
            if (position == 1){
                partnerNumber = 0;
            } else if (position > 2){
                partnerNumber = position - 2;
            }

            final PartnerDTO partner = (PartnerDTO) getItem(partnerNumber);

            TextView name = (TextView) convertView.findViewById(R.id.txt_partner_name);
            // Null name and note become empty strings so a reused row shows none of the previous
            // partner's text.
            if (partner.getName() != null) {
                name.setText(partner.getName());
            } else {
                name.setText("");
            }

            TextView note = (TextView) convertView.findViewById(R.id.txt_partner_note);
            if (partner.getNote()!= null) {
                note.setText(partner.getNote());
            } else {
                note.setText("");
            }

            LinearLayout layoutAction = (LinearLayout) convertView.findViewById(R.id.linearLayoutAction);
            layoutAction.setVisibility(View.VISIBLE);
            // The listener is set on every bind so it acts on the partner this row now shows.
            layoutAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choiseAction(partner);
                }
            });

            ImageView img= (ImageView) convertView.findViewById(R.id.img_partner_image);
            // When the partner has an image key, the bitmap is applied if IO.getImage returns one.
            // Otherwise the row shows the unknown image, as a new row does.
            if (StringUtils.isNotBlank(partner.getFkImage())) {
                Bitmap partnerImage = IO.getImage(partner.getFkImage());
                if (partnerImage != null) {
                    img.setImageBitmap(partnerImage);
                } else {
                    img.setImageResource(R.mipmap.generics_unknown);
                }
            }else{
                // With no image key, the gender key picks a generic image. A null key gives the
                // unknown image, the one fixed key shown gives the man image, and any other key
                // gives the woman image.
                if (partner.getFkSexGender() == null) {
                    img.setImageResource(R.mipmap.generics_unknown);
                } else if (partner.getFkSexGender().equals("10000000-0000-0000-0002-f05549f10000")) {
                    img.setImageResource(R.mipmap.generics_man);
                } else {
                    img.setImageResource(R.mipmap.generics_woman);
                }
            }
        }

        return convertView;
    }

    private void choiseAction(final PartnerDTO partner){
        // The choice list defaults to svmd_choise, and a partner whose type flag is "M" gets
        // svm_choise instead. Comparing from the literal side means a null flag keeps the default.
        Integer choise = R.array.svmd_choise;
        if("M".equals(partner.getFlagTypePartner())){
            choise = R.array.svm_choise;
        }

        // The dialog is built as an anonymous subclass that handles the pick, with the chosen
        // array deciding which options it lists.
        DialogSingleChoise dialog = new DialogSingleChoise (this.activity, R.string.alertd_title_select_action, R.mipmap.alertd_list, choise) {
            @Override
            public void singleChoiseSelected(int opcion) {
                String action = "";
                // Option indexes map to action names in a fixed order, and any other index falls
                // back to "action_view", e.g. option 2 sends "action_mod".
                switch (opcion) {
                    case 0: action = "action_share"; break;
                    case 1: action = "action_view"; break;
                    case 2: action = "action_mod"; break;
                    case 3: action = "action_del"; break;
                    default: action = "action_view"; break;
                }
                parentManager.goAction(partner, action);
            }
        };
    }

    @Override
    public long getItemId(int posicion){
        return posicion;
    }
}
