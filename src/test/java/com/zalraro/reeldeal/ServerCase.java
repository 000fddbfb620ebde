package com.zalraro.reeldeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tapjoy.OfferWall;
import com.tapjoy.TapjoyConnect;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Each test beside a fresh game server stand-in, with AsyncTasks run at execute(). */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
    GameServer server;
    DbAdapter db;

    @Before
    public void startServer() throws Exception {
        Host.prepare();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new GameServer(14444);
        db = new DbAdapter(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.close();
    }

    // An account on the server, made by the app's own request from some other device.
    void account(String name) throws Exception {
        assertEquals(1, new ServerAdapter("").createAccount(name, "pw", "other"));
    }

    // The detail screen of com.zalraro.<slot>, with the offer-wall balance the lobby would have connected.
    static SlotDetail slotDetail(String slot, int compPoints) {
        TapjoyConnect.requestTapjoyConnect(RuntimeEnvironment.getApplication(), "", "");
        OfferWall.setPoints(compPoints);
        return Robolectric.buildActivity(SlotDetail.class,
                new Intent().putExtra("packageName", "com.zalraro." + slot)).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Clicks a view the screen shows.
    static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).isShown());
        a.findViewById(id).performClick();
        idle();
    }

    // Types into the latest dialog's fields, presses its positive button and tells what shows then.
    static String answer(String... fields) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < fields.length; i++)
            ((TextView) ((ViewGroup) shadowOf(d).getView()).getChildAt(i)).setText(fields[i]);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return shown();
    }

    // "title: message" of the latest dialog.
    static String shown() {
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        return d.getTitle() + ": " + d.getMessage();
    }
}
