/*
 * Runs Robolectric tests of the JNIUtil bridge as AppActivity sets it up. Launching registers the
 * activity. Game call kinds 0 and 1 show a toast or start the feedback Intent. Kinds 2 and 3 only
 * log an error. A pay call, kind 4, reports its outcome back to the game, which appears here as a
 * toast of the form "<kind> <text>".
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.GameExample.launch;
import static org.cocos2dx.cpp.GameExample.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;

import com.fentenix.paycore.protocol.ProtocolKeys;
import com.renvanex.jniutil.JNIUtil;
import com.renvanex.jniutil.JNIUtil.JavaCallCppKind;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/** The bridge's jobs for the game, through AppActivity and the game stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Four order values joined by [[[[]]]]; the last one, o1, comes back as the order id on
     * success.
     */
    private static final String ORDER = "u1[[[[]]]]p1[[[[]]]]6[[[[]]]]o1";

    @Test
    public void startInitsTheBridge() throws Exception {
        assertSame(launch(), JNIUtil.getGameActivity());
    }

    @Test
    public void gameShowsToast() throws Exception {
        launch();
        JNIUtil.CppCallJavaMethod(0, "", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameAsksForFeedback() throws Exception {
        AppActivity activity = launch();
        JNIUtil.CppCallJavaMethod(1, "", "");
        assertEquals("com.umeng.fb.FEEDBACK", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void callsWithoutHandlerOnlyLogAnError() throws Exception {
        AppActivity activity = launch();
        JNIUtil.CppCallJavaMethod(2, "", "");
        JNIUtil.CppCallJavaMethod(3, "", "");
        // Each of the two unhandled kinds is expected to log exactly one error under the tag "__".
        assertEquals(2, ShadowLog.getLogsForTag("__").stream()
                .filter(log -> log.type == Log.ERROR && log.msg.equals("__xxx__JNIUtil::CppCallJavaMethod error")).count());
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void javaCallReachesTheGame() throws Exception {
        launch();
        JNIUtil.JavaCallCppMethod(JavaCallCppKind.JNI_THIRD_PAY_SUCCESS, "o9");
        // JNI_THIRD_PAY_SUCCESS reaches the game as kind 1, followed by its text.
        assertEquals("1 o9", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payTellsTheGameItsOutcome() throws Exception {
        launch();
        JNIUtil.CppCallJavaMethod(4, "", ORDER);
        settle(() -> ShadowToast.shownToastCount() > 0);
        // With the default unpaid answer (RetCode 1), the game gets kind 2 with that answer's
        // RetMsg.
        assertEquals("2 未支付", ShadowToast.getTextOfLatestToast());

        // Answering the query with RetCode 0 makes the same order succeed.
        PayServer.answerQueries(PayServer.seal(new JSONObject().put(ProtocolKeys.KEY_RET_CODE, 0)));
        JNIUtil.CppCallJavaMethod(4, "", ORDER);
        settle(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("1 o1", ShadowToast.getTextOfLatestToast());
        // Exactly one toast is expected for each payment.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
