/*
 * Tests BarcodeGoalReaderActivity by feeding scanned text straight into its result handler. The
 * first test acts as another install: it saves a goal with its own partner and item, publishes it
 * to the web-service stub, and reads the QR text from the goal's view screen. It then deletes all
 * of that and switches to a new install id, so the reader must fetch the goal, partner and item
 * back and join the goal as a second member. The second test covers an unknown code, a code of a
 * goal already held locally, an unreachable service, and the camera being let go on pause.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.TestWebService;
import org.bravelin.SexBook.dto.GoalDTO;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWGoal;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWItem;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.integration.webServices.SharedGoal;
import org.bravelin.SexBook.stubs.webservice.WebServiceStub;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodeGoalReaderActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scanningASharedGoalImportsItWithItsPartnerAndItemAndJoinsItsMembers() throws Exception {
        // Fetched before anything is saved, so the stub that receives the uploads is the one
        // queried by the waits and asserts below.
        WebServiceStub server = TestWebService.get();
        ActivityController<MainActivity> home = App.launchHome();
        MainActivity main = home.get();
        SQLiteDatabase db = OpenDB.openDB(context);
        // the other install keeps a goal with Bob and a gadget of its own, published as its save does, and shows its QR tab
        ItemDTO feather = App.customItem(db, "gadget", "Feather");
        PartnerDTO bob = App.partner(db, "Bob", false);
        SQLiteWGoal goals = new SQLiteWGoal(context, db);
        GoalDTO goal = goals.getEmptyGoal();
        goal.setTitle("Feathers");
        goal.setFrom(CalendarUtils.getToday());
        goal.setTo(CalendarUtils.getToday());
        goal.setFkPartner(bob.getIdPartner());
        // The type-item value is paired with the custom gadget's id. The import must keep both, as
        // the assert on 207 checks.
        goal.setTypeItem(5);
        goal.setFkTypeItem(feather.getIdItem());
        // The goal is published with share type "M" and nickname "Bea". After import it must read
        // "S" with nickname "Me", because the importer is the joining member.
        goal.setTypeShare("M");
        goal.setNickname("Bea");
        goals.insertNewGoal(goal);
        // Sending the score before the goal leaves exactly one score row on the stub, which is
        // what the wait on 184 looks for.
        SharedGoal.sendUpdateGoalScore(context, goal);
        SharedGoal.sendSharedGoal(context, goal);
        App.await(() -> server.partner(bob.getIdPartner()) != null && server.item(feather.getIdItem()) != null && server.scores(goal.getIdGoal()).size() == 1);
        Intent view = new Intent(context, GoalActivity.class).putExtra("action", "action_view").putExtra("item_id", goal.getIdGoal());
        GoalActivity shown = Robolectric.buildActivity(GoalActivity.class, view).setup().get();
        ((ViewPager) shown.findViewById(R.id.viewPagerGoal)).setCurrentItem(3);
        App.idle(100);
        String code = App.qrText((ImageView) shown.findViewById(R.id.img_goal_view_goal_qrcode));
        // this install has none of it
        String idApp = App.otherInstall(db);
        // The goal, partner and item are all deleted, so the scan can only succeed if the import
        // recreates each of them.
        goals.delGoal(goal);
        SQLiteWPartner partners = new SQLiteWPartner(context, db);
        partners.delPartner(bob);
        SQLiteWItem items = new SQLiteWItem(context, db);
        items.delItem(feather);

        // Menu position 8 leads to the page whose secondary button opens the goal reader, as
        // App.follow on 201 requires.
        shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(8);
        App.idle(1000);
        App.press(main.findViewById(R.id.fabButtonSec));
        BarcodeGoalReaderActivity reader = App.follow(main, BarcodeGoalReaderActivity.class);
        reader.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        // Finished only when the reader is closing, the partner and item exist again, and the stub
        // holds a second score row for the goal, which is the join.
        App.await(() -> reader.isFinishing() && partners.getFieldTypePartner(bob.getIdPartner()) != null
                && items.getItem(feather.getIdItem()).getIdItem() != null && server.scores(goal.getIdGoal()).size() == 2);

        GoalDTO imported = goals.getGoalList(goal.getIdGoal()).get(0);
        assertEquals(Arrays.asList("Feathers", "S", "S", "Me", bob.getIdPartner(), 5, feather.getIdItem()), Arrays.asList(imported.getTitle(),
                imported.getAddMethod(), imported.getTypeShare(), imported.getNickname(), imported.getFkPartner(), imported.getTypeItem(), imported.getFkTypeItem()));
        assertEquals("Feather", items.getItem(feather.getIdItem()).getTitle());
        // "Me" rows are labelled with their install id and the list is sorted. With idApp = X the
        // result must be "[Bea, Me X]": one score per member, the new one from this install.
        assertEquals("[Bea, Me " + idApp + "]", server.scores(goal.getIdGoal()).stream()
                .map(s -> s.nickname.equals("Me") ? "Me " + s.idApp : s.nickname).sorted().collect(Collectors.toList()).toString());

        // Pausing and resuming home makes the list reload, so it shows the imported goal in row 0.
        home.pause().resume();
        App.idle(1000);
        ListView list = (ListView) main.findViewById(R.id.list_of_item);
        assertEquals("Feathers", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_row_text)).getText().toString());
        // the free version imports one shared goal
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fabButtonSec).getVisibility());
    }

    @Test
    public void anUnknownOrKnownGoalCodeOrNoAnswerSavesNothing() {
        WebServiceStub server = TestWebService.get();
        App.launch();
        SQLiteWGoal goals = new SQLiteWGoal(context, OpenDB.openDB(context));
        GoalDTO own = goals.getEmptyGoal();
        // Gives this install a goal whose id is known locally, for the duplicate case on 244.
        goals.insertNewGoal(own);
        Intent intent = new Intent(context, BarcodeGoalReaderActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<BarcodeGoalReaderActivity> screen = Robolectric.buildActivity(BarcodeGoalReaderActivity.class, intent).setup();
        BarcodeGoalReaderActivity reader = screen.get();
        App.idle(100);
        // the camera is let go while the screen is hidden, and taken again on return
        assertNull(App.scanner(screen.pause().get(), "mCameraWrapper"));
        screen.resume();
        App.await(() -> App.scanner(screen.get(), "mCameraWrapper") != null);

        // A fresh unique id matches no goal on the stub, so the reader shows the invalid-goal
        // dialog and the goal count stays at 1.
        reader.handleResult(new Result(OpenDB.getUniqueID(), null, null, BarcodeFormat.QR_CODE));
        App.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(context.getString(R.string.alertd_barcode_read_goal_invalid),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, goals.getGoalList(null).size());

        // Requests are counted before the duplicate scan. An unchanged count on 247 shows a known
        // goal is turned down without asking the service.
        int asked = server.requestLog().size();
        reader.handleResult(new Result(own.getIdGoal(), null, null, BarcodeFormat.QR_CODE));
        App.idle(1000);
        assertEquals(context.getString(R.string.alertd_barcode_read_goal_duplicate), ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.requestLog().size());
        assertEquals(1, goals.getGoalList(null).size());
        // After a duplicate the reader stays open so scanning can go on.
        assertFalse(reader.isFinishing());

        // no answer from the service: the error shows, and its button resumes scanning
        server.stop();
        // Removing the key makes the next TestWebService.get() see no matching server, so on 262
        // it starts a new one rather than returning this stopped stub.
        System.getProperties().remove("sexbook.test.webservice");
        ZXingScannerView view = (ZXingScannerView) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        // Clearing the handler copies what the view does after a read. The check on 261 proves the
        // dialog button set the reader back as handler.
        view.setResultHandler(null);
        reader.handleResult(new Result(OpenDB.getUniqueID(), null, null, BarcodeFormat.QR_CODE));
        App.await(() -> ShadowDialog.getLatestDialog().isShowing() && context.getString(R.string.alertd_barcode_read_goal_error)
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle(100);
        assertEquals(reader, App.scanner(reader, "mResultHandler"));
        TestWebService.get();
    }
}
