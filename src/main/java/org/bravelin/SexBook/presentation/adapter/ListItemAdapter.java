/*
 * Builds list rows for items. Each row shows title and description text and an icon resolved from
 * the shared icon list, with a fixed fallback key. It also has an action area, shown only for
 * custom items, whose click passes the item to the owning fragment manager. Reused views keep
 * their layout, and each field is set again per bind.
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
import org.bravelin.SexBook.bussiness.manager.impl.ItemFragmentManager;
import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWIcon;
import org.bravelin.SexBook.libs.DebugLib;
import org.bravelin.SexBook.utils.StringUtils;

public class ListItemAdapter extends BaseAdapter {
    private Context context;
    private ItemFragmentManager parentManager;

    /**
     * listItem supplies the rows one per position, and listIcon is searched only when resolving
     * each row's icon.
     */
    private List<ItemDTO> listItem;
    private List<IconDTO> listIcon;

    public ListItemAdapter(Context context, ItemFragmentManager parentManager, List<ItemDTO> listItem, List<IconDTO> listIcon) {
        this.context = context;
        this.parentManager = parentManager;
        this.listItem = listItem;
        this.listIcon = listIcon;
    }

    @Override
    public int getCount(){
        return listItem.size();
    }

    @Override
    public Object getItem(int posicion){
        return listItem.get(posicion);
    }

    @Override
    public boolean isEnabled(int position){
        return super.isEnabled(position);
    }

    @Override
    public long getItemId(int posicion){
        return posicion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        final IconDTO icon;
        // A new icon DAO is created per bind, only for the icon lookup below.
        final SQLiteWIcon oWIcon = new SQLiteWIcon(this.context);

        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_list_item,null);
        }
        final ItemDTO item = (ItemDTO) getItem(position);

        TextView title = (TextView) convertView.findViewById(R.id.list_row_text);
        // Null title and description become empty strings so a reused row clears the previous
        // item's text.
        if (item.getTitle() != null){
            title.setText(item.getTitle());
        } else{
            title.setText("");
        }

        TextView description = (TextView) convertView.findViewById(R.id.list_row_subtext);
        if (item.getDescription() != null){
            description.setText(item.getDescription());
        } else{
            description.setText("");
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.list_row_icon);
        // A blank or missing icon key is swapped for one fixed default key before the lookup.
        if (StringUtils.isNotBlank(item.getFkIcon())){
            icon = oWIcon.getIconResource(listIcon, item.getFkIcon());
        }else{
            icon = oWIcon.getIconResource(listIcon, "10000000-0000-0000-0001-f05549f10005");
        }
        // Applying the icon is wrapped so that an exception thrown there is logged with its
        // message instead of ending the bind. The text is already set, and the action area is
        // still handled below.
        try {
            imageView.setImageResource(icon.getLink());
            // On success the resolved icon's title is written to the debug log.
            DebugLib.debugLog("ListItemAdapter", "getView", "------------>" + icon.getTitle());
        }catch (Exception e) {
            DebugLib.debugLog("ListItemAdapter", "getView", "------ err ------>" + e.getMessage().toString());
        }

        LinearLayout layoutAction = (LinearLayout) convertView.findViewById(R.id.linearLayoutAction);
        // Only custom items get a visible, clickable action area. Others get INVISIBLE, which
        // keeps the area's space in the row layout.
        if (item.getIsCustom()) {
            layoutAction.setVisibility(View.VISIBLE);
            layoutAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentManager.choiseAction(item);
                }
            });
        }else{
            layoutAction.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

}
