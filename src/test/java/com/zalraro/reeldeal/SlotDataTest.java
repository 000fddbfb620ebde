/*
 * Drives the lobby's data provider the way a slot game does, through the application's
 * ContentResolver, and checks what the lobby's screens then show. send packs key/value pairs into
 * an update on the provider URI, and values and data read the "value" column of the matching rows
 * back. The stats test records spins, wins, losses, time and bonus rounds. It then opens the
 * overview and detail screens through the intents they start and checks every figure before and
 * after a reset. The options test reads settings back through a second activity, and the provider
 * test checks defaults, counters, an offer-wall action, the bankroll floor and achievements.
 */
package com.zalraro.reeldeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tapjoy.OfferWall;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyPPA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the slot games reach: the data provider, their options screen and the stats it shows. */
@RunWith(RobolectricTestRunner.class)
public class SlotDataTest {
    /**
     * SETTINGS is the same URI with a settings query; reads through it return settings such as
     * buy_in, swipe_to_spin and vip_points instead of game data.
     */
    static final String DATA = "content://com.zalraro.reeldeal.dataprovider";
    static final String SETTINGS = DATA + "?settings";

    static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** An update as a slot game sends it: pairs of key and value. */
    static void send(Object... pairs) {
        // Pairs are read two at a time: pairs[i] is the key and must be a String, and pairs[i + 1]
        // is its value; an odd count throws ArrayIndexOutOfBoundsException at the last key.
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            // Integers go in through put(String, Integer) so the provider receives a number; any
            // other value is cast to String and throws ClassCastException if it is not one, for
            // example a Long.
            if (pairs[i + 1] instanceof Integer) values.put((String) pairs[i], (Integer) pairs[i + 1]);
            else values.put((String) pairs[i], (String) pairs[i + 1]);
        }
        // Command, scope and figures all travel as the values of one update on DATA with no
        // selection; the update's return value is not checked.
        resolver().update(Uri.parse(DATA), values, null, null);
    }

    /** The values of all matching rows, comma joined. */
    static String values(String uri, String where, String... args) {
        // Only the "value" column is asked for, so getString(0) reads it.
        Cursor c = resolver().query(Uri.parse(uri), new String[] {"value"}, where, args, null);
        // The comma goes only before the second and later values, so rows "3" and "5" give "3,5",
        // and no matching row gives "".
        String s = "";
        while (c.moveToNext()) s += (s.isEmpty() ? "" : ",") + c.getString(0);
        c.close();
        return s;
    }

    /**
     * Matches on both name and scope, for example data("spins", "global") for the spins counted
     * over all slots.
     */
    static String data(String name, String scope) {
        return values(DATA, "name=? AND scope=?", name, scope);
    }

    /**
     * ids and texts are paired by index, so texts needs at least as many entries as ids; the
     * displayed text is compared, so the formatting ("$12.00", "1:30:0") is checked too.
     */
    static void shows(Activity a, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++)
            assertEquals(texts[i], ((TextView) a.findViewById(ids[i])).getText().toString());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks one start. The
     * stats screen is built from that same intent, so it sees the packageName the app actually
     * sent.
     */
    static SlotStatsDetail openStats(Activity from, String packageName) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(SlotStatsDetail.class.getName(), i.getComponent().getClassName());
        assertEquals(packageName, i.getStringExtra("packageName"));
        return Robolectric.buildActivity(SlotStatsDetail.class, i).setup().get();
    }

    @Test
    public void statsFromRecordedPlayAndReset() {
        // Zooland and aztecsun data are recorded below; the zooland figures are checked in full,
        // and aztecsun shows that a slot reset leaves another slot alone.
        Host.prepare("com.zalraro.zooland", "com.zalraro.aztecsun_x");
        // Five zooland bets of 100+100+200+200+400 = 1000 cents show as total bet $10.00 and
        // average bet $2.00 (1000 / 5 = 200 cents).
        for (int bet : new int[] {100, 100, 200, 200, 400})
            send("command", "incrementSpins", "scope", "zooland", "centsBet", bet);
        // One 50-cent aztecsun spin takes the global spin count to 6.
        send("command", "incrementSpins", "scope", "aztecsun", "centsBet", 50);
        // Three wins of 500+1200+300 = 2000 cents give $20.00 won globally, a largest win of
        // $12.00, net winnings of $10.00 after the $10.00 bet and a payback of 2000 / 1000 =
        // 200.00%. The three different jackpotSize values give one each of low, high and jackpot
        // wins.
        send("command", "recordWin", "scope", "zooland", "amount", 500, "streak", 1, "jackpotSize", 1);
        send("command", "recordWin", "scope", "zooland", "amount", 1200, "streak", 2, "jackpotSize", 2);
        // The longest win streak shown is 2, the largest streak sent with a win.
        send("command", "recordWin", "scope", "zooland", "amount", 300, "streak", 1, "jackpotSize", 3);
        // Two losses beside three wins make 5 spins: 3/5 = 60.00% winning and 2/5 = 40.00% losing,
        // with a longest loss streak of 2.
        send("command", "recordLoss", "scope", "zooland", "streak", 2);
        send("command", "recordLoss", "scope", "zooland", "streak", 1);
        // 3600 + 1800 = 5400 seconds shows as "1:30:0". The 2000 cents won over 1.5 hours give
        // $13.33 per hour.
        send("command", "incrementSecondsPlayed", "scope", "zooland", "seconds", 3600);
        send("command", "incrementSecondsPlayed", "scope", "zooland", "seconds", 1800);
        // Bonus rounds of 1000 + 505 = 1505 cents show as $15.05 in total, $10.00 at most and
        // $7.52 on average, from 752.5 cents.
        send("command", "recordBonusRound", "scope", "zooland", "amount", 1000);
        send("command", "recordBonusRound", "scope", "zooland", "amount", 505);
        // An update with no command sets a named value directly, here tournaments_entered in the
        // global scope.
        send("name", "tournaments_entered", "value", "3", "scope", "global");

        StatsOverview overview = Robolectric.setupActivity(StatsOverview.class);
        ListView list = overview.findViewById(R.id.slots_list);
        // The list has three rows: position 0 opens the global stats and position 2 the zooland
        // stats, as the steps below check.
        assertEquals(3, list.getCount());

        list.performItemClick(null, 0, 0);
        SlotStatsDetail global = openStats(overview, "global");
        int[] globalIds = {R.id.number_of_spins, R.id.money_won, R.id.bonus_rounds,
                R.id.tournaments_entered, R.id.tournaments_won};
        shows(global, globalIds, "6", "$20.00", "2", "3", "0");
        // A global reset zeroes every global figure, including the directly set
        // tournaments_entered.
        global.findViewById(R.id.reset_button).performClick();
        shows(global, globalIds, "0", "$0.00", "0", "0", "0");

        list.performItemClick(null, 2, 2);
        SlotStatsDetail slot = openStats(overview, "com.zalraro.zooland");
        int[] ids = {R.id.number_of_bets, R.id.number_of_spins, R.id.largest_win, R.id.total_bet,
                R.id.average_bet, R.id.net_winnings, R.id.payback_percentage, R.id.winning_spins,
                R.id.winning_spin_percentage, R.id.losing_spins, R.id.losing_spin_percentage,
                R.id.longest_win_streak, R.id.longest_loss_streak, R.id.low_wins, R.id.high_wins,
                R.id.jackpot_wins, R.id.time_played, R.id.avg_winnings_per_hour, R.id.bonus_rounds,
                R.id.total_bonus_winnings, R.id.average_bonus_win, R.id.largest_bonus_win};
        shows(slot, ids, "5", "5", "$12.00", "$10.00", "$2.00", "$10.00", "200.00%", "3", "60.00%",
                "2", "40.00%", "2", "2", "1", "1", "1", "1:30:0", "$13.33", "2", "$15.05", "$7.52", "$10.00");
        // The slot reset zeroes all 22 zooland figures; time with no seconds shows as "0:0".
        slot.findViewById(R.id.reset_button).performClick();
        shows(slot, ids, "0", "0", "$0.00", "$0.00", "$0.00", "$0.00", "0.00%", "0", "0.00%",
                "0", "0.00%", "0", "0", "0", "0", "0", "0:0", "$0.00", "0", "$0.00", "$0.00", "$0.00");
        // Aztecsun's own spin count survives the zooland reset.
        assertEquals("1", data("spins", "aztecsun"));
    }

    /**
     * Options are opened as a slot game opens them, with the game's package name in the intent.
     */
    @Test
    public void optionsStoredCreditsAndStats() {
        Host.prepare();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OptionsMenu.class)
                .putExtra("packageName", "com.zalraro.zooland");
        OptionsMenu options = Robolectric.buildActivity(OptionsMenu.class, start).setup().get();
        CheckBox swipe = options.findViewById(R.id.swipe_to_spin);
        CheckBox lowRes = options.findViewById(R.id.low_res_graphics);
        // Defaults on a fresh install: swipe to spin on, low-res graphics off, music volume 100.
        assertTrue(swipe.isChecked());
        assertFalse(lowRes.isChecked());
        assertEquals(100, ((SeekBar) options.findViewById(R.id.music_volume)).getProgress());
        // performClick toggles each box, so swipe becomes off and is stored as "0" in settings, as
        // the next assertion shows.
        swipe.performClick();
        lowRes.performClick();
        ((SeekBar) options.findViewById(R.id.music_volume)).setProgress(40);
        ((SeekBar) options.findViewById(R.id.effects_volume)).setProgress(25);
        assertEquals("0", values(SETTINGS, "name=?", "swipe_to_spin"));

        // A second activity is built while the first is neither paused nor destroyed, so the new
        // states can only come from values stored when each control changed.
        options = Robolectric.buildActivity(OptionsMenu.class, start).setup().get();
        assertFalse(((CheckBox) options.findViewById(R.id.swipe_to_spin)).isChecked());
        assertTrue(((CheckBox) options.findViewById(R.id.low_res_graphics)).isChecked());
        assertEquals(40, ((SeekBar) options.findViewById(R.id.music_volume)).getProgress());
        assertEquals(25, ((SeekBar) options.findViewById(R.id.effects_volume)).getProgress());

        View credits = options.findViewById(R.id.credits);
        // While the credits are showing, the stats button starts nothing; once they are closed, it
        // opens the stats for the same package.
        options.findViewById(R.id.credits_button).performClick();
        assertEquals(View.VISIBLE, credits.getVisibility());
        options.findViewById(R.id.stats_button).performClick();
        assertNull(shadowOf(options).getNextStartedActivity());
        options.findViewById(R.id.close_credits_button).performClick();
        assertEquals(View.GONE, credits.getVisibility());
        options.findViewById(R.id.stats_button).performClick();
        openStats(options, "com.zalraro.zooland");
    }

    /**
     * A fresh install's data holds a bankroll of 5000 and a buy_in setting of 5000.
     */
    @Test
    public void providerCommands() {
        Host.prepare();
        assertEquals("5000", data("bankroll", "global"));
        assertEquals("5000", values(SETTINGS, "name=?", "buy_in"));

        TapjoyConnect.requestTapjoyConnect(RuntimeEnvironment.getApplication(), "", "");
        // Nine 25-cent tunzamunny spins complete no offer-wall action; the tenth completes one,
        // and a zooland spin after it adds none.
        for (int spin = 1; spin <= 9; spin++)
            send("command", "incrementSpins", "scope", "tunzamunny", "centsBet", 25);
        assertTrue(OfferWall.completedActions().isEmpty());
        send("command", "incrementSpins", "scope", "tunzamunny", "centsBet", 25);
        send("command", "incrementSpins", "scope", "zooland", "centsBet", 100);
        assertEquals(1, OfferWall.completedActions().size());
        assertEquals(TapjoyPPA.TJC_SPIN_TUNZAMUNNY_10_TIMES___REEL_DEAL_SLOTS_CLUB, OfferWall.completedActions().get(0));
        // Per slot, 10 × 25 = 250 cents bet; globally the zooland spin adds 1 spin and 100 cents,
        // for 11 and 350.
        assertEquals("10", data("spins", "tunzamunny"));
        assertEquals("250", data("total_bet", "tunzamunny"));
        assertEquals("11", data("spins", "global"));
        assertEquals("350", data("total_bet", "global"));
        // The vip and exp point settings both read 44 after these eleven spins.
        assertEquals("44", values(SETTINGS, "name=?", "vip_points"));
        assertEquals("44", values(SETTINGS, "name=?", "exp_points"));

        // adjustBankRoll adds a signed amount: 5000 + 2500 = 7500.
        send("command", "adjustBankRoll", "amount", 2500);
        assertEquals("7500", data("bankroll", "global"));
        // 7500 − 10000 would be −2500, but the stored bankroll stops at 0.
        send("command", "adjustBankRoll", "amount", -10000);
        assertEquals("0", data("bankroll", "global"));

        // setAchievementData stores the string as given; each incrementAchievements then adds one
        // point to both the slot and the "total" scope.
        send("command", "setAchievementData", "scope", "zooland", "data", "3,0,2");
        assertEquals("3,0,2", data("achievements", "zooland"));
        send("command", "incrementAchievements", "scope", "zooland");
        send("command", "incrementAchievements", "scope", "zooland");
        assertEquals("2", data("achievementPoints", "zooland"));
        assertEquals("2", data("achievementPoints", "total"));

        // A plain named setting, with no command, is stored as sent.
        send("name", "cents_per_credit", "value", "5", "scope", "global");
        assertEquals("5", data("cents_per_credit", "global"));
    }
}
