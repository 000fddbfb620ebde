/*
 * Runs the Tournaments screen against GameServer's tournament data: active and finished lists,
 * their standings dialogs, entry with a buy-in, and the payment of winnings. submit sends a score
 * through the data provider as a slot game would, and open sets the username, builds the screen
 * and idles until the server's answers are shown. Helpers turn tagged row texts and a standings
 * dialog into one string each, so whole screens are compared at once. Expected names, scores and
 * start times are relative to when the server started.
 */
package com.zalraro.reeldeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** J16 and J18's submitTournamentScore: tournaments from the server, entered and won. */
public class TournamentsTest extends ServerCase {
    // A slot game's score for the player, through the lobby's data provider.
    private static void submit(int tournamentId, int score) {
        // Only the tournament ID and score are sent; each test sets the username to ann first, and
        // the server then files the score under ann.
        ContentValues values = new ContentValues();
        values.put("command", "submitTournamentScore");
        values.put("tournamentId", tournamentId);
        values.put("score", score);
        RuntimeEnvironment.getApplication().getContentResolver()
                .update(Uri.parse("content://com.zalraro.reeldeal.dataprovider"), values, null, null);
    }

    private ActivityController<Tournaments> open() {
        // The username is set before setup, so the screen's first requests already name ann.
        db.setUsername("ann");
        ActivityController<Tournaments> controller = Robolectric.buildActivity(Tournaments.class).setup();
        // Idling lets the posted results fill the lists and raise any dialogs before the
        // controller is returned.
        idle();
        return controller;
    }

    // The texts of the tagged views, joined by spaces.
    private static String tagged(View view, String... tags) {
        // Texts are joined by single spaces, none before the first, so "line1" and "line3" give
        // "Zooland - $50 Buy-In Players: 3".
        StringBuilder s = new StringBuilder();
        for (String tag : tags)
            s.append(s.length() > 0 ? " " : "").append(((TextView) view.findViewWithTag(tag)).getText());
        return s.toString();
    }

    private static View row(Tournaments t, int list) {
        ListView view = t.findViewById(list);
        // Each list is asserted to hold exactly one tournament; its row is then built with a null
        // convertView.
        assertEquals(1, view.getAdapter().getCount());
        return view.getAdapter().getView(0, null, view);
    }

    // Opens the standings of the list's first tournament; returns its title, slot and rows.
    private static String standings(Tournaments t, int list) {
        // The result reads title, slot name, then each row of standings_container as "rank name
        // score", all comma separated.
        shadowOf((ListView) t.findViewById(list)).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String s = shadowOf(dialog).getTitle() + ", " + ((TextView) dialog.findViewById(R.id.slot_name)).getText();
        ViewGroup rows = dialog.findViewById(R.id.standings_container);
        for (int i = 0; i < rows.getChildCount(); i++)
            s += ", " + tagged(rows.getChildAt(i), "rank", "name", "score");
        return s;
    }

    private static void enter(Tournaments t) {
        // Entering means opening the first active tournament's standings and pressing its enter
        // button, then idling for the outcome.
        standings(t, R.id.active_tournaments);
        ShadowDialog.getLatestDialog().findViewById(R.id.enter_tournament_button).performClick();
        idle();
    }

