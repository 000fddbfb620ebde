/*
 * Tests redeeming a free slot and a promo code on a slot's detail screen against the game server,
 * checking each refusal message and the state it leaves. A success sets the free_slot_<id>
 * setting, starts the store page of the package name with _x appended and finishes the screen;
 * assertFreedAndSentToStore checks all three. serve closes the game server and answers one
 * connection on its port itself, writing a reply in timed pieces. With it,
 * repliesAreReadWholeOrNotAtAll checks ServerAdapter's results for a split reply and for a
 * connection that closes without one.
 */
package com.zalraro.reeldeal;

import static com.zalraro.reeldeal.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** J8 and J9: a free slot or a promo code redeemed on a slot's detail screen. */
public class RedeemTest extends ServerCase {
    static final String ERROR = "Error: Unable to complete your request."
            + " Please contact Phantom Support for further assistance.";
    static final String OWNED = "Already Owned: You already own that slot."
            + " If this is an error, please contact Phantom Support for further assistance.";
    static final String WRONG = "Incorrect Code: Please contact Phantom Support for further assistance.";

    private void assertFreedAndSentToStore(SlotDetail detail, int id) {
        assertTrue(db.getSettingBoolean("free_slot_" + id));
        assertEquals("market://details?id=" + detail.packageName + "_x",
                shadowOf(detail).getNextStartedActivity().getDataString());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void freeSlot() throws Exception {
        db.adjustFreeSlotCount(1);
        SlotDetail detail = slotDetail("zooland", 100);
        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network: the button refuses before anything is sent. The earlier network info
        // is kept so it can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(detail, R.id.free_slot_button);
        assertEquals("No Connection: Cannot redeem free slot because there is no Internet connection.", shown());
        shadowOf(cm).setActiveNetworkInfo(network);
        click(detail, R.id.free_slot_button);
        assertTrue(shown().startsWith("Account Required: "));
        db.setUsername("ann"); // not known to the server, which answers 2
        click(detail, R.id.free_slot_button);
        assertEquals(ERROR, shown());

        // Once ann is registered the redeem succeeds. Comp points drop from 100/100 to 0/100 while
        // the free slot count stays at 1. Aztecsun, opened with none, then uses the free slot up.
        account("ann");
        click(detail, R.id.free_slot_button);
        assertEquals("0/100", text(detail, R.id.comp_points));
        assertEquals(1, db.getFreeSlotCount());
        assertFreedAndSentToStore(detail, 12);

        detail = slotDetail("aztecsun", 0);
        click(detail, R.id.free_slot_button);
        assertEquals(0, db.getFreeSlotCount());
        assertFreedAndSentToStore(detail, 1);

        // A second redeem of the same slot is refused as already owned.
        detail = slotDetail("zooland", 100);
        click(detail, R.id.free_slot_button);
        assertEquals(OWNED, shown());
        // With the server closed, the error message shows and the comp points stay at 100/100.
        server.close();
        click(detail, R.id.free_slot_button);
        assertEquals(ERROR, shown());
        assertEquals("100/100", text(detail, R.id.comp_points));
    }

    // In place of the game server: answers one connection with the pieces, a moment apart.
    private void serve(byte[]... pieces) throws Exception {
        // The game server has to close first so the listener can take port 14444.
        server.close();
        ServerSocket fake = new ServerSocket();
        // Address reuse lets the bind succeed while the old socket lingers. The loop tries up to
        // 100 times, 20 ms apart, which is about two seconds.
        fake.setReuseAddress(true);
        for (int tries = 1; !fake.isBound(); tries++) {
            try { // the closed server's port may take a moment to come free
                fake.bind(new InetSocketAddress("127.0.0.1", 14444));
            } catch (BindException e) {
                if (tries == 100) throw e;
                Thread.sleep(20);
            }
        }
        new Thread(() -> {
            try {
                Socket connection;
                // The listening socket closes after one accept, so exactly one connection is
                // served.
                try (ServerSocket s = fake) {
                    connection = s.accept();
                }
                try (Socket c = connection) {
                    // Reads the request once, up to 4096 bytes, without parsing it. Each piece is
                    // then written with a 100 ms gap, so the client receives them separately.
                    c.getInputStream().read(new byte[4096]);
                    for (byte[] piece : pieces) {
                        c.getOutputStream().write(piece);
                        c.getOutputStream().flush();
                        Thread.sleep(100);
                    }
                }
            } catch (Exception e) {
                // A failure is rethrown on the serving thread and does not fail the test directly.
                throw new RuntimeException(e);
            }
        }).start();
    }

    @Test
    public void repliesAreReadWholeOrNotAtAll() throws Exception {
        // A 39-byte reply whose first four bytes hold its length, 39. It is sent as 2 bytes and
        // then the other 37, so createAccount must join both writes to return 1.
        byte[] created = ByteBuffer.allocate(39).putInt(39).put((byte) 1).put((byte) 18).put(38, (byte) 1).array();
        serve(Arrays.copyOfRange(created, 0, 2), Arrays.copyOfRange(created, 2, 39));
        // The empty string passed to the constructor here, and ann below, are the values the
        // adapter is given for each call.
        assertEquals(1, new ServerAdapter("").createAccount("ann", "pw", "358240051111110"));
        serve(); // the connection ends with no reply: nothing redeemed, nothing transferred
        assertEquals(2, new ServerAdapter("ann").redeemFreeSlot(12));
        serve();
        assertEquals(1, new ServerAdapter("").transferPointsToLive("ann", "pw", 120, 340));
    }

    @Test
    public void promoCode() throws Exception {
        account("ann");
        db.setUsername("ann");
        SlotDetail detail = slotDetail("zooland", 0);
        // The button opens a prompt for the code; NOPE is refused as incorrect.
        click(detail, R.id.promo_code_button);
        assertEquals(WRONG, answer("NOPE"));
        click(detail, R.id.promo_code_button);
        // REELFREE1 frees zooland, id 12.
        answer("REELFREE1");
        assertFreedAndSentToStore(detail, 12);

        detail = slotDetail("zooland", 0);
        click(detail, R.id.promo_code_button);
        // A code for a slot already owned is refused.
        assertEquals(OWNED, answer("REELFREE2"));
        detail = slotDetail("aztecsun", 0);
        click(detail, R.id.promo_code_button);
        // REELFREE1 used again, on another slot, is refused as already used.
        assertEquals("Code Already Used: You already used this code."
                + " If this is an error, please contact Phantom Support for further assistance.", answer("REELFREE1"));
        server.close();
        click(detail, R.id.promo_code_button);
        assertEquals(ERROR, answer("REELFREE2"));
        // The failed redeem must leave aztecsun, id 1, unmarked.
        assertEquals(false, db.getSettingBoolean("free_slot_1"));
    }
}
