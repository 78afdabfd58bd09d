/*
 * Checks the monthly spending limit for a minor's paid orders. Paid results add up to a total that
 * is kept both in memory and in the limiter's preferences, while an unpaid result adds nothing. A
 * check that would cross the limit returns true and shows a tip dialog on the main looper. For an
 * adult age level, a fresh limiter lets a large amount through.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.jh.hlzj.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.core.sdk.AdManager;
import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class UsageLimiterTest {

    /**
     * The price goes into the retry-count field and the result code tells paid from unpaid; the
     * limiter reads the amount from that field, as the totals below show (4 × 5000 = 20000).
     */
    private static PayConfig paid(int price, int resultCode) {
        PayConfig config = new PayConfig();
        config.setRetryCount(price);
        config.setResultCode(resultCode);
        return config;
    }

    @Test
    public void aMinorOverTheMonthlyLimitGetsTheTipAndPaidOrdersAddUp() {
        PayTests.newPayManager();
        PayTests.setAgeLevel("12");
        AdManager.getInstance().setCurrentActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        UsageLimiter limiter = new UsageLimiter();
        // A name unique to this run gives the limiter a preferences file with no total left from
        // another run.
        limiter.init("limits-" + System.nanoTime());
        for (int i = 0; i < 4; i++) {
            // Each check happens before its order is added, so the last one asks about 15000 +
            // 5000; a total of exactly 20000 is still allowed.
            assertFalse(limiter.checkLimit(5000));
            limiter.onUsage(paid(5000, 0));
        }
        limiter.onUsage(paid(5000, 1)); // not paid: not counted
        assertEquals(20000, limiter.getUsedAmount());
        // The same total is stored under the limiter's key, not only held in memory.
        assertEquals(20000, limiter.prefs.getInt(StringDecoder.decode(new byte[]{}, 34), 0));

        // 20000 + 100 crosses the limit, so the check returns true and posts the tip; idling the
        // main looper lets the dialog show.
        assertTrue(limiter.checkLimit(100));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertFalse(((TextView) tip.findViewById(R.id.tv_content)).getText().toString().isEmpty());
        tip.findViewById(R.id.tv_OK).performClick();
        assertFalse(tip.isShowing());

        PayTests.setAgeLevel("18");
        // A fresh limiter under a new name starts at zero, and at the adult level even 50000
        // passes.
        UsageLimiter adult = new UsageLimiter();
        adult.init("limits-" + System.nanoTime());
        assertFalse(adult.checkLimit(50000));
    }
}
