/*
 * Feeds a grid with one square cell per IconDTO, drawing the drawable resource that its getLink
 * returns. Cells come from GalleryAdapter.newCell and are reused when the grid recycles them.
 */
package org.bravelin.SexBook.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import org.bravelin.SexBook.dto.IconDTO;

/**
 * Grid of the icons to choose from.
 */
public class ItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<IconDTO> listIcon;

    public ItemAdapter(Context context, ArrayList<IconDTO> listIcon) {
        this.context = context;
        this.listIcon = listIcon;
    }

    public int getCount() {
        return listIcon.size();
    }

    public Object getItem(int position) {
        return listIcon.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img = (ImageView) convertView;
        if (img == null) {
            img = GalleryAdapter.newCell(context);
        }
        // getLink is used as a drawable resource id; a recycled cell simply has its image
        // replaced.
        img.setImageResource(listIcon.get(position).getLink());
        return img;
    }
}
