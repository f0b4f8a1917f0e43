/*
 * Exercises the partner screens. It covers a full add, view, edit and delete cycle started from
 * main's partner page, a photo taken by camera or picked from the gallery, the monthly report tab,
 * and the contact tab's mail, dial and Facebook actions. The cycle test goes through main, using
 * the add button and the row action dialogs, while the other tests open PartnerActivity directly
 * through open with an action and id extra. Results are checked on screen through rows and text,
 * and in the database through partner, which loads one PartnerDTO by id.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.dao.dto.FindPartnerDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.integration.io.IO;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartnerActivityTest {

    @Test
    public void partnersAreAddedViewedModifiedAndDeletedFromTheirPage() {
        MainActivity main = App.launchMain();
        ListView list = App.page(main, 2);
        // Page 2 starts with three rows. Rows 0 and 2 are headings and row 1 is a partner, which
        // is why rows reads a different text view for them.
        assertEquals(Arrays.asList("You", "Me", "Others"), rows(list));

        PartnerActivity add = add(main, "Anna", "Female");
        assertEquals("New partner", add.getSupportActionBar().getSubtitle());
        ViewPager pager = (ViewPager) add.findViewById(R.id.viewPagerPartner);
        // The partner screen has 7 tabs, which the tests select by index: 1 for eye colour, 2 for
        // menses or length, 3 for positions, 4 for contact, 5 for the report and 6 for the note.
        assertEquals(7, pager.getAdapter().getCount());
        add.findViewById(R.id.dat_tab_partner_dateFrom).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 here is March, as the stored from date
        // confirms.
        date.getDatePicker().updateDate(2020, 2, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling the to-date picker marks the relation as ongoing on screen, while the
        // database holds a fixed far date for it.
        add.findViewById(R.id.dat_tab_partner_dateTo).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's result reach the view before its text is read. The same wait
        // follows each tab change below.
        App.idle(100);
        assertEquals("Ongoing", ((TextView) add.findViewById(R.id.dat_tab_partner_dateTo)).getText().toString());
        pager.setCurrentItem(1);
        add.findViewById(R.id.cmb_tab_partner_eyes).performClick();
        App.choose("Blue");
        pager.setCurrentItem(2);
        App.idle(100);
        add.findViewById(R.id.chk_tab_partner_menses_is_regular).performClick();
        pager.setCurrentItem(3);
        App.idle(100);
        add.findViewById(R.id.cmb_tab_partner_positions).performClick();
        // The positions dialog takes several choices, confirmed with the positive button, and both
        // are stored.
        App.choose("Doggy style", "Missionary");
        App.answer(DialogInterface.BUTTON_POSITIVE);
        pager.setCurrentItem(6);
        App.idle(100);
        ((TextView) add.findViewById(R.id.edt_tab_partner_note)).setText("met at the lake");
        App.menu(add).performIdentifierAction(R.id.action_save, 0);
        // 302 is the result code this test expects after saving a new partner; the delete below
        // expects the same code.
        assertEquals(302, shadowOf(add).getResultCode());
        App.returnResult(main, add);
        // The list is fetched again after each return because main rebuilds it.
        list = (ListView) main.findViewById(R.id.list_of_item);
        assertEquals(Arrays.asList("You", "Me", "Others", "Anna"), rows(list));
        // Stored values are read back by the id the screen assigned to the new partner.
        PartnerDTO anna = partner(add.getPartner().getIdPartner());
        assertEquals(Constants.UUID_GENDER_FEMALE, anna.getFkSexGender());
        assertEquals("01/03/2020", anna.getFromDate().toString());
        assertEquals("01/01/2035", anna.getToDate().toString());
        assertTrue(anna.getMensesIsRegular());
        assertEquals(2, anna.getListFkFavouritePositions().size());
        assertEquals("met at the lake", anna.getNote());

        // Bob and Cid are saved with only a name and a gender, which is enough for save to go
        // through.
        for (String name : new String[]{"Bob", "Cid"}) {
            add = add(main, name, "Male");
            App.menu(add).performIdentifierAction(R.id.action_save, 0);
            App.returnResult(main, add);
        }
        list = (ListView) main.findViewById(R.id.list_of_item);
        assertEquals(Arrays.asList("You", "Me", "Others", "Anna", "Bob", "Cid"), rows(list));
        // Three added partners hide the add button, and deleting one shows it again.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fabButton).getVisibility());

        // Row 3 is Anna. The View action opens a read-only screen whose back press gives result
        // code 301.
        action(list, 3, "View");
        PartnerActivity view = App.follow(main, PartnerActivity.class);
        assertEquals("View partner", view.getSupportActionBar().getSubtitle());
        assertFalse(App.menu(view).findItem(R.id.action_save).isVisible());
        assertFalse(view.findViewById(R.id.edt_tab_partner_name).isEnabled());
        view.onBackPressed();
        assertEquals(301, shadowOf(view).getResultCode());
        App.returnResult(main, view);

        // A plain row click opens row 4, Bob, for editing.
        shadowOf(list).performItemClick(4);
        PartnerActivity mod = App.follow(main, PartnerActivity.class);
        assertEquals("Edit partner", mod.getSupportActionBar().getSubtitle());
        ((TextView) mod.findViewById(R.id.edt_tab_partner_name)).setText("Bobby");
        ((ViewPager) mod.findViewById(R.id.viewPagerPartner)).setCurrentItem(2);
        // Tab 2 depends on gender: for a male it has the length picker, defaulting to 15, and no
        // breast size control.
        App.idle(100);
        assertEquals(15, ((NumberPicker) mod.findViewById(R.id.npk_tab_partner_penis_lenght)).getValue());
        assertNull(mod.findViewById(R.id.cmb_tab_partner_breast_size));
        App.menu(mod).performIdentifierAction(R.id.action_save, 0);
        App.returnResult(main, mod);
        list = (ListView) main.findViewById(R.id.list_of_item);
        assertEquals(Arrays.asList("You", "Me", "Others", "Anna", "Bobby", "Cid"), rows(list));

        // Row 5 is Cid. The Delete action opens a screen with the delete action shown, and a
        // dialog confirms it.
        action(list, 5, "Delete");
        PartnerActivity del = App.follow(main, PartnerActivity.class);
        assertTrue(App.menu(del).findItem(R.id.action_delete).isVisible());
        App.menu(del).performIdentifierAction(R.id.action_delete, 0);
        App.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(302, shadowOf(del).getResultCode());
        App.returnResult(main, del);
        list = (ListView) main.findViewById(R.id.list_of_item);
        assertEquals(Arrays.asList("You", "Me", "Others", "Anna", "Bobby"), rows(list));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabButton).getVisibility());
    }

    /**
     * Native graphics mode lets the app decode the JPEG written below and write its second _tn
     * file.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePhotoComesFromTheCameraOrTheGalleryOrIsRemoved() throws Exception {
        PartnerActivity first = open("action_add", "");
        first.findViewById(R.id.lyn_img_tab_partner).performClick();
        App.choose("Take a photo");
        // Taking a photo starts the camera for a result, with a content URI for a temp file in the
        // gallery folder as the output target.
        Intent camera = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(Uri.parse("content://org.bravelin.sexbook.provider/gallery/tempImage.jpg"), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The gallery folder is created here because the test does not go through the splash that
        // creates it.
        IO.createDirIfNotExists(first); // the splash's part
        File gallery = new File(IO.getStringPathImagesFolder());
        // The test writes the file the camera would have written, then delivers RESULT_OK to the
        // partner screen.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(gallery, "tempImage.jpg"));
        shadowOf(first).receiveResult(camera, Activity.RESULT_OK, null);
        String image = first.getPartner().getFkImage();
        // After the result the gallery holds exactly two files, the image named by the new image
        // id and its _tn file; the temp file is gone.
        String[] files = gallery.list();
        Arrays.sort(files);
        assertArrayEquals(new String[]{image + ".jpg", image + "_tn.jpg"}, files);
        ((TextView) first.findViewById(R.id.edt_tab_partner_name)).setText("Anna");
        first.findViewById(R.id.cmb_tab_partner_gender).performClick();
        App.choose("Female");
        App.menu(first).performIdentifierAction(R.id.action_save, 0);
        assertEquals(image, partner(first.getPartner().getIdPartner()).getFkImage());

        // A second new partner sees that one image in the gallery grid. Picking it reuses the same
        // id, and Remove photo clears the reference.
        PartnerActivity second = open("action_add", "");
        second.findViewById(R.id.lyn_img_tab_partner).performClick();
        App.choose("Choose from gallery");
        GridView grid = App.grid();
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(image, second.getPartner().getFkImage());
        second.findViewById(R.id.lyn_img_tab_partner).performClick();
        App.choose("Remove photo");
        assertEquals("", second.getPartner().getFkImage());
    }

    @Test
    public void theReportTabShowsThisMonthOfThePartnersEvents() {
        // Bob and Anna are stored directly, with one event today between them, so this month's
        // report covers it.
        PartnerDTO bob = App.partner("Bob", Constants.UUID_GENDER_MALE);
        PartnerDTO anna = App.partner("Anna", Constants.UUID_GENDER_FEMALE);
        App.event(CalendarUtils.getToday().toString(), null, "2100", "2150", bob.getIdPartner(), anna.getIdPartner());

        PartnerActivity activity = open("action_mod", bob.getIdPartner());
        ((ViewPager) activity.findViewById(R.id.viewPagerPartner)).setCurrentItem(5);
        App.idle(100);
        // Bob's report tab shows a month count of 1 event, a figure of 180.0 for that event and
        // Anna as the most frequent partner. The full report views are absent from this layout.
        assertEquals("1", text(activity, R.id.view_tab_partner_replm_numevent));
        assertEquals("180.0", text(activity, R.id.view_tab_partner_replm_cal));
        assertEquals("Anna", text(activity, R.id.view_tab_partner_replm_partnermaxfreq));
        assertNull(activity.findViewById(R.id.view_tab_partner_repfull_numevent));

        // For the partner whose id SQLiteWPartner.getIdPartner returns, the report tab is built
        // without the monthly views.
        PartnerActivity myself = open("action_mod", new SQLiteWPartner(activity).getIdPartner());
        ((ViewPager) myself.findViewById(R.id.viewPagerPartner)).setCurrentItem(5);
        App.idle(100);
        assertNull(myself.findViewById(R.id.view_tab_partner_replm_numevent));
    }

    @Test
    public void theContactTabMailsDialsAndOpensFacebook() {
        // The phone-state permission is granted up front because the test starts the partner
        // screen without the splash.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE); // at the splash
        PartnerActivity activity = open("action_add", "");
        ((ViewPager) activity.findViewById(R.id.viewPagerPartner)).setCurrentItem(4);
        App.idle(100);
        ((TextView) activity.findViewById(R.id.edt_tab_partner_email)).setText("anna@example");
        activity.findViewById(R.id.img_tab_partner_mail).performClick();
        assertEquals("Invalid e-mail address", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((TextView) activity.findViewById(R.id.edt_tab_partner_email)).setText("anna@example.org");
        activity.findViewById(R.id.img_tab_partner_mail).performClick();
        // A valid address starts a chooser. The wrapped intent is a SENDTO whose data holds the
        // address, and the address is also copied into the partner.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("anna@example.org", mail.getData().getSchemeSpecificPart());
        assertEquals("anna@example.org", activity.getPartner().getEmail());

        ((TextView) activity.findViewById(R.id.edt_tab_partner_phone)).setText("+39 333 1234567");
        // The dial action passes the number unchanged in a tel URI.
        activity.findViewById(R.id.img_tab_partner_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+39 333 1234567", dial.getDataString());

        ((TextView) activity.findViewById(R.id.edt_tab_partner_fb)).setText("anna.page");
        // Without the Facebook app installed the profile opens as a web page. After a package with
        // the app's name is installed, the same click uses the app's profile scheme instead.
        activity.findViewById(R.id.img_tab_partner_fb).performClick();
        assertEquals("https://www.facebook.com/anna.page", shadowOf(activity).getNextStartedActivity().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        activity.findViewById(R.id.img_tab_partner_fb).performClick();
        assertEquals("fb://profile/anna.page", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * action_add with an empty id opens a new partner, and action_mod with an id opens that
     * partner for editing.
     */
    private static PartnerActivity open(String action, String id) {
        return App.open(PartnerActivity.class, "action", action, "item_id", id);
    }

    /** The partner screen the add button opens, with the name and gender entered. */
    private static PartnerActivity add(MainActivity main, String name, String gender) {
        App.press(main.findViewById(R.id.fabButton));
        PartnerActivity add = App.follow(main, PartnerActivity.class);
        ((TextView) add.findViewById(R.id.edt_tab_partner_name)).setText(name);
        add.findViewById(R.id.cmb_tab_partner_gender).performClick();
        App.choose(gender);
        // The screen is returned unsaved, so the caller can fill more tabs before saving.
        return add;
    }

    /** Opens the action dialog of the row and chooses the action. */
    private static void action(ListView list, int row, String choice) {
        // Tapping the row's action area rather than the row itself opens the action choice.
        list.getAdapter().getView(row, null, list).findViewById(R.id.linearLayoutAction).performClick();
        App.choose(choice);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows 0 and 2 are headings and are read from the title view; every other row is read
            // from the name view.
            rows.add(((TextView) row.findViewById(i == 0 || i == 2 ? R.id.txt_partner_title : R.id.txt_partner_name)).getText().toString());
        }
        return rows;
    }

    private static PartnerDTO partner(String id) {
        FindPartnerDTO find = new FindPartnerDTO();
        find.setIdPartner(id);
        // get(0) throws if no partner has this id.
        return new SQLiteWPartner(RuntimeEnvironment.getApplication()).getListPartner(find).get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
