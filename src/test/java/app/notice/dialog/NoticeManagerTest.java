/*
 * Drives NoticeManager inside a Robolectric activity and checks which notice dialogs appear and in
 * what order. The test first writes the frequency marks into SpHelper storage, then hands the
 * manager a JSON result holding four notices. Each dialog is awaited by advancing the main looper
 * and read back through ShadowDialog. Clicking a dialog's confirm button leads to the next notice
 * that is due. AdManager's current activity is the shared state, and it is put back after the
 * test.
 */
package app.notice.dialog;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.jh.hlzj.vivo.R;

import java.time.Duration;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ad.log.SpHelper;
import app.ads.core.sdk.AdManager;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {

    /**
     * Captured when the instance is built, before the test replaces it, so tearDown can hand the
     * AdManager singleton back the activity it held for other tests.
     */
    private final Activity previous = AdManager.getInstance().getCurrentActivity();

    @After
    public void tearDown() {
        AdManager.getInstance().setCurrentActivity(previous);
    }

    /** A notice whose fields sit under the hidden keys NoticeManager reads; button kind 2 goes on to the next one. */
    private static JSONObject notice(String key, int level, int rule) throws Exception {
        // The same key is written under two fields. Level, rule and button kind go in as strings,
        // so the manager must read numbers from text.
        return new JSONObject()
                .put(decryptBase64(new byte[]{}, 148), key)
                .put(decryptBase64(new byte[]{}, 0), key)
                .put(decode(new byte[]{}, 96), "Title " + key)
                .put(decryptBase64(new byte[]{}, 49), "Text of notice " + key)
                .put(decode(new byte[]{}, 158), String.valueOf(level))
                .put(decryptBase64(new byte[]{}, 237), String.valueOf(rule))
                .put(decode(new byte[]{}, 226), "2");
    }

    private static Dialog shownAfterASecond() {
        // Runs every main-looper task due within 1.1 s, so a dialog posted with a delay of up to
        // that long is showing by the time the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Returns whatever dialog was shown last, new or not; callers compare it with an earlier
        // one to tell whether a new dialog appeared.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Highest level first; a once-only notice already shown and a daily one shown today are passed over
     * (the marks are read under their hidden keys), a daily one last shown yesterday comes again.
     */
    @Test
    public void showsNoticesByLevelAndHonoursTheFrequencyRules() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().setCurrentActivity(activity);
        // The marks are day-of-year numbers, so yesterday is simply today minus one.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Daily notice b is marked as shown today, so it is skipped.
        SpHelper.putInt2(NoticeManager.getTag(), decode(new byte[]{}, 196) + "b", today);
        // Once-only notice c is flagged as already shown, so it is skipped.
        SpHelper.putBoolean2(NoticeManager.getTag(), decode(new byte[]{}, 204) + "c", true);
        // Daily notice d was last shown yesterday, so it is due again.
        SpHelper.putInt2(NoticeManager.getTag(), decode(new byte[]{}, 196) + "d", today - 1);

        // Listed out of level order on purpose. Sorted by level this gives a (3), b (2, skipped
        // today), c (1, already shown), d (0), so only a and then d should appear.
        JSONArray notices = new JSONArray().put(notice("c", 1, 1001)).put(notice("a", 3, 1001))
                .put(notice("d", 0, 1002)).put(notice("b", 2, 1002));
        // The notice list sits two levels down: an object with two true flags wraps a nested
        // object that holds the array.
        JSONObject result = new JSONObject()
                .put(decryptBase64(new byte[]{79, 108, 85, 121, 87, 122, 86, 55, 70, 71, 65, 74, 97, 103, 56, 61, 10}, 86), true)
                .put(decryptBase64(new byte[]{}, 146), true)
                .put(decode(new byte[]{}, 68), new JSONObject().put(decode(new byte[]{}, 137), notices));

        // Baseline, so a dialog left over from earlier is not taken for the first notice.
        Dialog before = ShadowDialog.getLatestDialog();
        NoticeManager manager = new NoticeManager();
        // The manager takes the serialized string, not the JSONObject.
        manager.processNextNotice(result.toString());
        Dialog first = shownAfterASecond();
        assertNotSame(before, first);
        assertEquals("Title a", ((TextView) first.findViewById(R.id.login_notice_title)).getText().toString());
        assertEquals("Text of notice a", ((TextView) first.findViewById(R.id.login_notice_tip)).getText().toString());
        // The confirm label comes from a string resource, not from the notice's own fields.
        assertEquals(activity.getString(R.string.v3), ((TextView) first.findViewById(R.id.login_notice_confirm)).getText().toString());

        first.findViewById(R.id.login_notice_confirm).performClick();
        Dialog second = shownAfterASecond();
        // The click dismissed the first dialog before d's dialog came up.
        assertFalse(first.isShowing());
        assertEquals("Title d", ((TextView) second.findViewById(R.id.login_notice_title)).getText().toString());

        second.findViewById(R.id.login_notice_confirm).performClick();
        // No third dialog appears: b and c are skipped and the list is used up, so the latest
        // dialog is still the second.
        assertSame(second, shownAfterASecond());
        assertFalse(second.isShowing());
    }
}
