/*
 * Shows a goal's score as both a picture and a percentage inside a tab of GoalActivity, reading
 * the goal from that host activity rather than from fragment arguments. On attach it also makes
 * sure the host holds a database connection, opening one only when none is set yet, so every tab
 * on that host shares the one connection.
 */
package org.bravelin.SexBook.bussiness.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.GoalActivity;
import org.bravelin.SexBook.bussiness.manager.impl.GoalActivityManager;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.utils.ViewUtils;

public class GoalTabScore extends Fragment{
    private GoalActivity goalActivity;
    private Context context;

    private ImageView imageScore;
    private TextView score;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails unless the fragment is hosted by GoalActivity, which must also hold a
        // goal before onCreateView runs.
        this.goalActivity = (GoalActivity) activity;
        this.context = this.goalActivity.getApplicationContext();
        // Init DB
        if (this.goalActivity.getConnectDB() == null) {
            // Opening only when the host has none keeps a single connection per activity, however
            // many tabs attach.
            this.goalActivity.setConnectDB(OpenDB.openDB(context));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_goal_score, container, false);

        setImage(view);
        setScore(view);

        ViewUtils.hideKeyboard(this.goalActivity);

        return view;
    }

    private void setImage(View view){
        this.imageScore = (ImageView) view.findViewById(R.id.img_tab_goal_score_goal);
        // GoalActivityManager turns the score into a drawable resource id, so the picture follows
        // the same score shown as text below.
        Integer img = GoalActivityManager.getImageScore(goalActivity.getGoal().getScore());
        this.imageScore.setImageResource(img);
    }

    private void setScore(View view){
        this.score = (TextView) view.findViewById(R.id.txt_tab_goal_score_goal);
        // A score of 75 is shown as "75%"; the value is concatenated as is, with no rounding or
        // range check.
        this.score.setText(goalActivity.getGoal().getScore() + "%");
    }
}
