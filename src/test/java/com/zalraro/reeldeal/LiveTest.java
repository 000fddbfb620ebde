/*
 * Checks the Live screen against the game server. It shows the stored VIP and experience points.
 * Cancel is held while the explanation overlay is up. A rejected login leaves the points as they
 * were. A successful transfer zeroes the points both on screen and in the stored figures.
 */
package com.zalraro.reeldeal;

import static com.zalraro.reeldeal.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J10: the Live screen sends the VIP and experience points to a live account. */
public class LiveTest extends ServerCase {
    @Test
    public void transferPoints() throws Exception {
        account("ann");
        db.setVipPoints(120);
        db.setExperiencePoints(340);
        Live live = Robolectric.buildActivity(Live.class).setup().get();
        // The screen shows the figures stored before it opened.
        assertEquals("120", text(live, R.id.vip_points));
        assertEquals("340", text(live, R.id.exp_points));

        click(live, R.id.what_is_live_button);
        click(live, R.id.cancel_button); // held while the overlay shows
        assertFalse(live.isFinishing());
        // Closing the overlay hides it completely (GONE), which frees cancel again.
        click(live, R.id.close_what_is_live_button);
        assertEquals(View.GONE, live.findViewById(R.id.what_is_live_overlay).getVisibility());

        ((TextView) live.findViewById(R.id.live_username)).setText("ann");
        ((TextView) live.findViewById(R.id.live_password)).setText("wrong");
        // A wrong password must leave both the shown and the stored VIP points unchanged.
        click(live, R.id.transfer_button);
        assertEquals("Sorry: Invalid Username/Password. Please try again.", shown());
        assertEquals("120", text(live, R.id.vip_points));
        assertEquals(120, db.getVipPoints());

        ((TextView) live.findViewById(R.id.live_password)).setText("pw");
        click(live, R.id.transfer_button);
        // The success message quotes the amounts as they were before the transfer.
        assertEquals("Success: You transferred 120 VIP points and 340 experience points to live.", shown());
        assertEquals("0", text(live, R.id.vip_points));
        assertEquals("0", text(live, R.id.exp_points));
        assertEquals(0, db.getVipPoints());
        assertEquals(0, db.getExperiencePoints());
        // With the overlay gone, cancel now finishes the activity.
        click(live, R.id.cancel_button);
        assertTrue(live.isFinishing());
    }
}
