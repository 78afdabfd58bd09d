/*
 * Exercises the ad UI pieces on Robolectric. It checks that IdProvider keeps or renews a cached id
 * by its stored times, and that AdListAdapter binds its rows. It also checks that AdDialog shows
 * its content with feedback tags, one of which opens a FeedbackDialog. The item helper builds the
 * JSON that AdItem and AdModel are made from. PlainAdDialog is the smallest AdDialog subclass that
 * can be shown, and it records feedback visibility changes.
 */
package com.vivo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.content.AdContentView;
import com.vivo.ad.content.AdListAdapter;
import com.vivo.ad.dialog.AdDialog;
import com.vivo.ad.idcache.IdProvider;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.FeedbackDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.crypto.text.codec.impl.StringCipher;

@RunWith(RobolectricTestRunner.class)
public class AdDialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Nested items go under subItems as a JSON array; with no arguments the array is empty.
     */
    private static JSONObject item(String title, String description, JSONObject... subItems) throws Exception {
        return new JSONObject().put("title", title).put("description", description).put("subItems", new JSONArray(subItems));
    }

    /** An ad dialog as a subclass lays it out: its root is the content, nothing more. */
    static class PlainAdDialog extends AdDialog {
        final List<Boolean> feedbackShown = new ArrayList<>();

        PlainAdDialog(Context context, AdModel model) {
            // Every argument but the context, the model and the position id is null or 0.
            super(context, model, null, null, "pos-1", null, null, 0);
        }

        @Override
        public void initAdLayout() {
            // Showing rootLayout itself puts whatever the base class adds to it on screen; the
            // dialog test reads the tags as its first child.
            setContentView(rootLayout);
        }

        @Override
        public void initContent() {
        }

        @Override
        public void onFeedbackVisibilityChanged(boolean visible) {
            // Keeps each change in order, so the test can see a show followed by a hide.
            feedbackShown.add(visible);
        }
    }

    /** The keys the id and its times are written under differ from those they are read under (hidden names). */
    @Test
    public void idIsKeptWhileYoungAndRenewedWhenOld() {
        SharedPreferences prefs = app.getSharedPreferences("ids", Context.MODE_PRIVATE);
        // With empty prefs the first call makes a new id and saves it.
        String made = IdProvider.getId(app, prefs);
        assertEquals(made, prefs.getString(StringDecoder.decode(new byte[0], 151), null));

        long now = System.currentTimeMillis();
        prefs.edit().putString(Base64CipherKt.decryptBase64(new byte[0], 221), "cached")
                .putLong(StringDecoder.decode(new byte[0], 35), now - 20_000_000L).commit(); // past the refresh time
        // 20,000,000 ms is about 5.6 hours: the id is refreshed but kept, so the cached value
        // comes back and its time is rewritten to now or later.
        assertEquals("cached", IdProvider.getId(app, prefs));
        assertTrue(prefs.getLong(StringDecoder.decode(new byte[0], 239), 0) >= now);

        prefs.edit().putLong(StringDecoder.decode(new byte[0], 35), now - 30_000_000L).commit(); // past the max age
        // At 30,000,000 ms, about 8.3 hours, the cached id is dropped and a different one is made.
        assertNotEquals("cached", IdProvider.getId(app, prefs));
    }

    @Test
    public void listBindsItsRowsAndTheLoadMoreRow() throws Exception {
        AdListAdapter adapter = new AdListAdapter(app);
        ArrayList<AdItem> items = new ArrayList<>();
        items.add(new AdItem(item("Not interested", "hide this ad", item("Seen too often", ""))));
        items.add(new AdItem(item("Report", "")));
        adapter.setItems(items, 0);
        adapter.setLoadMoreEnabled(true);

        // getView returns the row view; its tag is the ViewHolder the adapter filled.
        AdListAdapter.ViewHolder first = (AdListAdapter.ViewHolder) adapter.getView(0, null, null).getTag();
        assertEquals("Not interested", first.title.getText().toString());
        assertEquals(View.VISIBLE, first.description.getVisibility());
        assertEquals(View.VISIBLE, first.arrow.getVisibility());
        assertEquals(View.VISIBLE, first.divider.getVisibility());
        // The first row has a description and sub-items, and shows its description, arrow and
        // divider; the row root itself takes no clicks.
        assertFalse(first.root.isClickable());

        View row = adapter.getView(1, null, null);
        AdListAdapter.ViewHolder last = (AdListAdapter.ViewHolder) row.getTag();
        // Row 1 does not show its item's "Report" but a fixed string. The row is clickable and has
        // no description, and its divider is INVISIBLE, so it keeps its space without being drawn.
        assertEquals(StringCipher.decode(new byte[]{}, 19), last.title.getText().toString());
        assertTrue(last.root.isClickable());
        assertEquals(View.GONE, last.description.getVisibility());
        assertEquals(View.INVISIBLE, last.divider.getVisibility());
        assertEquals(row, adapter.getView(1, row, null)); // a recycled row is bound again
    }

    @Test
    public void dialogShowsItsAdAndFeedbackTagsThatOpenTheFeedbackDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlainAdDialog dialog = new PlainAdDialog(activity, new AdModel(item("Game", "play now", item("Not interested", ""))));
        dialog.show();
        assertTrue(dialog.isShowing());
        // anchorView's first child is the AdContentView, whose first child shows the model's
        // title.
        assertEquals("Game", ((TextView) ((AdContentView) dialog.anchorView.getChildAt(0)).getChildAt(0)).getText().toString());

        LinearLayout tags = (LinearLayout) dialog.rootLayout.getChildAt(0);
        // Three tags; the one at index 1 carries a fixed label and, when clicked, opens a
        // FeedbackDialog of type 1.
        assertEquals(3, tags.getChildCount());
        assertEquals(StringCipher.decode(new byte[]{}, 124), ((TextView) tags.getChildAt(1)).getText().toString());
        tags.getChildAt(1).performClick();
        FeedbackDialog feedback = (FeedbackDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, feedback.getType());
        assertTrue(feedback.isShowing());
        feedback.dismiss();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's show and dismiss messages
        // The hook saw the feedback dialog shown and then dismissed.
        assertEquals(List.of(true, false), dialog.feedbackShown);
    }
}
