/*
 * Lists CodeDescriptionExtendDTO items as cell_icon_horizontal rows with a title, a description
 * and an icon. A recycled row is refilled from its item at every getView call, so no text or image
 * of another item stays. The icon comes from SQLiteWIcon, which matches the item's image code
 * against its icon list.
 */
package org.bravelin.SexBook.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionExtendDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWIcon;

public class ItemIconAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CodeDescriptionExtendDTO> listImageCodeDescription;
    private SQLiteWIcon sqLiteWIcon;

    public ItemIconAdapter(Context context, ArrayList<CodeDescriptionExtendDTO> listImageCodeDescription) {
        this.context = context;
        this.listImageCodeDescription = listImageCodeDescription;
        sqLiteWIcon = new SQLiteWIcon(context);

    }

    public int getCount() {
        return listImageCodeDescription.size();
    }

    public Object getItem(int position) {
        return listImageCodeDescription.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    public long getItemId(int position) {
        // The item id is just the position in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view=convertView;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.cell_icon_horizontal, null);
        }
        CodeDescriptionExtendDTO item = (CodeDescriptionExtendDTO) getItem(position);

        TextView title = (TextView) view.findViewById(R.id.title_linear_icon);
        title.setText(item.getTitle());
        TextView sub_title = (TextView) view.findViewById(R.id.sub_title_linear_icon);
        // A null description shows "n/a", so a recycled row never keeps the text of another item.
        if(item.getDescription()!=null){
            sub_title.setText(item.getDescription());
        } else {
            sub_title.setText("n/a");
        }

        ImageView img = (ImageView) view.findViewById(R.id.img_linear_icon);
        // The icon list is fetched again for each row; the entry matching item.getImage()
        // supplies, through getLink(), the drawable id given to setImageResource.
        ArrayList<IconDTO> listIcon = sqLiteWIcon.getListIcon();
        IconDTO ic = sqLiteWIcon.getIconResource(listIcon,item.getImage());

        img.setImageResource(ic.getLink());



        return view;
    }



}
