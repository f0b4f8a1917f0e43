/*
 * Tests sharing a partner from its list row. It saves a partner whose favourites are one custom
 * position and one built-in position, then opens the share screen through the row's action menu.
 * There it checks the shown name, that the QR code encodes the partner id, and that the stub
 * receives the partner, the custom item only, and the photo and thumbnail. Pressing next closes
 * the screen.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.TestWebService;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.stubs.webservice.WebServiceStub;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodePartnerViewActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sharingAPartnerSendsItItsCustomItemsAndPhotoAndShowsItsIdAsQrCode() throws Exception {
        WebServiceStub server = TestWebService.get();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("settingSharedPartnerSex", true).commit();
        MainActivity main = App.launchMain();
        SQLiteDatabase db = OpenDB.openDB(context);
        ItemDTO swing = App.customItem(db, "position", "Swing");
        // The built-in position is listed next to the custom one, and the assert on 453 shows that
        // only custom items are uploaded.
        PartnerDTO bob = App.partner(db, "Bob", true, swing.getIdItem(), Constants.UUID_IMAGE_ITEM_POSITION_DOGGY);

        shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(2);
        App.idle(1000);
        ListView list = (ListView) main.findViewById(R.id.list_of_item);
        // Row 3 of the partner list is Bob. Clicking its action area opens the menu from which
        // "Share" is chosen.
        list.getAdapter().getView(3, null, list).findViewById(R.id.linearLayoutAction).performClick();
        App.choose("Share");
        BarcodePartnerViewActivity share = App.follow(main, BarcodePartnerViewActivity.class);
        assertEquals("Bob", ((TextView) share.findViewById(R.id.txt_barcode_view_partner_name)).getText().toString());
        assertEquals(bob.getIdPartner(), App.qrText((ImageView) share.findViewById(R.id.img_barcode_view_partner_qrcode)));
        App.await(() -> server.galleryFile(bob.getFkImage() + ".jpg") != null && server.galleryFile(bob.getFkImage() + "_tn.jpg") != null
                && server.item(swing.getIdItem()) != null);

        // The stub keeps the uploaded partner as JSON text, so the name is checked as a substring.
        assertTrue(server.partner(bob.getIdPartner()).contains("\"name\":\"Bob\""));
        assertTrue(server.item(swing.getIdItem()).contains("\"title\":\"Swing\""));
        assertNull(server.item(Constants.UUID_IMAGE_ITEM_POSITION_DOGGY));
        // The uploaded photo must match the local gallery file byte for byte.
        assertArrayEquals(Files.readAllBytes(App.gallery(bob.getFkImage() + ".jpg").toPath()), server.galleryFile(bob.getFkImage() + ".jpg"));
        share.findViewById(R.id.btn_barcode_view_partner_next).performClick();
        assertTrue(share.isFinishing());
    }
}