    private static int image(Tournaments t, int id) {
        // The resource ID the image's drawable was created from, so on and off button states can
        // be compared.
        return shadowOf(((ImageView) t.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void activeAndFinishedLists() throws Exception {
        // The expected start days are now minus 1 hour for the active tournament and minus 48
        // hours for the finished one. Only the "MM/dd/yy " prefix is compared, so the time of day
        // is not checked.
        long now = System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("MM/dd/yy ");
        Tournaments t = open().get();
        View active = row(t, R.id.active_tournaments);
        assertEquals("Zooland - $50 Buy-In Players: 3", tagged(active, "line1", "line3"));
        assertTrue(tagged(active, "line2").startsWith(day.format(new Date(now - 3600000L))));
        // The completed marker is hidden on the active row and visible on the finished one.
        assertEquals(View.INVISIBLE, active.findViewWithTag("completed").getVisibility());
        View finished = row(t, R.id.finished_tournaments);
        assertEquals("Aztec Sun Players: 4", tagged(finished, "line1", "line3"));
        assertTrue(tagged(finished, "line2").startsWith(day.format(new Date(now - 48 * 3600000L))));
        assertEquals(View.VISIBLE, finished.findViewWithTag("completed").getVisibility());

        // Switching lists swaps which list is shown and which button drawable is on.
        click(t, R.id.finished_tournaments_button);
        assertFalse(t.findViewById(R.id.active_tournaments).isShown());
        assertTrue(t.findViewById(R.id.finished_tournaments).isShown());
        assertEquals(R.drawable.active_tournaments_button_off, image(t, R.id.active_tournaments_button));
        assertEquals(R.drawable.finished_tournaments_button_on, image(t, R.id.finished_tournaments_button));
        // The finished standings list all four players by score, highest first.
        assertEquals("Final Standings, Aztec Sun, 1 Quetzal 9100, 2 Jaguar 7400, 3 Obsidian 2500, 4 Maize 600",
                standings(t, R.id.finished_tournaments));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A finished tournament's dialog hides the options for entering.
        assertFalse(dialog.findViewById(R.id.active_tournament_options).isShown());
        dialog.findViewById(R.id.ok_button).performClick();
        assertFalse(dialog.isShowing());

        click(t, R.id.active_tournaments_button);
        assertTrue(t.findViewById(R.id.active_tournaments).isShown());
        assertFalse(t.findViewById(R.id.finished_tournaments).isShown());
        assertEquals(R.drawable.active_tournaments_button_on, image(t, R.id.active_tournaments_button));
        assertEquals(R.drawable.finished_tournaments_button_off, image(t, R.id.finished_tournaments_button));
    }

    @Test
    public void submittedScoreReachesServer() throws Exception {
        db.setUsername("ann");
        // The score is submitted before the screen opens: players rise from 3 to 4, ann's row
        // shows the entered marker and ann ranks first with 6000. The last child of
        // standings_container repeats ann's own rank, name and score.
        submit(1, 6000);
        Tournaments t = open().get();
        View row = row(t, R.id.active_tournaments);
        assertEquals("Players: 4", tagged(row, "line3"));
        assertEquals(View.VISIBLE, row.findViewWithTag("entered").getVisibility());
        assertEquals("Current Standings, Zooland, 1 ann 6000, 2 Hopper 5200, 3 Tusk 3100, 4 Mane 800, 1 ann 6000",
                standings(t, R.id.active_tournaments));
        // The enter button still shows, since the tournament is still running.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.enter_tournament_button).isShown());
    }

    @Test
    public void enterTournament() throws Exception {
        Tournaments t = open().get();
        enter(t);
        // Without zooland installed, entering asks to download it; confirming opens SlotDetail for
        // com.zalraro.zooland and takes no buy-in, so the bankroll stays 5000.
        assertEquals("You do not own that slot.: Would you like to download it now?", shown());
        answer();
        Intent started = shadowOf(t).getNextStartedActivity();
        assertEquals(SlotDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("com.zalraro.zooland", started.getStringExtra("packageName"));
        assertEquals(5000, db.getBankRoll());

        // With zooland_x installed, entering starts com.zalraro.zooland_x.Main with inTournament
        // and tournamentId 1. It takes the 5000-cent ($50) buy-in, leaving 0, and counts one
        // entry.
        Host.prepare("com.zalraro.zooland_x");
        enter(t);
        started = shadowOf(t).getNextStartedActivity();
        assertEquals("com.zalraro.zooland_x.Main", started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("inTournament", false));
        assertEquals(1, started.getIntExtra("tournamentId", 0));
        assertEquals(0, db.getBankRoll());
        assertEquals(1, db.getTournamentsEntered());

        // With 0 left, a second entry shows the not-enough-money dialog and starts nothing.
        enter(t);
        assertEquals("$50 Buy In: Sorry, you don't have enough money to enter this tournament.", shown());
        assertNull(shadowOf(t).getNextStartedActivity());

        // Once zooland_x is removed and zooland installed, its Main is started instead; 7000 −
        // 5000 leaves 2000, and a second entry is counted.
        shadowOf(t.getPackageManager()).removePackage("com.zalraro.zooland_x");
        Host.prepare("com.zalraro.zooland");
        db.setBankRoll(7000);
        enter(t);
        started = shadowOf(t).getNextStartedActivity();
        assertEquals("com.zalraro.zooland", started.getComponent().getPackageName());
        assertEquals("com.zalraro.zooland.Main", started.getComponent().getClassName());
        assertEquals(2000, db.getBankRoll());
        assertEquals(2, db.getTournamentsEntered());
    }

    @Test
    public void winningsCreditedOnce() throws Exception {
        db.setUsername("ann");
        // The server accepts a score only while the tournament runs by its shifted clock, so each
        // submit is made at a time inside its tournament. The shifts add up to +24 hours, after
        // which both tournaments are over.
        server.advanceHours(-47); // back while Aztec Sun's tournament runs
        submit(2, 3000);
        server.advanceHours(47);
        submit(1, 6000);
        server.advanceHours(24); // both over
        ActivityController<Tournaments> controller = open();
        // Each result gets its own dialog; answer presses OK on the first and returns the next.
        // Ann's 3000 comes after Quetzal 9100, Jaguar 7400 and Obsidian 2500 in Aztec Sun, hence
        // 3rd.
        assertEquals("Congratulations: You have placed 1st in the Zooland tournament.", shown());
        assertEquals("Congratulations: You have placed 3rd in the Aztec Sun tournament.", answer());
        // Only first place receives the pot, so Aztec Sun adds nothing and just one tournament
        // counts as won.
        assertEquals(5000 + 5000, db.getBankRoll()); // the Zooland pot: one 5000 buy-in
        assertEquals(1, db.getTournamentsWon());

        // The server marks each tournament as paid for each user, so the winnings request made on
        // resume returns no rows: no new dialog, and the bankroll and win count stay the same.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        controller.pause().resume();
        idle();
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(10000, db.getBankRoll());
        assertEquals(1, db.getTournamentsWon());
    }
}
