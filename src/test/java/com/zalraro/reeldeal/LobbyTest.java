/*
 * Exercises the lobby activity: its slot rows and overlays, the bankroll and comp-points panels
 * that take turns, and where each kind of row leads. It also covers the rating prompt's conditions
 * and the offer dialog on both the lobby and a slot detail screen. setUp installs zooland and
 * aztecsun_x and marks free slot 3 in the database. Activities are opened through open, or added
 * to opened by hand, so tearDown can pause each one and wait out every lobby's sync thread. tap
 * and launch return only what is new since the last check: a started intent or a newly shown
 * dialog.
 */
package com.zalraro.reeldeal;

import static com.zalraro.reeldeal.Host.text;
import static com.zalraro.reeldeal.Host.awaitSync;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tapjoy.OfferWall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
    /**
     * One hour in milliseconds, used to place the stored launch dates before now.
     */
    static final long HOUR = 3600000L;
    DbAdapter db;
    /**
     * Every controller the test opened, so that tearDown can pause them all.
     */
    List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        Host.prepare("com.zalraro.zooland", "com.zalraro.aztecsun_x");
        db = new DbAdapter(RuntimeEnvironment.getApplication());
        db.setSetting("free_slot_3", true); // Bovine Bling, freed in the database
    }

    @After
    public void tearDown() throws InterruptedException {
        for (ActivityController<?> c : opened) {
            c.pause(); // stops the lobby's cycle thread
            // Waits for the sync after pausing, so no lobby thread is left on the test's database.
            if (c.get() instanceof Lobby) awaitSync((Lobby) c.get());
        }
    }

    <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    @Test
    public void opensWithRowsOverlaysBankrollAndSwap() throws Exception {
        db.setTotalAchievementPoints(7);
        Lobby lobby = open(Lobby.class, null);
        ListView list = lobby.findViewById(R.id.slots_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(SlotsCatalog.slotListings.size(), adapter.getCount());
        // buy-now overlay image per row (0 = hidden), free overlay shown; one row view recycled
        int[] overlay = {R.drawable.download_now_overlay, R.drawable.download_now_overlay, 0,
                R.drawable.download_now_overlay, R.drawable.buy_now_overlay, R.drawable.buy_now_overlay,
                R.drawable.buy_now_overlay, R.drawable.buy_now_overlay, R.drawable.buy_now_overlay, 0};
        // The same row view is passed back each time, so overlay state left from the row before
        // would fail the checks.
        View row = null;
        for (int i = 0; i < overlay.length; i++) {
            row = adapter.getView(i, row, list);
            assertEquals(SlotsCatalog.slotListings.get(i).lobbyBanner,
                    res(row.findViewWithTag("banner")));
            View buy = row.findViewWithTag("buy_now_overlay");
            // A row whose expected overlay is 0 must hide it rather than keep the previous row's
            // image.
            assertEquals("row " + i, overlay[i] == 0 ? View.INVISIBLE : View.VISIBLE, buy.getVisibility());
            if (overlay[i] != 0)
                assertEquals("row " + i, overlay[i], res(buy));
            assertEquals("row " + i, i < 2 ? View.VISIBLE : View.INVISIBLE,
                    row.findViewWithTag("free_overlay").getVisibility());
        }
        // A new database shows a bankroll of $50.00.
        assertEquals("$50.00", text(lobby, R.id.bankroll));
        assertEquals("7", text(lobby, R.id.achievement_points));

        View bankroll = lobby.findViewById(R.id.bankroll_container);
        View comp = lobby.findViewById(R.id.comp_points_container);
        assertEquals(View.VISIBLE, bankroll.getVisibility());
        assertEquals(View.GONE, comp.getVisibility());
        // The panels swap on a timer. The loop polls up to 60 times, 100 ms apart, about 6
        // seconds, and idles the main looper each time so the posted swap can run.
        for (int i = 0; i < 60 && comp.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, comp.getVisibility());
        assertEquals(View.GONE, bankroll.getVisibility());
    }

    @Test
    public void tappingRowsTakesEachBranch() {
        Lobby lobby = open(Lobby.class, null);
        ListView list = lobby.findViewById(R.id.slots_list);
        Intent i = tap(lobby, list, 9); // Zooland installed
        assertEquals("com.zalraro.zooland", i.getComponent().getPackageName());
        assertEquals("com.zalraro.zooland.Main", i.getComponent().getClassName());
        i = tap(lobby, list, 2); // Aztec Sun installed as its free build
        assertEquals("com.zalraro.aztecsun_x", i.getComponent().getPackageName());
        assertEquals("com.zalraro.aztecsun_x.Main", i.getComponent().getClassName());
        i = tap(lobby, list, 0); // Balloon Blitz, a free listing
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=com.zalraro.balloonblitz", i.getDataString());
        i = tap(lobby, list, 3); // Bovine Bling, freed in the database
        assertEquals("market://details?id=com.zalraro.bovinebling_x", i.getDataString());
        i = tap(lobby, list, 4); // Dance Electric, to buy
        assertEquals(SlotDetail.class.getName(), i.getComponent().getClassName());
        assertEquals("com.zalraro.danceelectric", i.getStringExtra("packageName"));
    }

    @Test
    public void removedSlotShowsItsOverlayOnResume() {
        Lobby lobby = open(Lobby.class, null);
        // Removes the free build after the lobby has opened. The pause and resume make the lobby
        // recheck what is installed, so row 2 becomes a listing to buy again.
        shadowOf(lobby.getPackageManager()).deletePackage("com.zalraro.aztecsun_x");
        opened.get(0).pause().resume();
        ListView list = lobby.findViewById(R.id.slots_list);
        View buy = list.getAdapter().getView(2, null, list).findViewWithTag("buy_now_overlay");
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals(R.drawable.buy_now_overlay, res(buy));
        Intent i = tap(lobby, list, 2);
        assertEquals(SlotDetail.class.getName(), i.getComponent().getClassName());
        assertEquals("com.zalraro.aztecsun", i.getStringExtra("packageName"));
    }

    Intent tap(Lobby lobby, ListView list, int position) {
        // performItemClick returns true only when an item click listener is set, so this also
        // checks that one is attached.
        assertTrue(list.performItemClick(null, position, position));
        return shadowOf(lobby).getNextStartedActivity();
    }

    @Test
    public void ratingPromptAfterTenDailyLaunchesAndTwoWeeksOnce() {
        assertNull(launch(8, 25, 15 * 24));  // only 9 launches
        // A last launch under 24 hours ago is not counted, so 9 stays at 9.
        assertNull(launch(9, 23, 15 * 24));  // last launch under 24 h ago is not counted
        assertNull(launch(9, 25, 13 * 24));  // 10 launches but 13 days
        // 9 stored launches plus this one make 10, with the last over a day ago and the first 15
        // days back, so the prompt shows.
        AlertDialog dialog = launch(9, 25, 15 * 24);
        assertNotNull(dialog);
        Lobby lobby = (Lobby) opened.get(opened.size() - 1).get();
        // Accepting opens the store page and finishes the lobby; the looper idle lets the click's
        // work run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(lobby).getNextStartedActivity();
        assertEquals("market://details?id=com.zalraro.reeldeal", store.getDataString());
        assertTrue(lobby.isFinishing());
        // The figures are the same as in the case that prompted, yet no prompt shows, because the
        // acceptance was stored.
        assertNull(launch(9, 25, 15 * 24)); // asked once only
    }

    /** Stores the launch figures as the lobby does, opens a lobby and returns a newly shown prompt. */
    AlertDialog launch(long launches, long hoursSinceLast, long hoursSinceFirst) {
        // Dates are set back from the current time, so the figures hold whenever the test runs.
        long now = System.currentTimeMillis();
        db.setSetting("launches", launches);
        db.setSetting("last_launch_date", now - hoursSinceLast * HOUR);
        db.setSetting("first_launch_date", now - hoursSinceFirst * HOUR);
        // Comparing the latest dialog before and after the open counts only a prompt from this
        // lobby, not one left from an earlier launch.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        open(Lobby.class, null);
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        return after == before ? null : after;
    }

    @Test
    public void compPointsOffersAndNoFeaturedApp() {
        // Only create runs here, so the offer wall's points are set before start and resume read
        // them.
        ActivityController<Lobby> c = Robolectric.buildActivity(Lobby.class).create();
        opened.add(c);
        OfferWall.setPoints(40);
        Lobby lobby = c.start().resume().visible().get();
        shadowOf(getMainLooper()).idle();
        // Once the lobby settles, no dialog is shown and no activity has been started.
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // no featured app shown
        assertNull(shadowOf(lobby).peekNextStartedActivity());
        assertEquals("40/100 for free slot", text(lobby, R.id.comp_points));
        answerOffers(lobby.findViewById(R.id.comp_points_container), null);

        // Row 4 is a listing to buy, so the tap gives a SlotDetail intent, which is then opened as
        // a real activity.
        Intent detail = tap(lobby, (ListView) lobby.findViewById(R.id.slots_list), 4);
        SlotDetail slot = open(SlotDetail.class, detail);
        assertEquals("40/100", text(slot, R.id.comp_points));
        // Only the detail screen's dialog is checked for the balance; the lobby's message is not
        // checked.
        answerOffers(slot.findViewById(R.id.tapjoy_button), "You have 40/100 points.");
    }

    void answerOffers(View button, String points) {
        // Opens the offer dialog, checks its title and, when given, the end of its message. It
        // then confirms, idles the looper and requires the dialog to have closed.
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Earn Free Slots", shadowOf(dialog).getTitle().toString());
        if (points != null) assertTrue(shadowOf(dialog).getMessage().toString().endsWith(points));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    static int res(View image) {
        // Gives the resource id the image's drawable was created from, so rows can be compared by
        // drawable id.
        return shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
