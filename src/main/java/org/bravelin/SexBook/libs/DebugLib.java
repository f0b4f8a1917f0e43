package org.bravelin.SexBook.libs;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.bravelin.SexBook.conf.Main;

/**
 * All methods do nothing unless Main.DEBUG_ON is set. Messages go out at error level, framed by
 * separator lines so each call stands out in logcat.
 */
@SuppressWarnings("unused")
public class DebugLib {

    /**
     * Show debug toast for code DEBUG
     * @param context   Context context
     * @param message   String message
     */
    public static void debugToast( Context context,  String message ) {
        // Toast.makeText needs a thread with a Looper, so call the toast variants from the UI
        // thread.
        if( Main.DEBUG_ON ) {
            Toast.makeText(context, message, Toast.LENGTH_LONG ).show();
            Log.e( "Init Log", "------------------------------------------------" );
            Log.e( "debugToast ->", message );
            Log.e( "End  Log", "------------------------------------------------" );
        }
    }

    /**
     * Show debug toast for code DEBUG
     * @param context   Context context
     * @param resId     int resId
     */
    public static void debugToast( Context context, int resId ) {
        if( Main.DEBUG_ON ) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG ).show();
            Log.e( "Init Log", "------------------------------------------------" );
            // The text is resolved again for the log. An unknown resId throws
            // Resources.NotFoundException here, just as it does for the toast.
            Log.e( "debugToast ->", context.getResources().getString(resId) );
            Log.e( "End  Log", "------------------------------------------------" );
        }
    }

    /**
     * Show debug toast for code DEBUG
     * @param context   Context context
     * @param clazz     String class (es "ClassName" + ".class" Ã¨ sbagliato
     *                  l'utilizzo corretto Ã¨ ClassName.class.getSimpleName() )
     * @param method    String method
     * @param message   String message
     */
    public static void debugToast(  Context context, String clazz, String method, String message ) {
        if( Main.DEBUG_ON ) {
            // The toast shows class and method on the first line and the message below, e.g.
            // "MainActivity -> onCreate" then "started".
            Toast.makeText(context, clazz+" -> "+method+"\n"+message, Toast.LENGTH_LONG ).show();
            Log.e( "Init Log", "------------------------------------------------" );
            Log.e( "Class", clazz );
            Log.e( "Method", method );
            Log.e( "Message", message );
            Log.e( "End  Log", "------------------------------------------------" );
        }
    }

    /**
     * Write debug log for code DEBUG
     * @param clazz     String class (es "ClassName" + ".class" Ã¨ sbagliato
     *                  l'utilizzo corretto Ã¨ ClassName.class.getSimpleName() )
     * @param method    String method
     * @param message   String message
     */
    public static void debugLog( String clazz, String method, String message ) {
        // This variant only logs, so it can be used where a toast can't be shown, such as a thread
        // without a Looper.
        if( Main.DEBUG_ON ) {
            Log.e( "Init Log", "------------------------------------------------" );
            Log.e( "Class", clazz );
            Log.e( "Method", method );
            Log.e( "Message", message );
            Log.e( "End  Log", "------------------------------------------------" );
        }
    }
}
