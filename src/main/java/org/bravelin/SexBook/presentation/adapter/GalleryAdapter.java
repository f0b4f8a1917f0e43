/*
 * Feeds a grid with one square ImageView per ImageDTO, showing the thumbnail that IO gives for it.
 * Recycled cells are reused and only get a new bitmap; newCell also builds the cells of
 * ItemAdapter, so both grids have the same cell size.
 */
package org.bravelin.SexBook.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import org.bravelin.SexBook.dto.ImageDTO;
import org.bravelin.SexBook.integration.io.IO;

/**
 * Grid of the thumbnails in the gallery folder.
 */
public class GalleryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ImageDTO> listImage;

    public GalleryAdapter(Context context, ArrayList<ImageDTO> listImage) {
        this.context = context;
        this.listImage = listImage;
    }

    public int getCount() {
        return listImage.size();
    }

    public Object getItem(int position) {
        return listImage.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img = (ImageView) convertView;
        if (img == null) {
            img = newCell(context);
        }
        // getTnImage is called on every bind, whether the cell is new or recycled.
        img.setImageBitmap(IO.getTnImage(listImage.get(position)));
        return img;
    }

    // A square cell of the three-column grids.
    static ImageView newCell(Context context) {
        // 96 dp converted to pixels: at density 2.0 a cell is 192 by 192, and the cast drops any
        // fraction.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        ImageView img = new ImageView(context);
        img.setLayoutParams(new AbsListView.LayoutParams(size, size));
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The padding is 4 raw pixels, not scaled by density.
        img.setPadding(4, 4, 4, 4);
        return img;
    }
}
