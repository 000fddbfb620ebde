/*
 * Checks that each lobby resume sends the device's stored figures to the server and stores the
 * server's answer in DbAdapter. The server picks the account by device ID. The account made with
 * ID 358240051111110 gets back its user and figures, while a changed ID gets none, which clears
 * the username but keeps the bankroll. With no phone ID, the Android ID is used, so an account
 * made through the lobby's login dialog is found on the next resume. The last test calls
 * syncSlotAchievements directly to check how slot progress merges.
 */
package com.zalraro.reeldeal;

import static com.zalraro.reeldeal.Host.awaitSync;
import static com.zalraro.reeldeal.ServerCase.answer;
import static com.zalraro.reeldeal.ServerCase.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J4: every lobby resume syncs the device's data with the server. */
public class SyncTest extends ServerCase {
    /**
     * Every figure seeded before the sync comes back unchanged, since the server echoes what the
     * device sent for a matching account.
     */
    private void assertSyncedAsKnownDevice() {
        assertEquals("ann", db.getUsername());
        assertTrue(db.getHasValidAccount());
        assertEquals(123456, db.getBankRoll());
        assertEquals(7, db.getTotalAchievementPoints());
        assertEquals(2, db.getPurchasedPoints());
        // The server's answer is stored in full: 35 global figures and 25 for each installed slot.
        assertEquals("1,2" + ",0".repeat(33), db.getData("achievements", "global"));
        assertEquals("3" + ",0".repeat(24), db.getData("achievements", "zooland"));
        assertEquals("4" + ",0".repeat(24), db.getData("achievements", "aztecsun"));
        // Leprecoin is not among the prepared packages, so its data is left exactly as set.
        assertEquals("5", db.getData("achievements", "leprecoin"));
    }

    @Test
    public void lobbyResumeSyncsWithServer() throws Exception {
        assertEquals(1, new ServerAdapter("").createAccount("ann", "pw", "358240051111110"));
        Host.prepare("com.zalraro.zooland", "com.zalraro.aztecsun_x");
        db.setUsername("ann");
        db.setBankRoll(123456);
        db.setTotalAchievementPoints(7);
        db.setPurchasedPoints(2);
        db.setAchievementData("1,2", "global");
        db.setAchievementData("3", "zooland");
        db.setAchievementData("4", "aztecsun");
        db.setAchievementData("5", "leprecoin");
        ActivityController<Lobby> controller = Robolectric.buildActivity(Lobby.class).setup();
        awaitSync(controller.get());
        assertSyncedAsKnownDevice();
        // A second resume syncs again, with the same result.
        controller.pause().resume();
        awaitSync(controller.get());
        assertSyncedAsKnownDevice();

        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The new ID matches no account, so the server's answer is all zero. The username is
        // cleared and the account marked invalid, but the bankroll stays 123456, so a zero
        // bankroll in the answer is not stored.
        shadowOf(tm).setDeviceId("358240059999990");
        controller.pause().resume();
        awaitSync(controller.get());
        assertEquals("", db.getUsername());
        assertFalse(db.getHasValidAccount());
        assertEquals(123456, db.getBankRoll());
        controller.pause();
    }

    @Test
    public void deviceWithoutPhoneIdGoesByItsAndroidId() throws Exception {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        ActivityController<Lobby> controller = Robolectric.buildActivity(Lobby.class).setup();
        awaitSync(controller.get());
        // The tournaments button opens a name and password dialog; after answering it, the next
        // resume finds ann, so the account is registered under the Android ID.
        click(controller.get(), R.id.tournaments_button);
        answer("ann", "pw");
        controller.pause().resume();
        awaitSync(controller.get());
        assertEquals("ann", db.getUsername());
        assertTrue(db.getHasValidAccount());
        controller.pause();
    }

    @Test
    public void slotSyncStoresTheServersProgress() throws Exception {
        ServerAdapter adapter = new ServerAdapter("");
        db.setAchievementData("9,0,8", "zooland");
        // Both calls use game ID 12. The first stores 9,0,8 for ann at the server; the second
        // sends 3,5 and gets back the larger figure at each place, 9,5,8, padded to 25 figures and
        // stored locally.
        adapter.syncSlotAchievements("com.zalraro.zooland", 12, "ann", db); // as from another device
        db.setAchievementData("3,5", "zooland");
        adapter.syncSlotAchievements("com.zalraro.zooland", 12, "ann", db);
        assertEquals("9,5,8" + ",0".repeat(22), db.getData("achievements", "zooland"));
    }
}
