/*
 * Walks the app under Robolectric from the splash activity through each activity it starts,
 * capturing every screen on the way. start() builds the splash activity, grants whatever
 * permissions it last asked for, then loops: nextScreen() advances the main looper and hands back
 * the intent of the next started activity, which is built, run and captured in turn. show() prints
 * each screen's class and title and writes a PNG whose number comes from the shared screen
 * counter. The walk ends at the first screen that starts no activity with a component.
 */
package org.bravelin.SexBook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.bravelin.SexBook.bussiness.activity.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app from its launcher as a user would, answering the permission request (granted),
 * and follows each screen the app opens, printing it and saving a picture of it under target/screens/.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts captured screens. It is pre-incremented in show(), so the splash screen is saved as
     * 01-SplashActivity.png, the next one as 02-…, and so on.
     */
    private int screen = 0;

    @Test
    public void start() throws Exception {
        // Taken before the splash activity runs, so any web call the app makes while starting
        // reaches a live stub on the configured port.
        TestWebService.get();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // A fresh int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
            // every requested permission is reported back as granted.
            int[] granted = new int[request.requestedPermissions.length];
            // Grants on the shadow application as well, so later permission checks agree with the
            // granted result delivered on the next line.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        for (Intent next; (next = nextScreen(activity)) != null; ) {
            // Rebuilds the started activity from the class name in the intent's component and
            // passes the intent, so its extras reach the new screen. setup() runs it through
            // create, start and resume.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Gives one second of looper time for work the new screen posts, so it has settled
            // before show() draws it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show(activity);
        }
    }

    private Intent nextScreen(Activity activity) {
        // Four seconds of main-looper time lets delayed work such as a splash timer run before the
        // next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent without a component cannot be built by class name in the loop, so it ends the
        // walk just as no intent does.
        return next != null && next.getComponent() != null ? next : null;
    }

    private void show(Activity activity) throws Exception {
        // Prefers the support action bar's title when there is one, and falls back to the window
        // title otherwise.
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("screen: " + activity.getClass().getSimpleName() + " title: " + title);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++screen, activity.getClass().getSimpleName()));
        // Creates target/screens before the stream opens, because FileOutputStream does not create
        // missing directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
