/*
 * Checks the lost-password controls of the login screen against a GreenMail SMTP server that is
 * started on loopback before each test and stopped after it. The settings helper turns on local
 * login and stores the user name and password in the default shared preferences, and the test
 * points the mail code at the server through the mail.smtp.host and mail.smtp.port system
 * properties. One test reads the delivered message. Another covers a stopped server, a user name
 * that is not an address and the feature switched off. A third uses a silent socket to show that
 * sending does not hold up the click.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.preference.PreferenceManager;
import android.view.View;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jakarta.mail.internet.MimeMessage;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LostPasswordTest {

    /** A local SMTP server holding the sender account SendMail logs in with. */
    private final GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
            .withConfiguration(GreenMailConfiguration.aConfig().withUser("app.sender@mail.example", "PASSWORD_PLACEHOLDER"));

    @Before
    public void startSmtp() {
        smtp.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        // Port 0 in the ServerSetup lets GreenMail take a free port, so the real port can only be
        // read back after start.
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
    }

    @After
    public void stopSmtp() {
        smtp.stop();
    }

    /**
     * Writes all four login preferences with commit, which returns only once they are stored, so
     * the login screen built next already sees them.
     */
    private static void settings(boolean lostPassword, String userName) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("settingUseLocalAuth", true).putBoolean("settingUseLostPassword", lostPassword)
                .putString("settingUserName", userName).putString("settingPassword", "s3cret").commit();
    }

    @Test
    public void theLostPasswordTextMailsTheStoredPasswordToTheUserName() throws Exception {
        settings(true, "me@example.org");
        // App.follow reaches the LoginActivity that the launch starts under these settings.
        LoginActivity login = App.follow(App.launch(), LoginActivity.class);

        login.findViewById(R.id.txt_auth_pwd_lost).performClick();

        // The send finishes after the click has returned, so the test waits for the success toast
        // before reading the server's inbox.
        App.await(() -> login.getString(R.string.msg_error_ok).equals(ShadowToast.getTextOfLatestToast()));
        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(1, received.length);
        // The message comes from the fixed noreply sender and goes to the stored user name, and
        // its body carries the stored password.
        assertEquals("noreply@mailer.example", received[0].getFrom()[0].toString());
        assertEquals("me@example.org", received[0].getAllRecipients()[0].toString());
        assertEquals(login.getString(R.string.msg_lost_pwdd_email_subject), received[0].getSubject());
        assertTrue(GreenMailUtil.getBody(received[0]).contains("Hello me@example.org, your SexBook password is: s3cret"));
    }

    @Test
    public void noServerABadAddressOrTheSettingOffSendNothing() {
        settings(true, "me@example.org");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Stopping the server before the click makes the send fail, which must end in the problem
        // toast.
        smtp.stop();
        login.findViewById(R.id.img_auth_pwd_lost).performClick();
        String problem = login.getString(R.string.msg_error_problem);
        App.await(() -> problem.equals(ShadowToast.getTextOfLatestToast()));

        // A user name that is not in address form is rejected before any send: the incorrect toast
        // is already there right after the click, without waiting.
        settings(true, "me");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.img_auth_pwd_lost).performClick();
        assertEquals(login.getString(R.string.msg_error_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals(0, smtp.getReceivedMessages().length);

        // With the feature off its layout is hidden, and the exit button finishes the login
        // screen.
        settings(false, "me@example.org");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.INVISIBLE, login.findViewById(R.id.lyt_auth_pwd_lost).getVisibility());
        login.findViewById(R.id.login_exit_button).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void aSlowMailServerLeavesTheScreenFree() throws Exception {
        settings(true, "me@example.org");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AtomicBoolean answered = new AtomicBoolean();
        // The socket on loopback, with a backlog of 1, accepts the connection but never sends an
        // SMTP greeting. The port property now points the mail code here instead of at GreenMail.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("mail.smtp.port", String.valueOf(slow.getLocalPort()));
            // The thread holds the client for 3000 ms before it sets answered. So answered is
            // still false right after the click only if the click returned without waiting on the
            // connection.
            new Thread(() -> {
                try (Socket client = slow.accept()) {
                    Thread.sleep(3000);
                    answered.set(true); // then it hangs up without a greeting
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).start();
            login.findViewById(R.id.img_auth_pwd_lost).performClick();
            assertFalse("the screen waited for the mail server", answered.get());
            // Once the thread hangs up the send fails and the problem toast appears. The try block
            // keeps the socket open until then.
            App.await(() -> login.getString(R.string.msg_error_problem).equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
