/*
 * Checks the goal notification posted when the app starts. It uses Robolectric's shadow
 * notification manager and the stub web service. Goals are inserted through the DAO for a fixed
 * yesterday, today and tomorrow. A stored preference turns the start notification on. `App.launch`
 * then builds the notification, which is read back by its id 317. For a shared goal, the friend's
 * score is first posted to the stub as another app would post it. The `tap` helper fires the
 * notification's intent and checks that the main screen it opens shows the goals fragment.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.TestWebService;
import org.bravelin.SexBook.bussiness.fragment.GoalFragment;
import org.bravelin.SexBook.dto.GoalDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWGoal;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoalNotificationTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    private void notifyAtStart(boolean on) {
        // `commit` writes the preference at once, so the launch that follows already reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("settingSilenceNotify", on).commit();
    }

    private static final DateIntDTO TODAY = CalendarUtils.getToday();
    private static final DateIntDTO YESTERDAY = CalendarUtils.getPrevDay(TODAY);
    private static final DateIntDTO TOMORROW = CalendarUtils.getNextDay(TODAY);

    /**
     * Stores a goal of item type 1 with the given range, score and share type. Only a shared goal
     * gets a nickname.
     */
    private GoalDTO goal(String title, DateIntDTO from, DateIntDTO to, int score, String typeShare) {
        SQLiteWGoal dao = new SQLiteWGoal(context);
        GoalDTO goal = dao.getEmptyGoal();
        goal.setTitle(title);
        goal.setFrom(from);
        goal.setTo(to);
        goal.setTypeItem(1);
        goal.setScore(score);
        goal.setTypeShare(typeShare);
        goal.setNickname(typeShare == null ? null : "me");
        dao.insertNewGoal(goal);
        return goal;
    }

    /** Taps the notification and opens the screen it starts. */
    private MainActivity tap(Notification notification) throws Exception {
        // Sending the pending intent records the started activity. That intent is then used to
        // build and set up the main screen it points to.
        notification.contentIntent.send();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        App.idle(1000);
        return main;
    }

    @Test
    public void theBestLocalGoalOfTodayIsNotifiedAndOpensTheGoals() throws Exception {
        notifyAtStart(true);
        // Both goals are active today. The notification must name the one with the higher score:
        // "High", with 60 against 20.
        goal("Low", YESTERDAY, TOMORROW, 20, null);
        goal("High", TODAY, TODAY, 60, null);
        App.launch();

        Notification notification = notifications.getNotification(317);
        assertEquals("High", shadowOf(notification).getContentTitle());
        assertEquals(context.getString(R.string.message_notify_goal) + " 60%", shadowOf(notification).getContentText());
        MainActivity main = tap(notification);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof GoalFragment);
    }

    @Test
    public void aSharedGoalNotifiesTheFriendsBestScoreAndOpensTheGoals() throws Exception {
        notifyAtStart(true);
        GoalDTO shared = goal("Run", YESTERDAY, TOMORROW, 10, "S");
        // The shared goal and the friend's score of 70 are posted to the stub as another app would
        // post them. The notification then names the friend and that score, not the local score of
        // 10.
        post("ws_shared_goals_insert.php", "json_shared_goals", "[{\"idGoal\":\"" + shared.getIdGoal() + "\",\"title\":\"Run\"}]");
        post("ws_goals_insert.php", "json_goals", "[{\"id_goal\":\"" + shared.getIdGoal() + "\",\"id_app\":\"friend-app\",\"nickname\":\"Anna\",\"score\":70}]");
        App.launch();

        // The friend's score is fetched in the background, so the test waits for the notification
        // for at most 100 rounds.
        for (int i = 0; i < 100 && notifications.getNotification(317) == null; i++) {
            Thread.sleep(20);
            App.idle(100);
        }
        Notification notification = notifications.getNotification(317);
        assertEquals("Anna", shadowOf(notification).getContentTitle());
        assertEquals("Run " + context.getString(R.string.message_notify_shared_goal) + " 70%", shadowOf(notification).getContentText());
        MainActivity main = tap(notification);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof GoalFragment);
    }

    @Test
    public void onlyActiveLocalGoalsWithAScoreAreNotifiedAndOnlyWhenAsked() {
        // An expired goal, a future goal, a goal with score 0 and an expired shared goal are all
        // stored next to one active goal with a score. Only "Mine" may be notified.
        goal("Expired", YESTERDAY, YESTERDAY, 90, null);
        goal("Future", TOMORROW, TOMORROW, 90, null);
        goal("Zero", TODAY, TODAY, 0, null);
        goal("Mine", TODAY, TODAY, 30, null);
        goal("Shared once", YESTERDAY, YESTERDAY, 90, "S");
        // With the preference never set, the launch posts no notification.
        App.launch();
        assertNull(notifications.getNotification(317));

        notifyAtStart(true);
        App.launch();
        assertEquals("Mine", shadowOf(notifications.getNotification(317)).getContentTitle());
    }

    /**
     * Posts a form body of one URL-encoded JSON field plus `id_app=friend-app` to the given stub
     * endpoint. It expects HTTP 200 and closes the response stream.
     */
    private static void post(String endpoint, String field, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestWebService.get().baseUri() + endpoint).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write((field + "=" + URLEncoder.encode(json, "UTF-8") + "&id_app=friend-app").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }
}
