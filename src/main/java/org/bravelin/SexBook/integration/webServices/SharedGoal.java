/*
 * Sends goal and score data from the local SQLite tables to a remote web service, and raises a
 * local notification from the service's reply. The public methods follow one pattern: read the app
 * id from SQLiteWInfo, build RequestParams (often holding a Gson-encoded JSON array), then
 * schedule a Runnable on a Handler. After 500 ms the Runnable creates a fresh AsyncHttpClient and
 * POSTs to a URI built from Main. Replies are decoded as short status strings, where "1" means
 * success, and become log lines or toasts. sendSharedGoal chains into SharedPartner and SharedItem
 * after a successful insert, and viewNotify hands a parsed reply to the private viewNotification.
 */
package org.bravelin.SexBook.integration.webServices;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.dto.GoalDTO;
import org.bravelin.SexBook.dto.WSGoalInsertDTO;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionExtendDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWGoal;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWInfo;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.libs.DebugLib;

/**
 * All members are static and the class holds no fields, so nothing is shared between calls except
 * the persistent cookie store that each new client loads.
 */
public class SharedGoal {
    /**
     * No instance state is set up here; callers use the static methods directly.
     */
    public SharedGoal() {

    }

    //--- call webService
    // insert SCORE

    public static boolean sendScore(final Context context, GoalDTO goalDTO) {
        // The app id read here goes both into the JSON body and into a separate id_app form field,
        // so the server receives it twice.
        SQLiteWInfo sqLiteWInfo = new SQLiteWInfo(context);
        String id_app = sqLiteWInfo.getIdApp();
        // Seconds since the epoch, truncated to int: 1,700,000,000,123 ms becomes 1,700,000,000,
        // well within the int maximum of 2,147,483,647. The same value is stored in the DTO and
        // sent as last_update.
        int lastUpdate = (int) (System.currentTimeMillis() / 1000L);

        // Only the goal id, score and nickname come from goalDTO; the app id and timestamp are
        // filled in here.
        WSGoalInsertDTO wsGoalInsertDTO = new WSGoalInsertDTO();
        wsGoalInsertDTO.setId_goal(goalDTO.getIdGoal());
        wsGoalInsertDTO.setId_app(id_app);
        wsGoalInsertDTO.setScore(goalDTO.getScore());
        wsGoalInsertDTO.setNickname(goalDTO.getNickname());
        wsGoalInsertDTO.setLast_update(lastUpdate);

        // Starts empty so the variable is defined if Gson throws; on that path the method returns
        // false before any request is built.
        String json_insert_data = "";
        try {
            Gson gson = new Gson();
            // The single object is wrapped by hand into a one-element JSON array of the form
            // [{...}], using the field names of WSGoalInsertDTO.
            json_insert_data = "[" + gson.toJson(wsGoalInsertDTO) + "]";
        } catch (Exception e) {
            // A serialization failure is shown to the user at once and nothing is scheduled; this
            // is the only case in which the method returns false.
            Toast.makeText(context, R.string.alertd_shared_goal_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        RequestParams params = new RequestParams();

        params.put("json_goals", json_insert_data);
        params.put("last_update", lastUpdate);
        params.put("id_app", id_app);

        // params and context are captured by this closure and used when the Runnable runs, not
        // when sendScore returns.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // A new client is built for every send; the two numbers are the ports used for
                // http and https URIs.
                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                // The persistent cookie store keeps cookies across client instances, so a cookie
                // set by one request is sent by later ones even though each send uses a new
                // client.
                client.setCookieStore(new PersistentCookieStore(context));
                client.setEnableRedirects(true);
                // Uses the same insert URI and parameter set as sendUpdateGoalScore; the two
                // methods differ only in how they react to the reply.
                client.post(Main.HTTP_BASE_URI + Main.HTTP_GOAL_INSERT_URI, params, new
                        AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header
                                    [] headers, byte[] response) {
                                String text_rcv = "";
                                try {
                                    // ISO-8859-1 maps each byte to exactly one char, so a one-byte
                                    // body 0x31 becomes "1" and the comparisons below test exactly
                                    // what the server sent.
                                    text_rcv = new String(response, "ISO8859-1");
                                } catch (UnsupportedEncodingException e) {
                                    // Fallback using the platform default charset; for the ASCII
                                    // digits compared below it gives the same string.
                                    text_rcv = new String(response);
                                }
                                // "1" = saved, "0" = save error, anything else is ignored
                                if (text_rcv.equals("1")) {
                                    // Success goes only to the debug log; the user sees nothing.
                                    DebugLib.debugLog("SharedGoal", "sendScore", "OK -> " + text_rcv);
                                } else if (text_rcv.equals("0")) {
                                    // The handler object is created inside run(), which the
                                    // Handler executes on the caller's Looper thread, so the
                                    // library delivers this callback on that thread, where a toast
                                    // can be shown.
                                    Toast.makeText(context, R.string
                                            .alertd_goal_score_save_error, Toast
                                            .LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                                // Network and HTTP-status failures are only logged, so the caller,
                                // which has already received true, is never told.
                                DebugLib.debugLog("SharedGoal", "sendScore", "Send failure");
                            }
                        });
            }
        };

        // new Handler() binds to the Looper of the calling thread, so this method must be called
        // from a thread that has one, such as the UI thread. The request then starts on that
        // thread after 500 ms.
        Handler handler = new Handler();
        // send after a short delay
        handler.postDelayed(runnable, 500);
        // true means only that the request was scheduled; the outcome is known only inside the
        // callbacks.
        return true;
    }

