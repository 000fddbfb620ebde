/*
 * Checks the achievement screens under Robolectric: the overview's points ladder and its two
 * buttons, the menu of the global grid plus installed slots, the global grid's icons and detail
 * dialogs, and buying points with the bankroll. Each test calls Host.prepare first, so the
 * ambience sound, phone id and installed slot packages exist before any activity starts. Global
 * progress reaches the grid the way a slot game sends it, through SlotDataTest.send, after
 * storeGlobal joins the counters into one comma list. The buy helpers press through the
 * confirmation dialog and idle the main looper, so the purchase's posted work has run before
 * figures are read.
 */
package com.zalraro.reeldeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    /**
     * Gives the class name of the activity this one last asked to start. The intent is taken off
     * the queue, so each click is checked against its own start.
     */
    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static AlertDialog dialog() {
        // Gives the latest dialog shown anywhere in the test. The helpers rely on each click
        // opening a new one.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void overviewLadderAndButtons() {
        Host.prepare();
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        // 130 points lie past 125 but short of the next threshold. So row 6 shows as reached in
        // white, and row 7 shows as the next goal in red.
        db.setTotalAchievementPoints(130);
        ActivityController<AchievementsOverview> controller =
                Robolectric.buildActivity(AchievementsOverview.class).setup();
        AchievementsOverview overview = controller.get();
        ListView list = overview.findViewById(R.id.achievements_list);
        assertEquals("130", Host.text(overview, R.id.achievement_points));
        assertEquals(11, list.getCount());
        TextView reached = (TextView) list.getAdapter().getView(6, null, list);
        assertEquals("125 = $2500 Tournaments Open", reached.getText().toString());
        assertEquals(Color.WHITE, reached.getCurrentTextColor());
        TextView next = (TextView) list.getAdapter().getView(7, null, list);
        assertEquals(Color.argb(255, 200, 0, 0), next.getCurrentTextColor());

        // On a section's last threshold the next section shows; past the top, the whole ladder.
        db.setTotalAchievementPoints(225);
        // The overview rereads the total on resume, so each new figure needs no new activity.
        controller.pause().resume();
        assertEquals(17, list.getCount());
        db.setTotalAchievementPoints(1000);
        controller.pause().resume();
        assertEquals(41, list.getCount());

        overview.findViewById(R.id.achievement_details_button).performClick();
        assertEquals(AchievementsMenu.class.getName(), started(overview));
        overview.findViewById(R.id.cash_to_points_button).performClick();
        assertEquals(BuyPoints.class.getName(), started(overview));
    }

    @Test
    public void menuOpensGlobalAndSlotGrids() {
        // Only aztecsun_x is installed, so the menu lists the global row and one slot row.
        Host.prepare("com.zalraro.aztecsun_x");
        AchievementsMenu menu = Robolectric.setupActivity(AchievementsMenu.class);
        ListView list = menu.findViewById(R.id.slots_list);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(GlobalAchievementGrid.class.getName(), started(menu));
        // The slot row starts the installed package's own AchievementGrid, but its packageName
        // extra carries the name without the _x suffix.
        list.performItemClick(null, 1, 1);
        Intent slot = shadowOf(menu).getNextStartedActivity();
        assertEquals(new ComponentName("com.zalraro.aztecsun_x", "com.zalraro.slot.AchievementGrid"),
                slot.getComponent());
        assertEquals("com.zalraro.aztecsun", slot.getStringExtra("packageName"));
    }

    @Test
    public void globalGridShowsProgress() {
        Host.prepare();
        // Holds one counter per global achievement, 35 in all; only indexes 0, 5 and 31 get
        // values.
        long[] counters = new long[35];
        counters[0] = 20000;
        counters[5] = 3;
        counters[31] = 100;
        storeGlobal(counters);
        ActivityController<GlobalAchievementGrid> controller =
                Robolectric.buildActivity(GlobalAchievementGrid.class).setup();
        GlobalAchievementGrid grid = controller.get();
        GridView icons = grid.findViewById(R.id.achievements_gridview);
        assertEquals(35, icons.getCount());
        // Two achievements are complete, at indexes 0 and 31, so the points read 2.
        assertEquals("2", Host.text(grid, R.id.achievement_points));
        // Index 31, the first spins achievement, sits at position 30. Cells are recycled.
        ImageView icon = null;
        // Each previous cell is passed back as convertView, so the adapter has to set or clear the
        // grey filter on every call. Only positions 0 and 30, the two completed ones, may lack it.
        for (int p = 0; p < 35; p++) {
            icon = (ImageView) icons.getAdapter().getView(p, icon, icons);
            assertEquals(p != 0 && p != 30, icon.getColorFilter() != null);
        }

        icons.performItemClick(null, 0, 0);
        assertEquals("Win $100 in Bonus Rounds", text(dialog(), R.id.achievement_title));
        assertEquals("$100 / $100", text(dialog(), R.id.achievement_progress));
        assertEquals("Accumulate $100 in Dream World winnings from only bonus rounds.",
                text(dialog(), R.id.achievement_description));
        // Index 5 is under its goal, with 3 of 5 played.
        icons.performItemClick(null, 5, 0);
        assertEquals("Play 5 Bonus Rounds", text(dialog(), R.id.achievement_title));
        assertEquals("3 / 5", text(dialog(), R.id.achievement_progress));

        // Progress stored by a slot game while the grid is away shows when it resumes.
        counters[6] = 21;
        // Setting index 6 to 21 completes that achievement. After the resume the points read 3 and
        // position 6 has no filter.
        storeGlobal(counters);
        controller.pause().resume();
        assertEquals("3", Host.text(grid, R.id.achievement_points));
        icons = grid.findViewById(R.id.achievements_gridview);
        assertNull(((ImageView) icons.getAdapter().getView(6, null, icons)).getColorFilter());
    }

    static void storeGlobal(long[] counters) {
        String data = "";
        // Joins the counters with commas and no trailing comma; for example, {1, 2, 3} gives
        // "1,2,3".
        for (long c : counters) data += (data.isEmpty() ? "" : ",") + c;
        // Goes through the same command path a slot game uses, with global scope.
        SlotDataTest.send("command", "setAchievementData", "scope", "global", "data", data);
    }

    static String text(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static void buy(BuyPoints screen) {
        // Clicks buy, confirms the dialog and idles the main looper, so posted work from the
        // purchase finishes before any assertion.
        screen.findViewById(R.id.buy_point_button).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertTooPoor(BuyPoints screen) {
        screen.findViewById(R.id.buy_point_button).performClick();
        // Reads the refusal, then dismisses it so that the next click's dialog becomes the latest.
        assertEquals("You do not have enough money.", shadowOf(dialog()).getMessage().toString());
        dialog().dismiss();
    }

    @Test
    public void buyPointsWithBankroll() {
        Host.prepare();
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        BuyPoints screen = Robolectric.setupActivity(BuyPoints.class);
        // The first point costs $100, and a newly prepared database cannot afford it.
        assertEquals("$100", Host.text(screen, R.id.buy_point_button));
        assertTooPoor(screen);

        // The bankroll is held in cents. 70010 is $700.10, and the $100 point leaves 60010, shown
        // as $600.10.
        db.setBankRoll(70010);
        // Buying from 19 lands exactly on 20, and centsPerCredit then reads 2. The 50 case below
        // passes a threshold instead of landing on it.
        db.setTotalAchievementPoints(19);
        buy(screen);
        assertEquals(60010, db.getBankRoll());
        assertEquals(1, db.getPurchasedPoints());
        assertEquals(20, db.getTotalAchievementPoints());
        assertEquals(2, db.getCentsPerCredit());
        assertEquals("$600.10", Host.text(screen, R.id.bankroll)); // cents as the lobby shows them
        assertEquals("$500", Host.text(screen, R.id.buy_point_button));
        LinearLayout prices = screen.findViewById(R.id.points_container);
        // The ten prices are listed, and only the point already bought is struck through.
        assertEquals(10, prices.getChildCount());
        assertTrue((((TextView) prices.getChildAt(0)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(0, ((TextView) prices.getChildAt(1)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        // The 50-point bonus is passed over, not reached.
        db.setTotalAchievementPoints(50);
        // The second point costs $500, so 60010 less 50000 leaves 10010.
        buy(screen);
        assertEquals(10010, db.getBankRoll());
        assertEquals(51, db.getTotalAchievementPoints());
        assertEquals(2, db.getCentsPerCredit());

        // The tenth point costs $30,000,000.
        db.setPurchasedPoints(9);
        // This is one cent short of the tenth point's 3000000000 cents.
        db.setBankRoll(2999999999L);
        // A new screen is opened so that it reads the nine purchased points set straight in the
        // database.
        screen = Robolectric.setupActivity(BuyPoints.class);
        assertTooPoor(screen);
        // This is one cent over the price, so a bankroll of 1 is left.
        db.setBankRoll(3000000001L);
        buy(screen);
        assertEquals(1, db.getBankRoll());
        assertEquals(10, db.getPurchasedPoints());
        // After the tenth point nothing is left to buy, so the button and its text are hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.buy_point_button).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.buy_point_text).getVisibility());
    }
}
