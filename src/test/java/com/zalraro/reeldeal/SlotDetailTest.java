/*
 * Opens the detail screen for aztecsun and checks its title, description and screenshot carousel,
 * and whether it offers a free slot or a purchase. The button shown depends on the offer-wall
 * balance and the free slot count in DbAdapter, and each change is followed by a pause and resume
 * before the buttons are checked. Buying starts a market view intent for the slot's package and
 * finishes the screen.
 */
package com.zalraro.reeldeal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tapjoy.OfferWall;
import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SlotDetailTest {
    @Test
    public void showsSlotPagesScreenshotsAndOffersFreeSlotOrBuy() {
        Host.prepare();
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        TapjoyConnect.requestTapjoyConnect(RuntimeEnvironment.getApplication(), "", "");
        OfferWall.setPoints(99);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlotDetail.class)
                .putExtra("packageName", "com.zalraro.aztecsun");
        ActivityController<SlotDetail> c = Robolectric.buildActivity(SlotDetail.class, intent).setup();
        SlotDetail detail = c.get();
        assertEquals("Aztec Sun", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.description)).getText().toString()
                .startsWith("\"May the sun shine on you!\""));

        ImageView shot = detail.findViewById(R.id.screenshot);
        View left = detail.findViewById(R.id.left_arrow);
        View right = detail.findViewById(R.id.right_arrow);
        // Three screenshots wrap around: left from the first goes to the third, and right from the
        // third comes back to the first.
        assertEquals(R.drawable.as_screenshot_1, LobbyTest.res(shot));
        left.performClick();
        assertEquals(R.drawable.as_screenshot_3, LobbyTest.res(shot));
        left.performClick();
        assertEquals(R.drawable.as_screenshot_2, LobbyTest.res(shot));
        right.performClick();
        assertEquals(R.drawable.as_screenshot_3, LobbyTest.res(shot));
        right.performClick();
        assertEquals(R.drawable.as_screenshot_1, LobbyTest.res(shot));

        View free = detail.findViewById(R.id.free_slot_button);
        View buy = detail.findViewById(R.id.buy_button);
        // 99 points show buy and 100 show the free slot, so 100 points is where the offer changes.
        assertTrue(buy.getVisibility() == View.VISIBLE && free.getVisibility() == View.GONE); // 99 points
        OfferWall.setPoints(100);
        c.pause().resume();
        assertTrue(free.getVisibility() == View.VISIBLE && buy.getVisibility() == View.GONE);
        // With no points, a free slot count of 1 still offers the free slot; taking it back to 0
        // offers the purchase again.
        OfferWall.setPoints(0);
        db.adjustFreeSlotCount(1);
        c.pause().resume();
        assertTrue(free.getVisibility() == View.VISIBLE && buy.getVisibility() == View.GONE);
        db.adjustFreeSlotCount(-1);
        c.pause().resume();
        assertTrue(buy.getVisibility() == View.VISIBLE && free.getVisibility() == View.GONE);

        // Buying opens the market page for com.zalraro.aztecsun and finishes the detail screen.
        buy.performClick();
        Intent store = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zalraro.aztecsun", store.getDataString());
        assertTrue(detail.isFinishing());
    }
}
