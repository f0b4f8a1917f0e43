/*
 * Builds list rows for favorite events. Each row shows the event's title and generic text, an icon
 * found in the shared icon list, and an action area whose click hands the event to the owning
 * fragment manager. Row views passed back by the list are reused, so every field is set again on
 * each bind.
 */
package org.bravelin.SexBook.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.manager.impl.FavoriteEventFragmentManager;
import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWIcon;
import org.bravelin.SexBook.utils.StringUtils;

/**
 * Row positions map straight onto indexes of listFavoriteEvent, with no header rows. listIcon is
 * read only when resolving each row's icon.
 */
public class ListFavoriteEventAdapter extends BaseAdapter {
    private Context context;
    private FavoriteEventFragmentManager parentManager;

    private List<FavoriteEventDTO> listFavoriteEvent;
    private List<IconDTO> listIcon;

    public ListFavoriteEventAdapter(Context context, FavoriteEventFragmentManager parentManager, List<FavoriteEventDTO> listFavoriteEvent, List<IconDTO> listIcon) {
        this.context = context;
        this.parentManager = parentManager;
        this.listFavoriteEvent = listFavoriteEvent;
        this.listIcon = listIcon;
    }

    @Override
    public int getCount(){
        return listFavoriteEvent.size();
    }

    @Override
    public Object getItem(int posicion){
        return listFavoriteEvent.get(posicion);
    }

    @Override
    public boolean isEnabled(int position){
        return super.isEnabled(position);
    }

    @Override
    public long getItemId(int posicion){
        // The id is just the row position, e.g. the third row has id 2.
        return posicion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        final IconDTO icon;
        // A new icon DAO is built on every bind, only to resolve the icon key against listIcon.
        final SQLiteWIcon oWIcon = new SQLiteWIcon(this.context);

        // The row layout is inflated only when there is no reused view.
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_list_item,null);
        }
        final FavoriteEventDTO favoriteEvent = (FavoriteEventDTO) getItem(position);

        TextView title = (TextView) convertView.findViewById(R.id.list_row_text);
        // A null title becomes an empty string so a reused row never keeps the previous event's
        // text. The description below follows the same rule.
        if (favoriteEvent.getTitleFavoriteEvent() != null){
            title.setText(favoriteEvent.getTitleFavoriteEvent());
        } else{
            title.setText("");
        }

        TextView description = (TextView) convertView.findViewById(R.id.list_row_subtext);
        if (favoriteEvent.getGenericText() != null){
            description.setText(favoriteEvent.getGenericText());
        } else{
            description.setText("");
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.list_row_icon);
        // A blank or missing icon key falls back to one fixed default key, so the lookup always
        // gets a key. The link of the icon it returns is applied as a drawable resource id.
        if (StringUtils.isNotBlank(favoriteEvent.getFkIcon())){
            icon = oWIcon.getIconResource(listIcon, favoriteEvent.getFkIcon());
        }else{
            icon = oWIcon.getIconResource(listIcon, "00000000-0000-0000-0000-000000000000");
        }
        imageView.setImageResource(icon.getLink());

        LinearLayout layoutAction = (LinearLayout) convertView.findViewById(R.id.linearLayoutAction);
        layoutAction.setVisibility(View.VISIBLE);
        // The listener is set again on every bind, replacing the one bound to whatever item this
        // reused view showed before.
        layoutAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentManager.choiseAction(favoriteEvent);
            }
        });

        return convertView;
    }

}