    /**
     * Builds exactly the same payload and request as sendScore, but treats any reply other than
     * "1" as an error and reports failures through debugToast.
     */
    public static boolean sendUpdateGoalScore(final Context context, GoalDTO goalDTO) {
        SQLiteWInfo sqLiteWInfo = new SQLiteWInfo(context);
        String id_app = sqLiteWInfo.getIdApp();
        int lastUpdate = (int) (System.currentTimeMillis() / 1000L);

        WSGoalInsertDTO wsGoalInsertDTO = new WSGoalInsertDTO();
        wsGoalInsertDTO.setId_goal(goalDTO.getIdGoal());
        wsGoalInsertDTO.setId_app(id_app);
        wsGoalInsertDTO.setScore(goalDTO.getScore());
        wsGoalInsertDTO.setNickname(goalDTO.getNickname());
        wsGoalInsertDTO.setLast_update(lastUpdate);

        String json_insert_data = "";
        try {
            Gson gson = new Gson();
            json_insert_data = "[" + gson.toJson(wsGoalInsertDTO) + "]";
        } catch (Exception e) {
            Toast.makeText(context, R.string.alertd_shared_goal_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        RequestParams params = new RequestParams();

        params.put("json_goals", json_insert_data);
        params.put("last_update", lastUpdate);
        params.put("id_app", id_app);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                client.setCookieStore(new PersistentCookieStore(context));
                client.setEnableRedirects(true);
                client.post(Main.HTTP_BASE_URI + Main.HTTP_GOAL_INSERT_URI, params, new
                        AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header
                                    [] headers, byte[] response) {
                                String text_rcv = "";
                                try {
                                    text_rcv = new String(response, "ISO8859-1");
                                } catch (UnsupportedEncodingException e) {
                                    text_rcv = new String(response);
                                }
                                // Stricter than sendScore: an empty body, "0" or any other text
                                // all lead to the insert-score error toast.
                                if (!text_rcv.equals("1")) {
                                    Toast.makeText(context, R.string
                                            .alertd_shared_goal_insert_score_error, Toast
                                            .LENGTH_SHORT).show();
                                } else {
                                    DebugLib.debugLog("SharedGoal", "sendUpdateGoalScore", "OK -> " + text_rcv);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                                // Failures here go through DebugLib.debugToast, while the other
                                // send methods use debugLog.
                                DebugLib.debugToast(context, "SharedGoal", "sendUpdateGoalScore", "Send failure");
                            }
                        });
            }
        };

