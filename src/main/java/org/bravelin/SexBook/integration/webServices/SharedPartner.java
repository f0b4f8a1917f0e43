/*
 * Shares one locally stored partner record with a remote web service, imports a shared record into
 * the local database, and removes a shared record and its images. Each public method reads the app
 * id from SQLiteWInfo and builds form parameters on the calling thread, then posts them with
 * AsyncHttpClient from a Runnable that a Handler runs 500 ms later. When a response arrives, the
 * handlers pass the partner's linked item ids to SharedItem and the partner's picture to the
 * private image helpers. Results reach the user only through toasts and debug output, because
 * every boolean these methods return is decided before any response exists.
 */
package org.bravelin.SexBook.integration.webServices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.dto.GeoPositionDTO;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.dao.dto.FindPartnerDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWInfo;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.integration.io.IO;
import org.bravelin.SexBook.libs.DebugLib;

/**
 * ws_shared_partner
 */
public class SharedPartner {
    /**
     * Reads the partner with the given id from SQLite, serializes it to JSON and queues an upload
     * of it; a reply of "1" then triggers uploads of its linked items and its two image files.
     */
    public static boolean sendSharedPartner(final Context context, String idPartner) {
        SQLiteWPartner sqLiteWPartner = new SQLiteWPartner(context);
        SQLiteWInfo sqLiteWInfo = new SQLiteWInfo(context);
        ArrayList<PartnerDTO> listPartnerDTO;
        String idApp, jsonSharedPartner;
        int lastUpdate;
        boolean success = true, withSex;

        // Preferenze
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference defaults to false, so unless the user has turned it on, the sex data is
        // filtered out of the record that gets sent.
        withSex = sharedPref.getBoolean("settingSharedPartnerSex", false);

        // Condizione ricerca partner
        FindPartnerDTO findPartnerDTO = new FindPartnerDTO();
        // The filter always narrows the query to this one id; the branch below only decides
        // whether sex entries are excluded.
        findPartnerDTO.setIdPartner(idPartner); // idPartner effettivo
        if (withSex) {
            listPartnerDTO = sqLiteWPartner.getListPartner(findPartnerDTO);
        } else {
            // The exclusion is set only when withSex is false, so the with_sex parameter posted
            // below always matches what the JSON holds.
            findPartnerDTO.setExcludeSex(true);
            listPartnerDTO = sqLiteWPartner.getListPartner(findPartnerDTO);
        }

        // JSON
        try {
            Gson gson = new Gson();
            // The whole list is serialized, so the server receives a JSON array even though only
            // its first element is read again in the reply handler.
            jsonSharedPartner = gson.toJson(listPartnerDTO);
        } catch (Exception ex) {
            // A serialization failure ends the call here with a toast and false, before any
            // request is scheduled.
            Toast.makeText(context, R.string.alertd_shared_partner_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        // ID
        idApp = sqLiteWInfo.getIdApp();

        // LastUpdate
        lastUpdate = (int) (System.currentTimeMillis() / 1000);

        // Prepara dati
        final RequestParams params = new RequestParams();
        params.put("json_shared_partner", jsonSharedPartner);
        // Milliseconds divided by 1000 give whole seconds since the epoch; the int cast holds
        // values up to 2,147,483,647 seconds.
        params.put("last_update", lastUpdate);
        params.put("id_app", idApp);
        // The server is told whether the JSON includes sex entries, from the same withSex flag
        // used to filter the query.
        params.put("with_sex", withSex);

        // The anonymous handler below can only capture an unchanging reference, so the list is
        // copied into this final local.
        final ArrayList<PartnerDTO> partnerDTO = listPartnerDTO;

        Runnable delay = new Runnable() {
            public void run() {
                // The arguments are the library's flag for working around empty HTTP replies, set
                // to false here, then the HTTP port 80 and HTTPS port 443.
                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

                // Cookie
                PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
                // The cookie store is backed by the app's preferences, so each new client here
                // sends the cookies saved by earlier requests.
                client.setCookieStore(myCookieStore);
                client.setEnableRedirects(true);

                // Invia
                client.post(Main.HTTP_BASE_URI + Main.HTTP_SHARED_PARTNER_INSERT_URI, params, new AsyncHttpResponseHandler() {

                    @Override // httpcode 200/204
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String response = "";
                        try {
                            // ISO-8859-1 maps every byte to exactly one character, so the short
                            // status replies compared below decode without loss.
                            response = new String(responseBody, "ISO8859-1");
                        } catch (UnsupportedEncodingException e1) {
                            // The fallback uses the platform's default charset and is reached only
                            // if the named charset is not supported.
                            response = new String(responseBody);
                        }

                        // Switch operazione
                        switch (response) {
                            // Only this reply starts the follow-up uploads; "0" and unknown
                            // replies show a toast and "-1" does nothing, and the debug toast
                            // after the switch runs in every case.
                            case "1":
                                //SEND OK

                                // Condivide oggetti allegati
                                // Attivita'
                                if (partnerDTO.get(0).getListFkFavouriteActivities() != null) {
                                    // The first element must exist here, since get(0) is read
                                    // without a size check, and each linked id must have at least
                                    // 18 characters because of the substring below.
                                    for (String idItem : partnerDTO.get(0).getListFkFavouriteActivities()) {

                                        // Ids whose first 18 characters equal this fixed prefix
                                        // are not uploaded; every other linked id is passed to
                                        // SharedItem on its own.
                                        if (!idItem.substring(0, 18).equals("10000000-0000-0000")) {

                                            SharedItem.sendSharedItem(context, idItem);
                                        }
                                    }
                                }

                                // Posizioni
                                if (partnerDTO.get(0).getListFkFavouritePositions() != null) {
                                    for (String idItem : partnerDTO.get(0).getListFkFavouritePositions()) {

                                        if (!idItem.substring(0, 18).equals("10000000-0000-0000")) {

                                            SharedItem.sendSharedItem(context, idItem);
                                        }
                                    }
                                }

                                // Pratiche
                                if (partnerDTO.get(0).getListFkFavouritePractices() != null) {
                                    for (String idItem : partnerDTO.get(0).getListFkFavouritePractices()) {

                                        if (!idItem.substring(0, 18).equals("10000000-0000-0000")) {

                                            SharedItem.sendSharedItem(context, idItem);
                                        }
                                    }
                                }

                                // Gadgets
                                if (partnerDTO.get(0).getListFkFavouriteGadgets() != null) {
                                    for (String idItem : partnerDTO.get(0).getListFkFavouriteGadgets()) {

                                        if (!idItem.substring(0, 18).equals("10000000-0000-0000")) {

                                            SharedItem.sendSharedItem(context, idItem);
                                        }
                                    }
                                }

                                // Immagine
                                if (partnerDTO.get(0).getFkImage() != null && !partnerDTO.get(0).getFkImage().equals("")) {

                                    // The full picture and its thumbnail are uploaded as two
                                    // separate requests, named from the image key plus ".jpg" and
                                    // "_tn.jpg".
                                    sendImagePartner(context, partnerDTO.get(0).getFkImage() + ".jpg");
                                    sendImagePartner(context, partnerDTO.get(0).getFkImage() + "_tn.jpg");
                                }
                                break;
                            // The server reported that the insert failed; nothing else is sent.
                            case "0":
                                //ERRORE
                                Toast.makeText(context, R.string.alertd_shared_partner_insert_error, Toast.LENGTH_SHORT).show();

                                break;
                            // The server reported nothing to do, so there is no toast and no
                            // follow-up upload.
                            case "-1":
                                // Nessuna azione
                                break;
                            // Any other body, including an empty one, is treated as an unexpected
                            // web service reply.
                            default:
                                //ERRORE IMPREVISTO
                                Toast.makeText(context, R.string.alertd_shared_partner_ws_error, Toast.LENGTH_SHORT).show();

                                break;
                        }

                        // DEBUG
                        DebugLib.debugToast(context, "AsyncConnect", "Send", "OK -> " + response);
                    }

                    // Transport failures and non-success status codes only produce debug output;
                    // the user sees no toast.
                    @Override // httpcode != 200/204
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        // DEBUG
                        DebugLib.debugToast(context, "AsyncConnect", "Send", "Send failure");

                    }

                });
            }
        };

        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called on a thread that has one, such as the main thread.
        Handler h = new Handler();
        // The request is scheduled 500 ms later, so this method returns before any network traffic
        // starts.
        h.postDelayed(delay, 500); // ritarda di 500 MS

        // DEBUG
        DebugLib.debugToast(context, "SharedPartner", "sendSharedPartner", "SEND " + jsonSharedPartner);

        // success is never changed after its declaration, so the caller gets true whenever
        // serialization worked, whatever the server later answers.
        return success;
    }

