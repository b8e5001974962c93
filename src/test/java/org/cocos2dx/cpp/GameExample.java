package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.renvanex.jniutil.JNIUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/**
 * The start: launches AppActivity beside the pay server stand-in, makes the one call that the game would,
 * JNIUtil.CppCallJavaMethod(kind, "", values), lets the app run until it settles, and prints each toast,
 * dialog message and started Intent. See README.md for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    public static AppActivity launch() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Started once the activity exists, since the server reads aipay_server_url through its
        // resources. start also resets query replies to unpaid.
        PayServer.start(activity);
        return activity;
    }

    /** Runs the main looper, with the poll's waits, until done holds or about ten seconds have gone by. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Each pass advances the looper clock by one second, so the poll's delayed queries
            // fire without real waiting. 1000 passes cover 1000 s of looper time.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Gives the pay server's thread real time to reply.
            Thread.sleep(10);
        }
    }

    /** The dialog that asks the player, while one shows (the progress is an AlertDialog too). */
    public static AlertDialog asking() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so it is excluded here.
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    @Test
    public void run() throws Exception {
        AppActivity activity = launch();
        // Kind and values come from -Dkind and -Dvalues, defaulting to 0 and an empty string.
        JNIUtil.CppCallJavaMethod(Integer.getInteger("kind", 0), "", System.getProperty("values", ""));
        settle(() -> ShadowToast.shownToastCount() > 0 || asking() != null
                || shadowOf(activity).peekNextStartedActivity() != null);
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (asking() != null) {
            System.out.println("dialog: " + shadowOf(asking()).getMessage());
        }
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + intent);
        }
    }
}
