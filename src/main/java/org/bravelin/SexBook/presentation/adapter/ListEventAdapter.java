/*
 * Shows EventDTO items as item_list_event rows with title, location, partner and an icon, plus an
 * action area that passes the row's event to EventListActivityManager.choiseAction. Location and
 * partner text are read through SQLiteWEvent for each row, and the icon is looked up in the icon
 * list given to the constructor. The event list is kept by reference and read by position, so
 * changes made to it show once the adapter is refreshed.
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
import org.bravelin.SexBook.bussiness.manager.impl.EventListActivityManager;
import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWIcon;
import org.bravelin.SexBook.utils.StringUtils;

public class ListEventAdapter extends BaseAdapter {

    private Context context;

    private EventListActivityManager parentManager;

    private List<EventDTO> listEvent;
    private List<IconDTO> listIcon;
    private SQLiteWEvent sqLiteWEvent;

    public ListEventAdapter(Context context, EventListActivityManager parentManager, List<EventDTO> listEvent, List<IconDTO> listIcon) {
        this.context = context;
        this.parentManager = parentManager;
        this.listEvent = listEvent;
        this.listIcon = listIcon;
        sqLiteWEvent = new SQLiteWEvent(context);
    }

    public int getCount() {
        return listEvent.size();
    }

    public Object getItem(int position) {
        return listEvent.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // event is final so the click listener below keeps this row's event; a recycled view gets
        // a new listener on each bind, which replaces the old one.
        final EventDTO event;
        final View view;
        final SQLiteWIcon sqLiteWIcon = new SQLiteWIcon(context);
        if (convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_list_event, null);
        } else {
            view = convertView;
        }
        event = (EventDTO) getItem(position);

        TextView txt_event_title = (TextView) view.findViewById(R.id.txt_event_title);
        // A null title is written as an empty string so a recycled row does not keep the previous
        // event's title.
        if(event.getTitle()!=null) {
            txt_event_title.setText(event.getTitle());
        } else {
            txt_event_title.setText("");
        }

        TextView txt_event_sub_title_1 = (TextView) view.findViewById(R.id.txt_event_sub_title_1);
        // The location is looked up only when the event has a selected location id; otherwise the
        // line is cleared.
        if(event.getFkSelectedLocation()!=null) {
            txt_event_sub_title_1.setText(sqLiteWEvent.getLocation(event));
        } else {
            txt_event_sub_title_1.setText("");
        }

        TextView txt_event_sub_title_2 = (TextView) view.findViewById(R.id.txt_event_sub_title_2);
        // The partner text is read for every event, with no null check on its own.
        txt_event_sub_title_2.setText(sqLiteWEvent.getPartner(event));

        ImageView img = (ImageView) view.findViewById(R.id.img_event_image);
        String icon;
        // A null or blank icon id falls back to the fixed id below, so every row still gets an
        // image.
        if(StringUtils.isNotBlank(event.getFkIcon())) {
            icon = event.getFkIcon();
            img.setImageResource(sqLiteWIcon.getIconResource(listIcon,icon).getLink());
        } else {
            icon = "00000000-0000-0000-0000-000000000000";
            img.setImageResource(sqLiteWIcon.getIconResource(listIcon,icon).getLink());
        }



        LinearLayout likeItemLinearLayoutAction = (LinearLayout) view.findViewById(R.id.linearLayoutAction);
        // The action area is made visible again on each bind, so a recycled row always shows it.
        likeItemLinearLayoutAction.setVisibility(View.VISIBLE);
        likeItemLinearLayoutAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands this row's event to the manager, which decides the action.
                parentManager.choiseAction(event);

            }
        });

        return view;
    }

}
