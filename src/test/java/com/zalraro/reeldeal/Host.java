package com.zalraro.reeldeal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Does the host's part that a device would: the phone's id, the slot games installed beside the
 * lobby and the media player's knowledge of the ambience sound.
 */
class Host {
    static void prepare(String... installedPackages) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(app, Uri.parse("android.resource://com.zalraro.reeldeal/2130968576")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        for (String packageName : installedPackages) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Lobby's sync runs on a plain thread; waits a few seconds at most for it to end, so no sync
    // is left on the test's database.
    static void awaitSync(Lobby lobby) throws InterruptedException {
        Thread sync = lobby.syncThread;
        if (sync != null)
            sync.join(5000);
    }
}
