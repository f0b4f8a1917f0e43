/*
 * Builds list rows for goals. Each row shows the goal's score as a percentage, its title, its date
 * range and a score image picked by GoalActivityManager. Its action area passes the goal to the
 * owning fragment manager on click. Reused row views are fully rebound on every call.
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
import org.bravelin.SexBook.bussiness.manager.impl.GoalActivityManager;
import org.bravelin.SexBook.bussiness.manager.impl.GoalFragmentManager;
import org.bravelin.SexBook.dto.GoalDTO;
import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWIcon;

public class ListGoalAdapter extends BaseAdapter {
    private Context context;
    private GoalFragmentManager parentManager;

    /**
     * Row positions index this list directly, so getCount and getItem read it with no offset.
     */
    private List<GoalDTO> listGoal;

    public ListGoalAdapter(Context context, GoalFragmentManager parentManager, List<GoalDTO> listGoal, List<IconDTO> listIcon) {
        this.context = context;
        this.parentManager = parentManager;
        this.listGoal = listGoal;
    }

    @Override
    public int getCount(){
        return listGoal.size();
    }

    @Override
    public Object getItem(int posicion){
        return listGoal.get(posicion);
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
        final SQLiteWIcon oWIcon = new SQLiteWIcon(this.context);

        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(this.context);
            // The goal row layout is inflated only when the list passes no view to reuse.
            convertView = inflater.inflate(R.layout.item_list_goal,null);
        }
        final GoalDTO goal = (GoalDTO) getItem(position);

        TextView score = (TextView) convertView.findViewById(R.id.list_row_score);
        // The score is shown with a percent sign appended, e.g. a score of 75 reads "75%".
        score.setText(goal.getScore() + "%");

        TextView title = (TextView) convertView.findViewById(R.id.list_row_text);
        // A null title is shown as empty text so a reused row drops the previous goal's title.
        if (goal.getTitle() != null){
            title.setText(goal.getTitle());
        } else{
            title.setText("");
        }

        TextView dates = (TextView) convertView.findViewById(R.id.list_row_subtext);
        // The range is built as "from - to" from each date's toString, so both ends must be
        // non-null here.
        dates.setText(goal.getFrom().toString() + " - " + goal.getTo().toString());

        ImageView imageView = (ImageView) convertView.findViewById(R.id.list_row_icon);
        // The same score value picks the row image, so the percentage text and the image always
        // come from one number.
        imageView.setImageResource(GoalActivityManager.getImageScore(goal.getScore()));

        LinearLayout layoutAction = (LinearLayout) convertView.findViewById(R.id.linearLayoutAction);
        layoutAction.setVisibility(View.VISIBLE);
        // Rebinding on each call makes a reused view act on the goal it now shows, not on an
        // earlier one.
        layoutAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentManager.choiseAction(goal);
            }
        });

        return convertView;
    }

}
