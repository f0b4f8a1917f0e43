package org.bravelin.SexBook;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import org.bravelin.SexBook.bussiness.activity.DialogWidgetActivity;
import org.bravelin.SexBook.bussiness.activity.EventListActivity;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.bussiness.activity.SplashActivity;
import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWFavoriteEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWItem;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.integration.io.IO;
import org.bravelin.SexBook.integration.provider.WidgetProvider;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would: the launch, the screens it opens, the results they give back.
 */
public final class App {

    private App() {
    }

    /** Lets the posted work and the given time pass on the main thread. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the launcher, answers its permission request and waits out the splash. */
    public static Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        idle(3500);
        return splash;
    }

    /** The launch through to the main screen on its first page. */
    public static MainActivity launchMain() {
        return follow(launch(), MainActivity.class);
    }

    /** Opens the screen the activity started last, which must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started by " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle(1000);
        return activity;
    }

    /** Hands the result the finished child set back to the parent that started it. */
    public static void returnResult(Activity parent, Activity child) {
        ShadowActivity.IntentForResult started = shadowOf(parent).peekNextStartedActivityForResult();
        Intent request = started != null ? shadowOf(parent).getNextStartedActivityForResult().intent : child.getIntent();
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(1000);
    }

    /** The options menu as the toolbar shows it. */
    public static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** A press on a floating button, which acts on the touch down. */
    public static void press(View fab) {
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(100);
    }

    /** A favourite saved in the database, named as the widget lists it and titled as its events. */
    public static FavoriteEventDTO favorite(String name, String title) {
        SQLiteWFavoriteEvent dao = new SQLiteWFavoriteEvent(RuntimeEnvironment.getApplication());
        FavoriteEventDTO favorite = dao.getEmptyFavoriteEvent();
        favorite.setTitleFavoriteEvent(name);
        favorite.setTitle(title);
        dao.insertNewFavoriteEvent(favorite);
        return favorite;
    }

    /** The home-screen widget as the launcher shows it once placed; its buttons send their PendingIntents. */
    public static View widget() {
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        return manager.getViewFor(manager.createWidget(WidgetProvider.class, R.layout.widget_layout));
    }

    /** Taps a widget button and lets its broadcast arrive. */
    public static void tap(View widget, int id) {
        widget.findViewById(id).performClick();
        idle(100);
    }

    /** Taps the widget's favourite button and opens the dialog screen it starts. */
    public static DialogWidgetActivity favoriteDialog(View widget) {
        tap(widget, R.id.imgWidgetSelectFavorite);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialogWidgetActivity.class.getName(), next.getComponent().getClassName());
        DialogWidgetActivity screen = Robolectric.buildActivity(DialogWidgetActivity.class, next).setup().get();
        idle(100);
        return screen;
    }

    /** Chooses the favourite at the given row of the widget's dialog and confirms. */
    public static void chooseFavorite(View widget, int row) {
        favoriteDialog(widget);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf((ListView) dialog.findViewById(R.id.listWidgetDialog)).performItemClick(row);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Opens the page of the drawer row and lets its list load; returns the list. */
    public static ListView page(MainActivity main, int row) {
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(drawer);
        shadowOf(drawer).performItemClick(row);
        idle(1000);
        return (ListView) main.findViewById(R.id.list_of_item);
    }

    /** Taps the entries with these texts in the list of the dialog shown last. */
    public static void choose(String... texts) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (String text : texts) {
            int i = 0;
            while (!text.equals(list.getAdapter().getItem(i).toString())) {
                i++;
            }
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        idle(100);
    }

    /** The grid of pictures in the dialog shown last. */
    public static GridView grid() {
        return grid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = grid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    /** Starts the activity with the extras the app sends it (name, value, name, value...). */
    public static <T extends Activity> T open(Class<T> activity, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle(100);
        return started;
    }

    /** A partner entered and saved, as PartnerActivity saves one. */
    public static PartnerDTO partner(String name, String gender) {
        SQLiteWPartner partners = new SQLiteWPartner(RuntimeEnvironment.getApplication());
        PartnerDTO partner = partners.getEmptyPartner();
        partner.setName(name);
        partner.setFkSexGender(gender);
        partners.insertNewPartner(partner);
        return partner;
    }

    /** Enters an event of the day (dd/MM/yyyy) with the title (or the default), from and to the times (HHmm, or null) and these partners, as the app saves it. */
    public static EventDTO event(String day, String title, String from, String to, String... partners) {
        SQLiteWEvent events = new SQLiteWEvent(RuntimeEnvironment.getApplication());
        EventDTO event = events.getEmptyEvent();
        event.setDateEvent(CalendarUtils.getConvertDate(day));
        if (title != null) {
            event.setTitle(title);
        }
        event.setStartTime(from == null ? null : CalendarUtils.getConvertDBTime(from));
        event.setEndTime(to == null ? null : CalendarUtils.getConvertDBTime(to));
        event.setListFkSelectedPartner(new ArrayList<>(Arrays.asList(partners)));
        events.insertNewEvent(event);
        return event;
    }

    /** The events of a day (dd/MM/yyyy), opened with the intent the calendar's list button sends. */
    public static EventListActivity eventList(String day) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventListActivity.class).putExtra("date_selected", day);
        EventListActivity list = Robolectric.buildActivity(EventListActivity.class, intent).setup().get();
        idle(1000);
        return list;
    }

    /** The calendar's cell of the day of the month it shows. */
    public static View day(Activity main, int day) {
        GridView grid = (GridView) main.findViewById(R.id.calendar_grid);
        int first = 7;
        while (!"1".equals(((TextView) grid.getChildAt(first).findViewById(R.id.txt_grid_day)).getText().toString())) {
            first++;
        }
        return grid.getChildAt(first + day - 1);
    }

    /** Picks a choice of the menu of the first row of the screen's list and opens the screen it starts. */
    public static <T extends Activity> T rowMenu(Activity from, int choice, Class<T> expected) {
        ((ListView) from.findViewById(R.id.list_of_item)).getChildAt(0).findViewById(R.id.linearLayoutAction).performClick();
        idle(100);
        choose(choice);
        return follow(from, expected);
    }

    /** Taps rows of the latest dialog's list, then its Done button where it has one. */
    public static void choose(int... rows) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int row : rows) {
            shadowOf(dialog.getListView()).performItemClick(row);
        }
        if (dialog.isShowing() && dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle(100);
    }

    /** Presses a button (AlertDialog.BUTTON_*) of the latest dialog. */
    public static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(100);
    }

    /** The first column of the rows the query finds in the app's database. */
    public static List<String> query(String sql, String... args) {
        List<String> values = new ArrayList<String>();
        Cursor cursor = OpenDB.openDB(RuntimeEnvironment.getApplication()).rawQuery(sql, args);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    /** Lets the main thread run until the condition holds (web replies arrive there), for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("still waiting after ten seconds", condition.getAsBoolean());
    }

    /** What a scanner reads from the QR code the image view shows (the whole picture is the code). */
    public static String qrText(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The launch through to the main screen, kept by its controller so it can be paused and resumed. */
    public static ActivityController<MainActivity> launchHome() {
        return Robolectric.buildActivity(MainActivity.class, shadowOf(launch()).getNextStartedActivity()).setup();
    }

    /** A catalogue item of one's own, as the item screen saves it. */
    public static ItemDTO customItem(SQLiteDatabase db, String type, String title) {
        SQLiteWItem items = new SQLiteWItem(RuntimeEnvironment.getApplication(), db);
        ItemDTO item = items.getEmptyItem(true);
        item.setIdItem(OpenDB.getUniqueID());
        item.setType(type);
        item.setTitle(title);
        item.setDescription(title);
        items.insertNewItem(item);
        return item;
    }

    /** A partner as the partner screen saves it, with its favourite positions and, if asked, a photo and thumbnail in the gallery. */
    public static PartnerDTO partner(SQLiteDatabase db, String name, boolean photo, String... positions) throws IOException {
        SQLiteWPartner partners = new SQLiteWPartner(RuntimeEnvironment.getApplication(), db);
        PartnerDTO partner = partners.getEmptyPartner();
        partner.setName(name);
        partner.setListFkFavouritePositions(new ArrayList<>(Arrays.asList(positions)));
        if (photo) {
            partner.setFkImage(OpenDB.getUniqueID());
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            for (String file : new String[] {partner.getFkImage() + ".jpg", partner.getFkImage() + "_tn.jpg"}) {
                try (FileOutputStream out = new FileOutputStream(gallery(file))) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        }
        partners.insertNewPartner(partner);
        return partner;
    }

    public static File gallery(String file) {
        return new File(IO.getFilePathImagesFolder(), file);
    }

    /** Makes this database another install's: a new id_app. */
    public static String otherInstall(SQLiteDatabase db) {
        String idApp = OpenDB.getUniqueID();
        db.execSQL("UPDATE info SET value = ? WHERE id_info = 'id_app'", new Object[] {idApp});
        return idApp;
    }

    /** A field of the scanner view the screen shows: mCameraWrapper is its open camera, mResultHandler who gets the next code. */
    public static Object scanner(Activity reader, String field) {
        return ReflectionHelpers.getField(((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0), field);
    }
}