        Handler handler = new Handler();
        // send after a short delay
        handler.postDelayed(runnable, 500);
        // Runs right after scheduling, before the request is sent, and includes the full JSON
        // payload.
        DebugLib.debugToast(context, "SharedGoal", "sendUpdateGoalScore", "SEND " + json_insert_data);
        return true;
    }

    /**
     * Pushes the current score of every locally stored shared goal, one POST per goal, all stamped
     * with the same lastUpdate.
     */
    public static void updateScore(final Context context) {
        SQLiteWInfo sqLiteWInfo = new SQLiteWInfo(context);
        SQLiteWGoal sqLiteWGoal = new SQLiteWGoal(context);
        String id_app = sqLiteWInfo.getIdApp();
        int lastUpdate = (int) (System.currentTimeMillis() / 1000L);
        // Each record carries the goal id in its code and the score in its description; an empty
        // list schedules no requests.
        ArrayList<CodeDescriptionDTO> listRecords = sqLiteWGoal
                .getAllSharedGoals();

        for (final CodeDescriptionDTO sharedGoalDTO : listRecords) {
            // Each iteration builds its own params object, which only its own Runnable captures,
            // so the requests never share parameters.
            RequestParams params = new RequestParams();
            params.put("id_goal", sharedGoalDTO.getCode());
            params.put("last_update", lastUpdate);
            params.put("id_app", id_app);
            params.put("score", sharedGoalDTO.getDescription());

            // Every Runnable is posted with the same 500 ms delay, so with three shared goals all
            // three POSTs start together about half a second later, in the order posted, each on
            // its own client.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                    client.setCookieStore(new PersistentCookieStore(context));
                    client.setEnableRedirects(true);
                    client.post(Main.HTTP_BASE_URI + Main.HTTP_GOAL_UPDATE_URI, params, new
                            AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header
                                        [] headers, byte[] response) {
                                    // called when response HTTP status is "200
                                    // OK"
                                    String text_rcv = "";
                                    try {
                                        text_rcv = new String(response, "ISO8859-1");
                                    } catch (UnsupportedEncodingException e) {
                                        text_rcv = new String(response);
                                    }
                                    // The reply is logged whatever it contains; score updates
                                    // check no status.
                                    DebugLib.debugLog("SharedGoal", "updateScore", "OK -> " + text_rcv);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                                    DebugLib.debugLog("SharedGoal", "updateScore", "Send failure");
                                }
                            });
                }
            };

            Handler handler = new Handler();
            // send after a short delay
            handler.postDelayed(runnable, 500);
        }

    }


    //=== insert SHARED GOAL

    public static boolean sendSharedGoal(final Context context, GoalDTO goalDTO) {
        SQLiteWPartner sqLiteWPartner = new SQLiteWPartner(context);
        SQLiteWInfo sqLiteWInfo = new SQLiteWInfo(context);
        String id_app = sqLiteWInfo.getIdApp();
        int lastUpdate = (int) (System.currentTimeMillis() / 1000L);

        String partnerNATURE = "";

        // A partner of type "M" is replaced by the "__MYSELF__" placeholder before the goal is
        // sent. The setter changes the caller's goalDTO object, so the caller also sees the
        // placeholder afterwards.
        partnerNATURE = sqLiteWPartner.getFieldTypePartner(goalDTO.getFkPartner());
        if (partnerNATURE != null && partnerNATURE.equals("M")) {
            goalDTO.setFkPartner("__MYSELF__");
        }

        // FkTypeItem is looked up as a partner id whatever typeItem is, so the replacement applies
        // whenever that id belongs to a partner of type "M".
        partnerNATURE = sqLiteWPartner.getFieldTypePartner(goalDTO.getFkTypeItem());
        if (partnerNATURE != null && partnerNATURE.equals("M")) {
            goalDTO.setFkTypeItem("__MYSELF__");
        }


        String json_insert_data = "";
        try {
            Gson gson = new Gson();
            // Unlike the score methods, the whole GoalDTO is serialized, after the placeholder
            // substitution, as a one-element array.
            json_insert_data = "[" + gson.toJson(goalDTO) + "]";
        } catch (Exception e) {
            // As in sendScore, this is the only path that returns false.
            Toast.makeText(context, R.string.alertd_shared_goal_insert_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        RequestParams params = new RequestParams();

        params.put("json_shared_goals", json_insert_data);
        params.put("last_update", lastUpdate);
        params.put("id_app", id_app);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                client.setCookieStore(new PersistentCookieStore(context));
                client.setEnableRedirects(true);
                client.post(Main.HTTP_BASE_URI + Main.HTTP_SHARED_GOAL_INSERT_URI, params, new
                        AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header
                                    [] headers, byte[] response) {
                                String text_rcv = "";
                                try {
                                    text_rcv = new String(response, "ISO8859-1");
                                } catch (UnsupportedEncodingException e) {
                                    text_rcv = new String(response);
                                }
                                // Only a "1" reply triggers the follow-up sharing below; any other
                                // reply shows the error toast and shares nothing else.
                                if (!text_rcv.equals("1")) {
                                    Toast.makeText(context, R.string
                                            .alertd_shared_goal_insert_shared_goal, Toast
                                            .LENGTH_SHORT).show();
                                } else {
                                    // also share the linked partner or item
                                    String partnerNATURE = "";

                                    // This runs when the reply arrives and reads goalDTO as it is
                                    // at that moment, so a partner already replaced above is
                                    // looked up under "__MYSELF__". A partner is shared only when
                                    // a type is found and that type is not "M"; a null type shares
                                    // nothing.
                                    partnerNATURE = sqLiteWPartner.getFieldTypePartner(goalDTO.getFkPartner());
                                    if (partnerNATURE != null && partnerNATURE.equals("M") == false) {
                                        SharedPartner.sendSharedPartner(context, goalDTO.getFkPartner());
                                    }

                                    // type 1 links a partner, types 2, 3 and 5 link an item
                                    switch (goalDTO.getTypeItem()) {
                                        // Type 1 treats FkTypeItem as a partner and applies the
                                        // same "not M" rule; types 2, 3 and 5 treat it as an item;
                                        // any other type shares no linked record.
                                        case 1:
                                            partnerNATURE = sqLiteWPartner.getFieldTypePartner(goalDTO.getFkTypeItem());
                                            if (partnerNATURE != null && partnerNATURE.equals("M") == false) {
                                                SharedPartner.sendSharedPartner(context, goalDTO.getFkTypeItem());
                                            }
                                            break;
                                        case 2:
                                        case 3:
                                            // Items whose id begins with this 18-character prefix
                                            // are not sent; any other item id is passed to
                                            // SharedItem.sendSharedItem.
                                            if (goalDTO.getFkTypeItem().substring(0, 18).equals("10000000-0000-0000") == false) {
                                                SharedItem.sendSharedItem(context, goalDTO.getFkTypeItem());
                                            }
                                            break;
                                        case 5:
                                            // Same rule as cases 2 and 3, written as a separate
                                            // case.
                                            if (goalDTO.getFkTypeItem().substring(0, 18).equals("10000000-0000-0000") == false) {
                                                SharedItem.sendSharedItem(context, goalDTO.getFkTypeItem());
                                            }
                                            break;
                                    }

                                    DebugLib.debugLog("SharedGoal", "sendNewSharedGoal", "OK -> " + text_rcv);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                                DebugLib.debugLog("SharedGoal", "sendNewSharedGoal", "Send failure");
                            }
                        });
            }
        };

        Handler handler = new Handler();
        // send after a short delay
        handler.postDelayed(runnable, 500);
        // This debug toast carries the "sendUpdateGoalScore" label and shows the JSON before the
        // request has run.
        DebugLib.debugToast(context, "SharedGoal", "sendUpdateGoalScore", "SEND " + json_insert_data);
        return true;
    }


    //=== delete GOAL

    public static void deleteScore(final Context context, String id_goal) {
        SQLiteWInfo sqLiteWInfo = new SQLiteWInfo(context);
        String id_app = sqLiteWInfo.getIdApp();
        int lastUpdate = (int) (System.currentTimeMillis() / 1000L);

        RequestParams params = new RequestParams();

        // Only the goal id, timestamp and app id are sent; deletes carry no JSON body.
        params.put("id_goal", id_goal);
        params.put("last_update", lastUpdate);
        params.put("id_app", id_app);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                client.setCookieStore(new PersistentCookieStore(context));
                client.setEnableRedirects(true);
                client.post(Main.HTTP_BASE_URI + Main.HTTP_GOAL_DELETE_URI, params, new
                        AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header
                                    [] headers, byte[] response) {

                                String text_rcv = "";
                                try {
                                    text_rcv = new String(response, "ISO8859-1");
                                } catch (UnsupportedEncodingException e) {
                                    text_rcv = new String(response);
                                }
                                // The reply is logged whatever it is, so a rejected delete never
                                // reaches the user.
                                DebugLib.debugLog("SharedGoal", "deleteScore", "OK -> " + text_rcv);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                                DebugLib.debugLog("SharedGoal", "deleteScore", "Send failure");
                            }
                        });
            }
        };

        Handler handler = new Handler();
        // send after a short delay
        handler.postDelayed(runnable, 500);
        // Shown when the request is scheduled, before the server has answered.
        DebugLib.debugToast(context, "SharedGoal", "sendDeleteGoal", "DELETE " + id_goal);
    }

    /**
     * Same request shape as deleteScore, but it goes to the shared-goal delete URI and takes the
     * id from the GoalDTO.
     */
    public static void deleteSharedGoal(final Context context, GoalDTO goalDTO) {
        SQLiteWInfo sqLiteWInfo = new SQLiteWInfo(context);
        String id_app = sqLiteWInfo.getIdApp();
        int lastUpdate = (int) (System.currentTimeMillis() / 1000L);

        RequestParams params = new RequestParams();

        params.put("id_goal", goalDTO.getIdGoal());
        params.put("last_update", lastUpdate);
        params.put("id_app", id_app);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                client.setCookieStore(new PersistentCookieStore(context));
                client.setEnableRedirects(true);
                client.post(Main.HTTP_BASE_URI + Main.HTTP_SHARED_GOAL_DELETE_URI, params, new
                        AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header
                                    [] headers, byte[] response) {

                                String text_rcv = "";
                                try {
                                    text_rcv = new String(response, "ISO8859-1");
                                } catch (UnsupportedEncodingException e) {
                                    text_rcv = new String(response);
                                }
                                // Only "1" is logged; any other reply is dropped without a
                                // message.
                                if (text_rcv.equals("1")) {
                                    DebugLib.debugLog("SharedGoal", "deleteSharedGoal", "OK -> " + text_rcv);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                                DebugLib.debugLog("SharedGoal", "deleteSharedGoal", "Send failure");
                            }
                        });
            }
        };

        Handler handler = new Handler();
        // send after a short delay
        handler.postDelayed(runnable, 500);
        DebugLib.debugToast(context, "SharedGoal", "sendDeleteSharedGoal", "DELETE " + goalDTO.getIdGoal());
    }

    //--- Notification
    public static void viewNotify(final Context context, ArrayList<CodeDescriptionDTO> arrGoalList) {
        // Only the code of each goal is sent: codes "a" and "b" become the JSON array ["a","b"],
        // and an empty list still sends "[]".
        ArrayList<String> arrJson = new ArrayList();

        for (CodeDescriptionDTO goalTmp : arrGoalList) {
            arrJson.add(goalTmp.getCode());
        }

        String json_insert_data = "";
        try {
            Gson gson = new Gson();
            json_insert_data = gson.toJson(arrJson);
        } catch (Exception e) {
            // If encoding fails, the method returns without a request and without telling the
            // user.
            return;
        }

        RequestParams params = new RequestParams();

        // Unlike the other requests, this one carries no app id and no timestamp.
        params.put("arr_json", json_insert_data);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                client.setCookieStore(new PersistentCookieStore(context));
                client.setEnableRedirects(true);
                client.post(Main.HTTP_BASE_URI + Main.HTTP_GOAL_READ_NOtiFY_URI, params, new
                        AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header
                                    [] headers, byte[] response) {
                                String text_rcv = "";
                                try {
                                    text_rcv = new String(response, "ISO8859-1");
                                } catch (UnsupportedEncodingException e) {
                                    text_rcv = new String(response);
                                }

                                // "0" means there is nothing to show; any other body is parsed as
                                // a single CodeDescriptionExtendDTO.
                                if (!text_rcv.equals("0")) {
                                    try {
                                        Gson gson = new Gson();
                                        // A malformed body throws inside this try and is
                                        // swallowed; a body that parses to null, such as an empty
                                        // string, shows nothing.
                                        CodeDescriptionExtendDTO codeDescriptionExtendDTO = gson.fromJson(text_rcv, CodeDescriptionExtendDTO.class);
                                        if (codeDescriptionExtendDTO != null) {
                                            // Fields are passed by position: the description
                                            // becomes the goal title, the title becomes the
                                            // notification title and the code becomes the score. A
                                            // reply with description "Run", title "Friend" and
                                            // code "80" gives the title "Friend" and the text "Run
                                            // <message> 80%".
                                            viewNotification(context, codeDescriptionExtendDTO.getDescription(), codeDescriptionExtendDTO.getTitle(), codeDescriptionExtendDTO.getCode());
                                        }
                                    } catch (Exception e) {
                                        // ignore unparsable response
                                    }
                                }
                                DebugLib.debugLog("SharedGoal", "sendUpdateGoal", "OK -> " + text_rcv);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                                DebugLib.debugLog("SharedGoal", "sendUpdateGoal", "Send failure");
                            }
                        });
            }
        };

        Handler handler = new Handler();
        // send after a short delay
        handler.postDelayed(runnable, 500);
    }


    /**
     * Builds and posts one notification that opens MainActivity when tapped.
     */
    private static void viewNotification(Context context, String goalTitle, String friend_title, String score) {
        // Get the notification ID.
        final int notificationId = Constants.NOTIFY_GOAL;

        // The notification id is the same constant on every call, so a new goal notification
        // replaces one still showing instead of adding another.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // intent for the shared goals page
        Intent intentViewMap = new Intent(context, MainActivity.class);
        // The extra names the page to open, which here is always the goals page.
        intentViewMap.putExtra("GO_TO_PAGE", Constants.ID_NAVMENU_GOALS);
        // With request code 0 and no flags, a matching PendingIntent that already exists is
        // returned unchanged; this gives the same result here because the extra never varies.
        PendingIntent mapPendingIntent = PendingIntent.getActivity(context, 0, intentViewMap, 0);

        // The wearable background bitmap is decoded from a resource on every call.
        NotificationCompat.WearableExtender wearableExtender =
                new NotificationCompat.WearableExtender()
                        .setBackground(BitmapFactory.decodeResource(context.getResources(), R.mipmap.background_wear));


        // The text joins the goal title, a localized message and the score followed by a percent
        // sign. The vibration pattern waits 1000 ms and then vibrates for 1000 ms, along with the
        // default notification sound.
        Notification notification =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher_simple)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_simple))
                        .setContentTitle(friend_title)
                        .setContentText(goalTitle + " " + context.getResources().getString(R.string.message_notify_shared_goal) + " " + score + "%")
                        .setContentIntent(mapPendingIntent)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setVibrate(new long[]{1000, 1000})
                        .extend(wearableExtender)
                        .build();

        // Issue the notification.
        notificationManager.notify(notificationId, notification);
    }
}
