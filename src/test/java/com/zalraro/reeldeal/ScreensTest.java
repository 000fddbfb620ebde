/*
 * Opens each activity and checks that a view from its own layout is present, then checks how the
 * ambience MediaPlayer is made and released across resume and pause. AsyncTasks run at once on the
 * calling thread, so background work an activity starts has ended before its views are checked.
 * Every activity opened here is paused afterwards, and a lobby's sync thread is waited for, so no
 * background work carries into the next activity.
 */
package com.zalraro.reeldeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Every activity of the manifest opens with its own layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void everyActivityOpensWithItsLayout() throws InterruptedException {
        Host.prepare("com.zalraro.zooland");
        // Running AsyncTasks inline means their results are in place before findViewById is
        // checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        open(Lobby.class, null, R.id.slots_list);
        // Screens for one slot get its package name in the packageName extra. SlotStatsDetail is
        // opened both for global and for zooland.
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

    // The ambience player made with the field goes at the first resume, and each pause releases
    // the one its resume made.
    @Test
    public void pausesReleaseTheAmbiencePlayers() throws Exception {
        Host.prepare();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Class<? extends Activity> type : Arrays.asList(Lobby.class, StatsOverview.class, SlotStatsDetail.class,
                AchievementsOverview.class, AchievementsMenu.class, BuyPoints.class, Tournaments.class)) {
            // Every type gets packageName "global", which the per-slot screens in this list need
            // in order to open.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("packageName", "global");
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            // Reads the ambienceActivity field by reflection twice: the player it holds before
            // setup, and the one it holds after the first resume.
            Field field = type.getDeclaredField("ambiencePlayer");
            MediaPlayer atField = (MediaPlayer) field.get(c.get());
            c.setup();
            MediaPlayer resumed = (MediaPlayer) field.get(c.get());
            // The field's first player must be released once resumed, while the resume's own
            // player is playing.
            assertEquals(type.getSimpleName(), State.END, shadowOf(atField).getState());
            assertEquals(type.getSimpleName(), State.STARTED, shadowOf(resumed).getState());
            c.pause();
            // Pausing releases the player the resume made, so none is left behind.
            assertEquals(type.getSimpleName(), State.END, shadowOf(resumed).getState());
            if (c.get() instanceof Lobby) Host.awaitSync((Lobby) c.get());
        }
    }

    /**
     * Passes packageName only when it is given, then pauses and waits for a lobby's sync before
     * the next screen opens.
     */
    void open(Class<? extends Activity> type, String packageName, int viewId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (packageName != null) intent.putExtra("packageName", packageName);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        assertNotNull(type.getSimpleName(), c.get().findViewById(viewId));
        c.pause();
        if (c.get() instanceof Lobby) Host.awaitSync((Lobby) c.get());
    }
}
