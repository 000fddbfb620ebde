/*
 * Drives the create-account prompt through four outcomes from two places: the lobby's tournaments
 * button and a slot detail screen's promo code button. The server and the shared helpers come from
 * ServerCase. answerPrompts holds the sequence both tests share. It reads the prompt's first
 * message, then submits a blank password, then a name that is taken, then an attempt with the
 * server closed. Last, it starts a new server on port 14444 and checks the account that the final
 * answer leaves.
 */
package com.zalraro.reeldeal;

import static com.zalraro.reeldeal.Host.awaitSync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J3: creating an account from the lobby and from a slot's detail screen. */
public class AccountTest extends ServerCase {
    // The prompt's answers, the same on both screens: blank, taken, no server, then made.
    private void answerPrompts(String firstMessage) throws Exception {
        assertEquals("Create Account: " + firstMessage, shown());
        assertEquals("Create Account: Fields cannot be blank.", answer("ann", ""));
        assertEquals("Create Account: Sorry! That username is already taken.", answer("ann", "pw"));
        // Closing the server makes the next attempt end in the error message rather than the
        // taken-name message.
        server.close();
        assertEquals("Create Account: There was an error creating the user. Please try again later",
                answer("bob", "pw"));
        // The new server is kept in the same field, so the fourth answer succeeds. Only the
        // resulting username and valid-account flag are checked, not the prompt's text.
        server = new GameServer(14444);
        answer("bob", "pw");
        assertEquals("bob", db.getUsername());
        assertTrue(db.getHasValidAccount());
    }

    @Test
    public void fromLobbyTournamentsButton() throws Exception {
        // Registers ann beforehand; answerPrompts relies on that name being taken.
        account("ann");
        ActivityController<Lobby> controller = Robolectric.buildActivity(Lobby.class).setup();
        Lobby lobby = controller.get();
        // Lets the lobby's background sync end before the prompt changes the account, so the two
        // do not write to the database at once.
        awaitSync(lobby);
        click(lobby, R.id.tournaments_button);
        answerPrompts("Create an account to enter tournaments.");
        // With the account made, the same button now starts Tournaments instead of the prompt.
        click(lobby, R.id.tournaments_button);
        assertEquals(Tournaments.class.getName(),
                shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
        // Pausing stops the lobby's cycle thread before the test ends.
        controller.pause();
    }

    @Test
    public void fromSlotDetailAccountRequired() throws Exception {
        account("ann");
        SlotDetail detail = slotDetail("zooland", 0);
        click(detail, R.id.promo_code_button);
        assertEquals("Account Required: An account is required before redeeming a Free Slot."
                + " Please choose a username and password.", shown());
        // Accepting the notice leads to the same create-account prompt, which opens here with an
        // empty message.
        answer();
        answerPrompts("");
    }
}
