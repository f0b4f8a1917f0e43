/*
 * Backs the goal detail screen: it builds the title and subtitle and saves, updates or deletes the
 * goal held by GoalActivity, using the activity's database connection. After every save or update
 * the goal's score is recalculated, and a goal with a share type set is also sent through
 * SharedGoal. Deleting asks for confirmation, notifies the widget manager and removes shared data
 * according to the share type and add method. getImageScore is a static helper that maps a score
 * to a medal or cup image.
 */
package org.bravelin.SexBook.bussiness.manager.impl;

import android.content.Context;
import android.support.v4.view.ViewPager;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.GoalActivity;
import org.bravelin.SexBook.bussiness.manager.AManager;
import org.bravelin.SexBook.bussiness.validator.impl.ValidatorGoal;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWGoal;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.integration.webServices.SharedGoal;
import org.bravelin.SexBook.presentation.dialog.impl.DialogQuestion;

public class GoalActivityManager extends AManager {

    private GoalActivity goalActivity;

    private Context context;

    private SQLiteWGoal sqLiteWGoal;

    private SQLiteWPartner sqLiteWPartner;

    private ViewPager viewPager;

    public GoalActivityManager(GoalActivity goalActivity, ViewPager viewPager) {

        this.context = goalActivity.getApplicationContext();
        this.goalActivity = goalActivity;
        this.viewPager = viewPager;

        sqLiteWGoal = new SQLiteWGoal(context, goalActivity.getConnectDB());

        sqLiteWPartner = new SQLiteWPartner(context, goalActivity.getConnectDB());

    }

    /**
     * Index 0 is always the title; index 1 stays null when the action is not one of the four
     * listed.
     */
    public String[] getTitle() {

        String[] titleSubTitle = new String[2];

        titleSubTitle[0] = context.getResources().getString(R.string.activity_title_goal);

        switch (goalActivity.getGoal().getAction()) {
            case "action_add":
                titleSubTitle[1] = context.getResources().getString(R.string.activity_subtitle_goal_add);
                break;
            case "action_del":
                titleSubTitle[1] = context.getResources().getString(R.string.activity_subtitle_goal_delete);
                break;
            case "action_mod":
                titleSubTitle[1] = context.getResources().getString(R.string.activity_subtitle_goal_modify);
                break;
            case "action_view":
                titleSubTitle[1] = context.getResources().getString(R.string.activity_subtitle_goal_view);
                break;
        }

        return titleSubTitle;

    }

    public void saveNewItem() {

        ValidatorGoal validatorGoal = new ValidatorGoal(goalActivity);
        // If validation fails, nothing is written, nothing is sent and the activity stays open.
        if (validatorGoal.validInsert(viewPager)) {

            sqLiteWGoal.insertNewGoal(goalActivity.getGoal());
            // The score is recalculated after the insert, so the goal row already exists when its
            // score is updated.
            sqLiteWGoal.updateScore(goalActivity.getGoal(), true);

            // A null share type means the goal is local only, so nothing is sent; otherwise the
            // new score is sent before the goal itself.
            if (goalActivity.getGoal().getTypeShare() != null) {
                SharedGoal.sendUpdateGoalScore(context, goalActivity.getGoal());
                SharedGoal.sendSharedGoal(context, goalActivity.getGoal());
            }

            goalActivity.closeActivity();

        }

    }

    public void updateItem() {

        ValidatorGoal validatorGoal = new ValidatorGoal(goalActivity);
        if (validatorGoal.validInsert(viewPager)) {

            sqLiteWGoal.updateGoal(goalActivity.getGoal());
            // Follows the same order as saveNewItem: write the goal, recalculate its score, then
            // send both if the goal is shared.
            sqLiteWGoal.updateScore(goalActivity.getGoal(), true);

            if (goalActivity.getGoal().getTypeShare() != null) {
                SharedGoal.sendUpdateGoalScore(context, goalActivity.getGoal());
                SharedGoal.sendSharedGoal(context, goalActivity.getGoal());
            }

            goalActivity.closeActivity();

        }

    }

    public void deleteItem() {

        new DialogQuestion(goalActivity, R.string.alertd_title_delete_goal, R.mipmap.alertd_delete
                , R.string.alertd_message_delete_goal) {
            @Override
            public void questionPositiveSelected(int questionId) {

                // The local goal is deleted, marked as changed and reported to the widget manager
                // before any remote cleanup.
                sqLiteWGoal.delGoal(goalActivity.getGoal());
                goalActivity.getGoal().setIsChanged(true);
                WidgetProviderManager.setDeleteGoal(context, goalActivity.getGoal());
                if (goalActivity.getGoal().getTypeShare() != null) {
                    // The shared score is removed for any shared goal, whatever its share type.
                    SharedGoal.deleteScore(context, goalActivity.getGoal().getIdGoal());
                }
                // The shared goal itself is removed only when add method is "A" and share type is
                // "M". The constant-first equals tolerates a null share type, but getAddMethod
                // must not return null.
                if (goalActivity.getGoal().getAddMethod().equals("A")
                        && "M".equals(goalActivity.getGoal().getTypeShare())) {
                    SharedGoal.deleteSharedGoal(context, goalActivity.getGoal());
                }

                goalActivity.closeActivity();

            }

            @Override
            public void questionNegativeSelected(int questionId) {

            }

        };

    }

    /**
     * Thresholds are checked from the top down: 100 or more gives the cup, 70 to 99 gold, 50 to 69
     * silver, and anything lower, negatives included, bronze. For example, 85 fails the first test
     * and passes the second, giving the gold medal. A null score throws when it is unboxed.
     */
    public static Integer getImageScore(Integer score) {
        if (score >= 100) {
            return R.mipmap.goal_cup_gold;
        } else if (score >= 70) {
            return R.mipmap.goal_medal_gold;
        } else if (score >= 50) {
            return R.mipmap.goal_medal_silver;
        } else {
            return R.mipmap.goal_medal_bronze;
        }
    }

}