    /**
     * Downloads a shared partner by id, saves it as a new local partner, and then fetches its
     * images and linked items; nothing is requested if the id already exists locally.
     */
    public static boolean importSharedPartner(final Context context, final String idPartner) {
        SQLiteWPartner sqLiteWPartner = new SQLiteWPartner(context);
        SQLiteWInfo sqLiteWInfo = new SQLiteWInfo(context);
        String idApp;
        int lastUpdate;
        boolean success = true;

        // Controlla se il partner esiste
        if (sqLiteWPartner.getFieldTypePartner(idPartner) != null) {
            // A non-null type for this id means the partner is already stored locally, so no
            // request is made and false is returned.
            Toast.makeText(context, R.string.alertd_shared_partner_read_partner_duplicate, Toast.LENGTH_SHORT).show();
            return false;
        }

        // ID
        idApp = sqLiteWInfo.getIdApp();

        // LastUpdate
        lastUpdate = (int) (System.currentTimeMillis() / 1000);

        // Prepara dati
        final RequestParams params = new RequestParams();
        // Only the partner id, timestamp and app id are posted; the partner data itself comes back
        // in the response body.
        params.put("id_partner", idPartner);
        params.put("last_update", lastUpdate);
        params.put("id_app", idApp);

        Runnable delay = new Runnable() {
            public void run() {
                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

                // Cookie
                PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
                client.setCookieStore(myCookieStore);
                client.setEnableRedirects(true);

                // Invia
                client.post(Main.HTTP_BASE_URI + Main.HTTP_SHARED_PARTNER_READ_URI, params, new AsyncHttpResponseHandler() {

                    @Override // httpcode 200/204
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // This success flag shadows the outer one and only controls whether the
                        // record is saved and its attachments fetched.
                        String response = "", jsonSharedPartner;
                        PartnerDTO partnerDTO = null;
                        boolean success = true;

                        try {
                            // ISO-8859-1 decoding turns each byte into one character before the
                            // body is parsed as JSON.
                            response = new String(responseBody, "ISO8859-1");
                        } catch (UnsupportedEncodingException e1) {
                            response = new String(responseBody);
                        }

                        // JSON
                        try {
                            // Remove []
                            jsonSharedPartner = response.substring(1, response.length() - 1);
                            // Cutting off the first and last characters turns a one-element array
                            // such as [{...}] into the single object {...}, which Gson parses as a
                            // PartnerDTO.
                            Gson gson = new Gson();
                            // A body with fewer than two characters makes the substring above
                            // throw, and the catch below handles that the same way as a parse
                            // failure.
                            partnerDTO = gson.fromJson(jsonSharedPartner, PartnerDTO.class);
                            // an empty list (unknown partner) gives no partner
                            if (partnerDTO == null) {
                                throw new JsonParseException(response);
                            }
                        } catch (Exception ex) {
                            // A parse failure clears the local flag, so nothing is saved or
                            // downloaded, and the user gets the generic sharing error toast.
                            success = false;
                            Toast.makeText(context, R.string.alertd_shared_partner_error, Toast.LENGTH_SHORT).show();

                        }

                        // Salva partner
                        if (success) {
                            // Modifica DTO a seconda di come salvarlo
                            partnerDTO.setGeoAddress(new GeoPositionDTO());
                            // The received address is replaced by an empty GeoPositionDTO, and the
                            // partner type flag is set to "O" before saving.
                            partnerDTO.setFlagTypePartner("O");
                            // Each date is touched only when both the date and its day are
                            // non-null, so missing dates in the JSON pass through untouched.
                            if (partnerDTO.getBirthday() != null && partnerDTO.getBirthday().getDay() != null) {
                                partnerDTO.getBirthday().setDay(partnerDTO.getBirthday().getDay());
                            }
                            if (partnerDTO.getFromDate() != null && partnerDTO.getFromDate().getDay() != null) {
                                partnerDTO.getFromDate().setDay(partnerDTO.getFromDate().getDay());
                            }
                            if (partnerDTO.getToDate() != null && partnerDTO.getToDate().getDay() != null) {
                                partnerDTO.getToDate().setDay(partnerDTO.getToDate().getDay());
                            }
                            if (partnerDTO.getMensesFirstDate() != null && partnerDTO.getMensesFirstDate().getDay() != null) {
                                partnerDTO.getMensesFirstDate().setDay(partnerDTO.getMensesFirstDate().getDay());
                            }

                            try {
                                // Attachments are fetched only after this insert succeeds, so a
                                // failed insert leaves no images or linked items behind.
                                sqLiteWPartner.insertNewPartner(partnerDTO);

                            } catch (Exception ex) {
                                success = false;
                                Toast.makeText(context, R.string.alertd_shared_partner_error, Toast.LENGTH_SHORT).show();

                            }

                            // Importa oggetti allegati
                            if (success) {
                                // Importa immagine
                                if(partnerDTO.getFkImage() != null && !partnerDTO.getFkImage().equals("")) {

                                    // Both the full picture and the thumbnail are downloaded,
                                    // using the same ".jpg" and "_tn.jpg" names that
                                    // sendImagePartner uploads.
                                    importImagePartner(context, partnerDTO.getFkImage() + ".jpg");
                                    importImagePartner(context, partnerDTO.getFkImage() + "_tn.jpg");
                                }

                                // Pratiche
                                if (partnerDTO.getListFkFavouritePractices() != null) {
                                    // Each linked id needs at least 18 characters for the prefix
                                    // check; ids starting with the fixed prefix are not imported
                                    // through SharedItem.
                                    for (String idItem : partnerDTO.getListFkFavouritePractices()) {

                                        if (!idItem.substring(0, 18).equals("10000000-0000-0000")) {

                                            SharedItem.importSharedItem(context, idItem);
                                        }
                                    }
                                }

                                // Posizioni
                                if (partnerDTO.getListFkFavouritePositions() != null) {
                                    for (String idItem : partnerDTO.getListFkFavouritePositions()) {

                                        if (!idItem.substring(0, 18).equals("10000000-0000-0000")) {

                                            SharedItem.importSharedItem(context, idItem);
                                        }
                                    }
                                }

                                // Attivita'
                                if (partnerDTO.getListFkFavouriteActivities() != null) {
                                    for (String idItem : partnerDTO.getListFkFavouriteActivities()) {

                                        if (!idItem.substring(0, 18).equals("10000000-0000-0000")) {

                                            SharedItem.importSharedItem(context, idItem);
                                        }
                                    }
                                }

                                // Gadgets
                                if (partnerDTO.getListFkFavouriteGadgets() != null) {
                                    for (String idItem : partnerDTO.getListFkFavouriteGadgets()) {

                                        if (!idItem.substring(0, 18).equals("10000000-0000-0000")) {

                                            SharedItem.importSharedItem(context, idItem);
                                        }
                                    }
                                }

                                // DEBUG
                                DebugLib.debugToast(context, "SharedPartner", "importSharedPartner", "OK -> " + response);
                            }
                        }
                    }

                    // Network or status failures only produce debug output; no partner is saved.
                    @Override // httpcode != 200/204
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        // DEBUG
                        DebugLib.debugToast(context, "SharedPartner", "importSharedPartner", "Send failure");

                    }

                });
            }
        };

        Handler h = new Handler();
        h.postDelayed(delay, 500); // ritarda di 500 MS

        // DEBUG
        DebugLib.debugToast(context, "SharedPartner", "importSharedPartner", "IMPORT " + idPartner);

        // The returned value is false only when a duplicate was found; the download itself happens
        // later and cannot change it.
        return success;
    }

    /**
     * Asks the server to delete the shared partner, and once any successful response arrives,
     * deletes the partner's picture and linked items using the data still stored locally.
     */
    public static void deleteSharedPartner(final Context context, final String idPartner) {
        SQLiteWPartner sqLiteWPartner = new SQLiteWPartner(context);
        SQLiteWInfo sqLiteWInfo = new SQLiteWInfo(context);
        String idApp;
        int lastUpdate;

        // ID
        idApp = sqLiteWInfo.getIdApp();

        // LastUpdate
        lastUpdate = (int) (System.currentTimeMillis() / 1000);

        // Prepara dati
        final RequestParams params = new RequestParams();
        // Posts the same three fields as importSharedPartner, but to the delete endpoint.
        params.put("id_partner", idPartner);
        params.put("last_update", lastUpdate);
        params.put("id_app", idApp);

        Runnable delay = new Runnable() {
            public void run() {
                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

                // Cookie
                PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
                client.setCookieStore(myCookieStore);
                client.setEnableRedirects(true);

                // Invia
                client.post(Main.HTTP_BASE_URI + Main.HTTP_SHARED_PARTNER_DELETE_URI, params, new AsyncHttpResponseHandler() {

                    @Override // httpcode 200/204
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String response = "";

                        try {
                            response = new String(responseBody, "ISO8859-1");
                        } catch (UnsupportedEncodingException e1) {
                            response = new String(responseBody);
                        }

                        // Partner
                        FindPartnerDTO findPartnerDTO = new FindPartnerDTO();
                        findPartnerDTO.setIdPartner(idPartner);
                        // The local partner is read when the response arrives, not when the
                        // request is made, so its record must still exist at that point for its
                        // attachments to be found.
                        ArrayList<PartnerDTO> listPartnerDTO = sqLiteWPartner.getListPartner(findPartnerDTO);

                        // Elimina oggetti allegati
                        if (listPartnerDTO != null && listPartnerDTO.size() > 0 && listPartnerDTO.get(0) != null) {
                            // Immagine
                            if (listPartnerDTO.get(0).getFkImage() != null) {

                                // Unlike the upload path, the bare image key is passed, without
                                // ".jpg" or "_tn.jpg"; only a null key is skipped here.
                                deleteImagePartner(context, listPartnerDTO.get(0).getFkImage());
                            }

                            // Elimina Attivita'
                            if (listPartnerDTO.get(0).getListFkFavouriteActivities() != null) {
                                for (String idItem : listPartnerDTO.get(0).getListFkFavouriteActivities()) {
                                    // The same 18-character prefix rule as in sending and
                                    // importing decides which linked ids are passed on for
                                    // deletion.
                                    if (!idItem.substring(0, 18).equals("10000000-0000-0000")) {
                                        SharedItem.deleteSharedItem(context, idItem);
                                    }
                                }
                            }

                            // Elimina Posizioni
                            if (listPartnerDTO.get(0).getListFkFavouritePositions() != null) {
                                for (String idItem : listPartnerDTO.get(0).getListFkFavouritePositions()) {
                                    if (!idItem.substring(0, 18).equals("10000000-0000-0000")) {
                                        SharedItem.deleteSharedItem(context, idItem);
                                    }
                                }
                            }

                            // Elimina Pratiche
                            if (listPartnerDTO.get(0).getListFkFavouritePractices() != null) {
                                for (String idItem : listPartnerDTO.get(0).getListFkFavouritePractices()) {
                                    if (!idItem.substring(0, 18).equals("10000000-0000-0000")) {
                                        SharedItem.deleteSharedItem(context, idItem);
                                    }
                                }
                            }

                            // Elimina Gadgets
                            if (listPartnerDTO.get(0).getListFkFavouriteGadgets() != null) {
                                for (String idItem : listPartnerDTO.get(0).getListFkFavouriteGadgets()) {
                                    if (!idItem.substring(0, 18).equals("10000000-0000-0000")) {
                                        SharedItem.deleteSharedItem(context, idItem);
                                    }
                                }
                            }

                            // DEBUG
                            DebugLib.debugLog("SharedPartner", "deleteSharedPartner", "OK -> " + response);
                        }
                    }

                    // Failures are only logged; none of the partner's images or linked items are
                    // deleted.
                    @Override // httpcode != 200/204
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        // DEBUG
                        DebugLib.debugLog("SharedPartner", "deleteSharedPartner", "Send failure");
                    }
                });
            }
        };

        Handler h = new Handler();
        // As in the other public methods, the request starts 500 ms later on the calling thread's
        // Looper.
        h.postDelayed(delay, 500); // ritarda di 500 MS

        // DEBUG
        DebugLib.debugToast(context, "SharedPartner", "deleteSharedPartner", "IMPORT " + idPartner);
    }

    /**
     * Uploads one image file from the local images folder as a multipart field; the boolean only
     * reports whether the request could be queued.
     */
    private static boolean sendImagePartner(final Context context, final String filename) {
        // The path is built by joining the folder string and the file name directly; the
        // isInsideDir check below decides whether it is used at all.
        final File file = new File(IO.getStringPathImagesFolder() + filename);
        final RequestParams params = new RequestParams();

        // A file name that resolves outside the images folder, such as one containing "../", is
        // rejected before any file is opened.
        if (!isInsideDir(new File(IO.getStringPathImagesFolder()), filename)) {
            Toast.makeText(context, R.string.alertd_shared_partner_image_read_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Prepara dati
        try {
            // Attaching a File throws FileNotFoundException when the file does not exist, which
            // ends the upload with a read-error toast.
            params.put("profile_picture", file);
        } catch (FileNotFoundException e) {
            Toast.makeText(context, R.string.alertd_shared_partner_image_read_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Unlike the other requests in this class, this upload is posted immediately, with no
        // Handler delay.
        final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        // Cookie
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        client.setCookieStore(myCookieStore);
        client.setEnableRedirects(true);

        // Invia
        client.post(Main.HTTP_BASE_URI + Main.HTTP_SHARED_PARTNER_DOWNLOAD_IMAGE_URI, params, new AsyncHttpResponseHandler() {

            // Any body other than "1" counts as a failed upload and shows the image insert error
            // toast.
            @Override // httpcode 200/204
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = "";

                try {
                    response = new String(responseBody, "ISO8859-1");
                } catch (UnsupportedEncodingException e1) {
                    response = new String(responseBody);
                }

                // Switch operazione
                if (response.equals("1")) {
                    //ALL OK

                    // DEBUG
                    DebugLib.debugToast(context, "SharedPartner", "sendImagePartner", "UPLOAD OK -> " + filename + " -> " + response);
                } else {
                    Toast.makeText(context, R.string.alertd_shared_partner_insert_image_error, Toast.LENGTH_SHORT).show();

                }
            }

            @Override // httpcode != 200/204
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // DEBUG
                DebugLib.debugToast(context, "SharedPartner", "sendImagePartner", "Send failure");

            }

        });

        // DEBUG
        DebugLib.debugToast(context, "SharedPartner", "sendImagePartner", "UPLOAD " + filename);

        // True means only that the upload was queued; the server's answer arrives later in the
        // handler.
        return true;
    }

    /**
     * Decides whether a file name stays inside the given folder once both paths are made
     * canonical, which resolves ".." segments and symbolic links.
     */
    private static boolean isInsideDir(File dir, String filename) {
        try {
            // The trailing separator stops a sibling folder with a longer name from matching; with
            // dir /a/img, the file /a/img2/x.jpg does not start with "/a/img/".
            String base = dir.getCanonicalPath() + File.separator;
            // Example: dir /a/img with "x.jpg" gives /a/img/x.jpg, which passes, while "../x.jpg"
            // gives /a/x.jpg, which fails.
            return new File(dir, filename).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // If a canonical path cannot be resolved, the name is treated as outside the folder.
            return false;
        }
    }

    /**
     * Downloads one image from the gallery URL and moves it into the local images folder under the
     * same file name.
     */
    private static void importImagePartner(final Context context, final String filename) {
        // A null name, or one that would land outside the images folder, is rejected before any
        // request is made.
        if (filename == null || !isInsideDir(new File(IO.getStringPathImagesFolder()), filename)) {
            Toast.makeText(context, R.string.alertd_shared_partner_move_image_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // This client uses the library's default constructor and no cookie store, unlike the
        // upload and delete requests.
        AsyncHttpClient client = new AsyncHttpClient();
        // The file name is appended straight to the gallery path, and the handler writes the
        // response body into a file it creates from the context.
        client.get(Main.HTTP_BASE_URI + Main.HTTP_GALLERY_URI + filename, new FileAsyncHttpResponseHandler(context) {

            @Override // httpcode 200/204
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // Dove trovare il file
                File sourceDir = file;

                // Dove spostare il file
                File destDir = new File(IO.getStringPathImagesFolder());

                // The downloaded file is moved into the images folder under the requested name; an
                // IOException from the move produces the move error toast.
                try {
                    // Compie l'operazione
                    IO.moveFile(sourceDir, destDir, filename);

                    // DEBUG
                    DebugLib.debugToast(context, "SharedPartner", "importImagePartner", "DOWNLOAD OK -> " + filename);
                } catch (IOException e1) {
                    Toast.makeText(context, R.string.alertd_shared_partner_move_image_error, Toast.LENGTH_SHORT).show();

                }
            }

            // Download failures only produce debug output; nothing is moved and the user sees no
            // toast.
            @Override
            // httpcode != 200/204
            public void onFailure(int statusCode, Header[] headers, Throwable e, File file) {

                // DEBUG
                DebugLib.debugToast(context, "SharedPartner", "importImagePartner", "ERRORE");
            }

        });

        // DEBUG
        DebugLib.debugToast(context, "SharedPartner", "importImagePartner", "DOWNLOAD " + filename);
    }

    /**
     * Asks the server to delete the image with the given key, after the same 500 ms delay used by
     * the public methods.
     */
    private static void deleteImagePartner(final Context context, final String fkImage) {
        SQLiteWInfo sqLiteWInfo = new SQLiteWInfo(context);
        String idApp;
        int lastUpdate;

        // ID
        idApp = sqLiteWInfo.getIdApp();

        // LastUpdate
        lastUpdate = (int) (System.currentTimeMillis() / 1000);

        // Prepara dati
        final RequestParams params = new RequestParams();
        // The key is sent exactly as received from deleteSharedPartner, with no file extension
        // added.
        params.put("fk_image", fkImage);
        params.put("last_update", lastUpdate);
        params.put("id_app", idApp);

        Runnable delay = new Runnable() {
            public void run() {
                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

                // Cookie
                PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
                client.setCookieStore(myCookieStore);
                client.setEnableRedirects(true);

                // Invia
                client.post(Main.HTTP_BASE_URI + Main.HTTP_SHARED_PARTNER_DELETE_IMAGE_URI, params, new AsyncHttpResponseHandler() {

                    @Override// httpcode 200/204
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String response = "";

                        try {
                            // The decoded body is not inspected; any successful status counts as a
                            // completed delete.
                            response = new String(responseBody, "ISO8859-1");
                        } catch (UnsupportedEncodingException e1) {
                            response = new String(responseBody);
                        }

                        // DEBUG
                        DebugLib.debugToast(context, "SharedPartner", "deleteImagePartner", "DELETE OK -> " + fkImage);
                    }

                    @Override // httpcode != 200/204
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        // DEBUG
                        DebugLib.debugLog("SharedPartner", "deleteImagePartner", "Send failure");
                    }
                });
            }
        };

        Handler h = new Handler();
        // The delete request is queued on the calling thread's Looper and starts 500 ms after this
        // method returns.
        h.postDelayed(delay, 500); // ritarda di 500 MS

        // DEBUG
        DebugLib.debugToast(context, "SharedPartner", "deleteImagePartner", "DELETE " + fkImage);
    }
}
