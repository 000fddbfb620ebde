package com.zalraro.reeldeal;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Every activity of the manifest opens with its own layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void everyActivityOpensWithItsLayout() throws InterruptedException {
        Host.prepare("com.zalraro.zooland");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        open(Lobby.class, null, R.id.slots_list);
        open(SlotDetail.class, "com.zalraro.zooland", R.id.screenshot);
        open(Live.class, null, R.id.what_is_live_overlay);
        open(StatsOverview.class, null, R.id.slots_list);
        open(SlotStatsDetail.class, "global", R.id.tournaments_won);
        open(SlotStatsDetail.class, "com.zalraro.zooland", R.id.payback_percentage);
        open(AchievementsOverview.class, null, R.id.achievements_list);
        open(AchievementsMenu.class, null, R.id.slots_list);
        open(GlobalAchievementGrid.class, null, R.id.achievements_gridview);
        open(BuyPoints.class, null, R.id.points_container);
        open(Tournaments.class, null, R.id.active_tournaments);
        open(OptionsMenu.class, "com.zalraro.zooland", R.id.swipe_to_spin);
    }

    void open(Class<? extends Activity> type, String packageName, int viewId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (packageName != null) intent.putExtra("packageName", packageName);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        assertNotNull(type.getSimpleName(), c.get().findViewById(viewId));
        c.pause();
        if (c.get() instanceof Lobby) Host.awaitSync((Lobby) c.get());
    }
}
