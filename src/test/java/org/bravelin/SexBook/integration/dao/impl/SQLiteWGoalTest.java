/*
 * Tests how SQLiteWGoal scores a goal from events. Three events hold the same four items: the
 * first only Ann, the others Ann and Bob. The goal is for Ann from 10 to 20 March 2024 with a
 * target of 4 events. updateScore counts the events in range that have the goal's partner and the
 * item of its type, as a percentage of the target. Its second argument decides whether the score
 * is also stored.
 */
package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.dto.GoalDTO;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SQLiteWGoalTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Partners, events and goals share this one connection.
     */
    private final SQLiteDatabase db = OpenDB.openDB(context);

    @Test
    public void theScoreCountsTheEventsInRangeWithThePartnerAndTheItemOfEachType() throws Exception {
        String ann = App.partner(db, "Ann", false).getIdPartner(), bob = App.partner(db, "Bob", false).getIdPartner();
        event("20240310", ann);
        event("20240315", ann, bob);
        event("20240321", ann, bob);
        SQLiteWGoal goals = new SQLiteWGoal(context, db);
        GoalDTO goal = goals.getEmptyGoal();
        goal.setFrom(CalendarUtils.getConvertDBDate("20240310"));
        goal.setTo(CalendarUtils.getConvertDBDate("20240320"));
        goal.setNumEvent(4);
        goal.setFkPartner(ann);
        // Inserting first gives the goal an id, so the later stored score can be read back with
        // getGoalList.
        goals.insertNewGoal(goal);

        // type: partner with the other partner, activity, position, practice, gadget; the last day is out of range
        Object[][] cases = {
                {1, bob, 25}, {2, Constants.UUID_IMAGE_ITEM_ACTIVITY_KISS, 50}, {3, Constants.UUID_IMAGE_ITEM_POSITION_DOGGY, 50},
                {4, Constants.UUID_PRACTICE_BONDAGE, 50}, {5, Constants.UUID_IMAGE_ITEM_GADGET_VIBRATOR, 50}, {5, Constants.UUID_IMAGE_ITEM_GADGET_RABBIT, 0}};
        // Only 10 and 15 March are in range. Type 1 needs Bob too, so only 15 March counts: 1 of 4
        // is 25. Each item is in both events: 2 of 4 is 50. Rabbit is in no event, so 0.
        for (Object[] c : cases) {
            goal.setTypeItem((Integer) c[0]);
            goal.setFkTypeItem((String) c[1]);
            // c[2] is a boxed Integer, so the object comparison holds only if updateScore returns
            // the same value boxed.
            assertEquals(c[2], goals.updateScore(goal, false));
        }
        goal.setFkPartner(bob);
        goal.setFkTypeItem(Constants.UUID_IMAGE_ITEM_GADGET_VIBRATOR);
        goal.setNumEvent(1);
        // With Bob, the vibrator and a target of 1, only 15 March counts: 1 of 1 is 100, and true
        // stores it.
        assertEquals(100, (int) goals.updateScore(goal, true));
        assertEquals(100, goals.getGoalList(goal.getIdGoal()).get(0).getScore());
        goal.setTypeItem(0);
        // Type 0 scores 0 even with true, yet the stored score stays at 100.
        assertEquals(0, (int) goals.updateScore(goal, true));
        assertEquals(100, goals.getGoalList(goal.getIdGoal()).get(0).getScore());
    }

    /** An event of the day with a kiss, doggy style, bondage and a vibrator. */
    private void event(String day, String... partners) {
        // Uses the shared db so the events are seen by the goal queries.
        SQLiteWEvent events = new SQLiteWEvent(context, db);
        EventDTO event = events.getEmptyEvent();
        event.setDateEvent(CalendarUtils.getConvertDBDate(day));
        event.setListFkSelectedPartner(new ArrayList<>(Arrays.asList(partners)));
        event.setListFkSelectedActivities(new ArrayList<>(Arrays.asList(Constants.UUID_IMAGE_ITEM_ACTIVITY_KISS)));
        event.setListFkSelectedPositions(new ArrayList<>(Arrays.asList(Constants.UUID_IMAGE_ITEM_POSITION_DOGGY)));
        event.setListFkSelectedPractices(new ArrayList<>(Arrays.asList(Constants.UUID_PRACTICE_BONDAGE)));
        event.setListFkSelectedGadget(new ArrayList<>(Arrays.asList(Constants.UUID_IMAGE_ITEM_GADGET_VIBRATOR)));
        events.insertNewEvent(event);
    }
}
