/*
 * Tests the partner QR flow from the reading side. The first test shares a partner from one
 * install, which uploads its photo, thumbnail and custom position to the web-service stub, and
 * takes the QR text from the share screen. It then wipes the partner, item and files and switches
 * to a new install id, scans the code through the menu, and checks that the partner, the item and
 * the identical photo bytes come back. The second test shows that an unknown id still asks the
 * service and then closes the reader, that a known partner is refused locally, and that the camera
 * is released on pause.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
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
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.dao.dto.FindPartnerDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWItem;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.libs.StorageLib;
import org.bravelin.SexBook.stubs.webservice.WebServiceStub;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodePartnerReaderActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scanningAPartnerCodeImportsThePartnerItsPhotoAndItems() throws Exception {
        WebServiceStub server = TestWebService.get();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("settingSharedPartnerSex", true).commit();
        ActivityController<MainActivity> home = App.launchHome();
        MainActivity main = home.get();
        SQLiteDatabase db = OpenDB.openDB(context);
        // the other install shows Bob, with a photo and a position of its own
        ItemDTO swing = App.customItem(db, "position", "Swing");
        PartnerDTO bob = App.partner(db, "Bob", true, swing.getIdItem());
        // The photo and thumbnail names are built from the partner's image id, the thumbnail with
        // a "_tn" suffix.
        File photo = App.gallery(bob.getFkImage() + ".jpg"), thumbnail = App.gallery(bob.getFkImage() + "_tn.jpg");
        // The original bytes are kept so the downloaded photo can be compared with them on 353.
        byte[] bytes = Files.readAllBytes(photo.toPath());
        Intent show = new Intent(context, BarcodePartnerViewActivity.class).putExtra("item_id", bob.getIdPartner()).putExtra("item_title", "Bob");
        // Building the share screen both renders the QR code and starts the uploads, which the
        // next line waits for.
        String code = App.qrText((ImageView) Robolectric.buildActivity(BarcodePartnerViewActivity.class, show).setup().get().findViewById(R.id.img_barcode_view_partner_qrcode));
        App.await(() -> server.galleryFile(photo.getName()) != null && server.galleryFile(thumbnail.getName()) != null && server.item(swing.getIdItem()) != null);
        // this install has none of it
        App.otherInstall(db);
        SQLiteWPartner partners = new SQLiteWPartner(context, db);
        partners.delPartner(bob);
        SQLiteWItem items = new SQLiteWItem(context, db);
        items.delItem(swing);
        // Both image files are deleted, so their presence on 346 can only come from the download.
        photo.delete();
        thumbnail.delete();

        // Menu position 2 leads to the partner page, whose secondary button opens the partner
        // reader.
        shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(2);
        App.idle(1000);
        App.press(main.findViewById(R.id.fabButtonSec));
        BarcodePartnerReaderActivity reader = App.follow(main, BarcodePartnerReaderActivity.class);
        reader.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        // The wait toast must already be showing straight after the scan, before any download has
        // finished.
        assertEquals(context.getString(R.string.message_whait), ShadowToast.getTextOfLatestToast());
        App.await(() -> photo.exists() && thumbnail.exists() && items.getItem(swing.getIdItem()).getIdItem() != null);

        FindPartnerDTO find = new FindPartnerDTO();
        find.setIdPartner(bob.getIdPartner());
        PartnerDTO read = partners.getListPartner(find).get(0);
        // The imported partner keeps its name and favourite position and carries type flag "O".
        assertEquals(Arrays.asList("Bob", "O", Arrays.asList(swing.getIdItem())), Arrays.asList(read.getName(), read.getFlagTypePartner(), read.getListFkFavouritePositions()));
        assertEquals("Swing", items.getItem(swing.getIdItem()).getTitle());
        assertArrayEquals(bytes, Files.readAllBytes(photo.toPath()));
        // The reader closes itself only after a delay, hence the five seconds of idle before the
        // check.
        App.idle(5000);
        assertTrue(reader.isFinishing());
        home.pause().resume();
        App.idle(1000);
        ListView list = (ListView) main.findViewById(R.id.list_of_item);
        // After the list reloads, Bob appears in row 3 of the partner list.
        assertEquals("Bob", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.txt_partner_name)).getText().toString());
        // The stored flag WA_RET_PARTNER_QRCODE must be false after the import.
        assertFalse(StorageLib.getStorageBoolean(context, "WA_RET_PARTNER_QRCODE", false));
    }

    @Test
    public void anUnknownOrKnownPartnerCodeImportsNothing() {
        WebServiceStub server = TestWebService.get();
        App.launch();
        SQLiteWPartner partners = new SQLiteWPartner(context, OpenDB.openDB(context));
        Intent intent = new Intent(context, BarcodePartnerReaderActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BarcodePartnerReaderActivity reader = Robolectric.buildActivity(BarcodePartnerReaderActivity.class, intent).setup().get();

        int before = server.requestLog().size();
        reader.handleResult(new Result(OpenDB.getUniqueID(), null, null, BarcodeFormat.QR_CODE));
        // Unlike a known partner, an unknown id is still sent to the service, so the request count
        // must grow.
        App.await(() -> server.requestLog().size() > before);
        App.idle(5000);
        assertTrue(reader.isFinishing());
        // Nothing is imported from the unknown code, so the list keeps its single partner.
        assertEquals(1, partners.getPartnerListDesc().size());

        // A second reader is built from the same intent for the camera and duplicate cases.
        ActivityController<BarcodePartnerReaderActivity> again = Robolectric.buildActivity(BarcodePartnerReaderActivity.class, intent).setup();
        reader = again.get();
        App.idle(100);
        // the camera is let go while the screen is hidden, and taken again on return
        assertNull(App.scanner(again.pause().get(), "mCameraWrapper"));
        again.resume();
        App.await(() -> App.scanner(again.get(), "mCameraWrapper") != null);
        int asked = server.requestLog().size();
        // as the view does: it stops handing on codes once it has read one
        ((ZXingScannerView) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)).setResultHandler(null);
        // The id of the partner already held here counts as a duplicate. It must give the
        // duplicate toast, send no request (392) and, after the idle, hand codes to the reader
        // again (390).
        reader.handleResult(new Result(partners.getIdPartner(), null, null, BarcodeFormat.QR_CODE));
        App.idle(6000);
        assertEquals(reader, App.scanner(reader, "mResultHandler"));
        assertEquals(context.getString(R.string.alertd_shared_partner_read_partner_duplicate), ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.requestLog().size());
        assertEquals(1, partners.getPartnerListDesc().size());
    }
}
