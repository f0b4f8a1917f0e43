/*
 * Shares items from the local SQLite store with a remote web service and imports shared items back
 * from it. sendSharedItem loads an item, serializes it as a one-element JSON array and posts it
 * with the app id and a timestamp. importSharedItem first checks that the item is not already
 * stored, then posts the id, parses the reply into an item, remaps some icon ids and inserts the
 * result. Both methods build their request right away but run the HTTP call 500 ms later on a
 * Handler, so a true return only means the request was scheduled. Outcomes reach the user only
 * through toasts and debug logs.
 */
package org.bravelin.SexBook.integration.webServices;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWInfo;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWItem;
import org.bravelin.SexBook.libs.DebugLib;

public class SharedItem
{

   public static boolean sendSharedItem(final Context context, String idItem)
   {
      SQLiteWItem sqliteItem = new SQLiteWItem(context);
      SQLiteWInfo sqliteInfo = new SQLiteWInfo(context);
      ItemDTO item = sqliteItem.getItem(idItem);
      String jsonShareItem;
      // An item whose id is null counts as not found; that case and a serialization failure show
      // the same error toast and return false without sending anything.
      if (item.getIdItem() != null)
      {
         try
         {
            // The brackets make the body a JSON array with one element, e.g. [{"idItem":...}].
            jsonShareItem = "[" + new Gson().toJson(item) + "]";
         }
         catch (Exception e)
         {
            Toast.makeText(context, R.string.alertd_shared_item_error, Toast.LENGTH_SHORT).show();
            return false;
         }
      }
      else
      {
         Toast.makeText(context, R.string.alertd_shared_item_error, Toast.LENGTH_SHORT).show();
         return false;
      }

      final String idApp = sqliteInfo.getIdApp();

      // Seconds since the epoch, cast to int; e.g. 1700000000123 ms becomes 1700000000.
      final int lastUpdate = (int) (System.currentTimeMillis() / 1000L);

      final RequestParams params = new RequestParams();
      params.put("json_shared_item", jsonShareItem);
      params.put("last_update", lastUpdate);
      params.put("id_app", idApp);

      Runnable runnable = new Runnable()
      {
         @Override
         public void run()
         {
            // Plain HTTP uses port 80 and HTTPS uses 443; the PersistentCookieStore keeps cookies
            // across app runs.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            client.setCookieStore(new PersistentCookieStore(context));
            client.setEnableRedirects(true);
            client.post(Main.HTTP_BASE_URI + Main.HTTP_SHARED_ITEM_INSERT_URI, params, new AsyncHttpResponseHandler()
            {
               @Override
               public void onSuccess(int statusCode, Header[] headers, byte[] response)
               {
                  String out;
                  try
                  {
                     // ISO-8859-1 maps each byte to one char, so the reply text matches the raw
                     // bytes; the fallback uses the platform default charset.
                     out = new String(response, "ISO8859-1");
                  }
                  catch (UnsupportedEncodingException e)
                  {
                     out = new String(response);
                  }
                  // The server answers with a bare status string: "1" is only logged, "0" shows a
                  // save-error toast, and any other reply is ignored.
                  switch (out)
                  {
                     case "1":
                        //TODO -> OK
                        DebugLib.debugLog("SharedItem", "sendSharedItem", "OK -> " + out);
                        break;
                     case "0":
                        //TODO -> ERROR ON SAVE
                        Toast.makeText(context, R.string.alertd_shared_item_save_error, Toast.LENGTH_SHORT).show();
                        break;
                     case "-1":
                        //TODO -> SERVER ERROR
                        break;
                     default:
                        //TODO -> SERVER ERROR
                        break;
                  }
               }

               // Network errors and non-success statuses end here and are only logged, so the user
               // gets no message.
               @Override
               public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error)
               {
                  // An error occurred, stop process
                  DebugLib.debugLog("SharedItem", "sendSharedItem", "Send failure");
               }
            });
         }
      };
      // A Handler built with no Looper argument binds to the calling thread's Looper, so this
      // method must be called on a thread that has one, such as the UI thread.
      Handler handler = new Handler();
      handler.postDelayed(runnable, 500);
      // The JSON is shown before the delayed post has run, so this toast does not confirm
      // delivery.
      DebugLib.debugToast(context, "SharedItem", "sendSharedItem", "SEND " + jsonShareItem);
      return true;
   }

   public static void deleteSharedItem(Context context, String idItem)
   {
   }

   public static boolean importSharedItem(final Context context, final String idItem)
   {
      final SQLiteWItem sqliteItem = new SQLiteWItem(context);
      final SQLiteWInfo sqliteInfo = new SQLiteWInfo(context);
      //Checar si el item ha sido importado
      final String idApp = sqliteInfo.getIdApp();

      final ItemDTO item = sqliteItem.getItem(idItem);

      // A network request is made only when no local item with exactly this id exists; a null item
      // or a different id both count as absent.
      if (item == null || item.getIdItem() == null || !item.getIdItem().equals(idItem))
      {
         final RequestParams params = new RequestParams();
         params.put("id_item", idItem);
         params.put("id_app", idApp);

         Runnable runnable = new Runnable()
         {
            @Override
            public void run()
            {
               AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
               client.setCookieStore(new PersistentCookieStore(context));
               client.setEnableRedirects(true);
               client.post(Main.HTTP_BASE_URI + Main.HTTP_SHARED_ITEM_READ_URI, params, new AsyncHttpResponseHandler()
               {
                  @Override
                  public void onSuccess(int statusCode, Header[] headers, byte[] response)
                  {
                     String out;
                     try
                     {
                        out = new String(response, "ISO8859-1");
                     }
                     catch (UnsupportedEncodingException e)
                     {
                        out = new String(response);
                     }
                     boolean parseOk = true;
                     ItemDTO item = null;
                     try
                     {
                        int charMax = out.length();
                        // The reply is expected to be a one-element JSON array; dropping the first
                        // and last chars turns "[{...}]" into "{...}". A reply shorter than two
                        // chars throws and is caught below.
                        String finalOut = out.substring(1, charMax - 1);
                        Gson gson = new Gson();
                        item = gson.fromJson(finalOut, ItemDTO.class);
                        // A null icon id throws here and is handled like any parse error.
                        String idIcon = item.getFkIcon();
                        // Some icons are mapped to a common one on import
                        if (idIcon.equals("10000000-0000-0000-0001-f05549f10002")
                           || idIcon.equals("10000000-0000-0000-0001-f05549f10025")
                           || idIcon.equals("10000000-0000-0000-0001-f05549f10015")
                           || idIcon.equals("10000000-0000-0000-0001-f05549f10016")
                           || idIcon.equals("10000000-0000-0000-0001-f05549f10017")
                           || idIcon.equals("10000000-0000-0000-0001-f05549f10018")
                           || idIcon.equals("10000000-0000-0000-0001-f05549f10021")
                           || idIcon.equals("10000000-0000-0000-0001-f05549f10022"))
                        {
                           // Every icon id in the list above is replaced by this one before the
                           // item is stored.
                           item.setFkIcon("10000000-0000-0000-0001-f05549f10005");
                        }
                     }
                     catch (Exception e)
                     {
                        //TODO -> SERVER ERROR
                        Toast.makeText(context, R.string.alertd_shared_item_error, Toast.LENGTH_SHORT).show();
                        // Parse or remap failures leave the database untouched.
                        parseOk = false;
                     }
                     if (parseOk)
                     {
                        // The item is inserted as received, keeping the id sent by the server.
                        sqliteItem.insertNewItem(item);
                        DebugLib.debugLog("SharedItem", "importSharedItem", "OK -> " + out);
                     }
                  }

                  @Override
                  public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error)
                  {
                     // An error occurred, stop process
                     DebugLib.debugLog("SharedItem", "importSharedItem", "Send failure");
                  }
               });
            }
         };
         Handler handler = new Handler();
         handler.postDelayed(runnable, 500);
         DebugLib.debugLog("SharedItem", "importSharedItem", "IMPORT " + idItem);
         return true;
      }
      else
      {
         // When the item is already stored, no request is made and the method returns false.
         Toast.makeText(context, R.string.alertd_shared_item_read_item_duplicate, Toast.LENGTH_SHORT).show();
         return false;
      }
   }
}
