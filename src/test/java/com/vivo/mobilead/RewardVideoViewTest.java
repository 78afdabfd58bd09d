/*
 * Robolectric tests drive a reward-video page built from a small JSON template and one parsed ad
 * item, then check the callbacks it sends and the state of its views. open() registers a 10 s
 * shadow video, builds the template, parses the ad, attaches listeners that append to events, sets
 * the ad data and drains the main looper. The tests then move the looper clock with play() and
 * read views by name through view() and callback counts through count(). playDuration must be set
 * before open(), since it is read while the ad JSON is built.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.vaf.widget.VideoControlBar;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.crypto.text.StringDecoder;
import codec.text.runtime.strings.decoder.TextDecoder;

/** The reward-video page on a template, with an ad item from the ad-list parser and a 10 s video. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {
    /**
     * ShadowMediaPlayer finds media info by this data source, so the template's src and the
     * registered source must be this same value.
     */
    private static final String VIDEO = "http://127.0.0.1/reward.mp4";
    /**
     * The skip button and the countdown are looked up by these names, so the template and every
     * lookup must use the same constants.
     */
    private static final String SKIP_BUTTON = TextDecoder.decode(new byte[]{}, 197);
    private static final String COUNTDOWN = StringDecoder.decode(new byte[]{}, 124);

    /**
     * The listeners append here; count() and await() read it. JUnit makes a new instance for each
     * test, so it starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private AdContainer container;
    private RewardVideoView page;
    /**
     * This is written into adInfo. It stays 0 unless a test sets it first; with 0, "show" is
     * already recorded when open() returns, and with 1 it comes only after one second of play.
     */
    private int playDuration;

    /**
     * Builds {"type": type, "attrs": {"name": name, ...}} from key/value pairs. For example,
     * node("NText", "skip-tap", "action", a) gives attrs {"name":"skip-tap","action":a}. An odd
     * number of attrs throws ArrayIndexOutOfBoundsException, and a key that is not a String throws
     * ClassCastException.
     */
    static JSONObject node(String type, String name, Object... attrs) throws Exception {
        JSONObject a = new JSONObject().put("name", name);
        for (int i = 0; i < attrs.length; i += 2) {
            a.put((String) attrs[i], attrs[i + 1]);
        }
        return new JSONObject().put("type", type).put("attrs", a);
    }

    @Before
    public void setUp() throws Exception {
        // The application context is set before any ad view is built; this runs before each test.
        AppContextManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the page on a video that stalls from 2 s for the given time (0: no stall). */
    private void open(int stallMs) throws Exception {
        open(stallMs, "{\"endCardText\":\"End\"}");
    }

    private void open(int stallMs, String extra) throws Exception {
        // 10000 ms long with no preparation delay, so the 10 s figures in the tests come from
        // here.
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(10000, 0);
        if (stallMs > 0) {
            // Stalls playback at 2000 ms for stallMs. With 20000, the stall outlasts the rest of
            // an 11 s run.
            video.scheduleBufferUnderrunAtOffset(2000, stallMs);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), video);
        // Four children: the video bar, the skip button, the countdown, and a tappable text whose
        // action is set in its attrs.
        JSONObject template = node("FrameLayout", "root").put("children", new JSONArray()
                .put(node("VideoControlBar", TextDecoder.decode(new byte[]{}, 121), "src", VIDEO))
                .put(node("NText", SKIP_BUTTON))
                .put(node("NText", COUNTDOWN))
                .put(node("NText", "skip-tap", "action", TextDecoder.decode(new byte[]{}, 55))));
        container = new AdContainer(activity, template);
        // The skip and reward timing comes from adInfo. The first test expects the countdown to
        // read 6 at 2 s (8 maxSkipSeconds minus 2), the skip button to change between 2 s and 3 s
        // (30 percent of 10 s), and the reward by 8 s.
        JSONObject ad = new JSONObject("{\"id\":\"r1\",\"adType\":9,\"ctaText\":\"Get\","
                + "\"appInfo\":{\"packageName\":\"com.example.game\",\"score\":4.5},\"extra\":" + extra + ","
                + "\"adInfo\":{\"skipDelayPercent\":30,\"skipSeconds\":5,\"maxSkipSeconds\":8,\"progressVisible\":true,\"playDuration\":" + playDuration + "}}");
        // The parser's result is cast to a typed list, hence the unchecked warning; listAnswer
        // wraps the single ad as a one-item answer.
        @SuppressWarnings("unchecked")
        AdItem item = ((List<AdItem>) new AdListParser(9, 0).parse(AdParsersTest.listAnswer(1, ad))).get(0);
        // Both listeners are attached before setAdData, so a show reported while the data is set
        // is still recorded.
        page = new RewardVideoView(activity, container, 0);
        activity.setContentView(page);
        page.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            // An exposure off the main looper is stored as a different string, so count("show")
            // counts only main-thread calls.
            public void onAdShow() { events.add(Looper.myLooper() == Looper.getMainLooper() ? "show" : "show off main"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onRewardVerify() { events.add("reward"); }
        });
        page.setMediaListener(new MediaListener() {
            public void onVideoStart() { }
            public void onVideoPlay() { }
            public void onVideoPause() { }
            public void onVideoCompletion() { events.add("completion"); }
            // The error code becomes part of the event, which lets a test check for a specific
            // code.
            public void onVideoError(VivoAdError error) { events.add("error " + error.getCode()); }
            public void onVideoCached() { }
        });
        page.setAdData(item, null, "src", 0, 1);
        // Runs the tasks that setAdData posted, so the video is already playing when open()
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewBase view(String name) {
        // Searches the container's virtual view tree by name.
        return ((IContainer) container.getView()).getVirtualView().findViewBaseByName(name);
    }

    private void play(int seconds) {
        // Moves Robolectric's main-looper clock forward and runs every task due in that time; the
        // shadow player's position advances with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The close dialog's buttons: go on, then close. */
    private static ViewGroup closeDialog() {
        // The first child of the latest dialog's content frame holds the buttons: child 0 goes on,
        // child 1 closes.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Counts only exact matches, so "show off main" never counts as "show".
     */
    private int count(String event) {
        int n = 0;
        for (String e : events) {
            n += e.equals(event) ? 1 : 0;
        }
        return n;
    }

    /** Runs the main looper until the event came n times (the exposure check polls on its own thread). */
    private void await(String event, int n) throws InterruptedException {
        // Waits at most 250 × 20 ms = 5 s and stops early once n is reached. It does not fail by
        // itself; the caller's assertion does.
        for (int i = 0; i < 250 && count(event) < n; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void playsCountsDownOffersSkipAfterItsDelayAndRewardsOnce() throws Exception {
        open(0);
        // Playback has started once open() has drained the looper.
        assertTrue(((VideoControlBar) view(TextDecoder.decode(new byte[]{}, 121))).isPlaying());
        assertTrue(events.contains("show"));
        play(2);
        String countdown = ((NativeText) view(COUNTDOWN)).getText().toString();
        // At 2 s the countdown reads 6.
        assertEquals(StringDecoder.decode(new byte[]{}, 39) + 6 + StringDecoder.decode(new byte[]{}, 154), countdown);
        // Before the skip delay the skip button has one visibility value, and after 3 s it has
        // another.
        assertEquals(2, view(SKIP_BUTTON).getVisibility());
        play(1);
        assertEquals(1, view(SKIP_BUTTON).getVisibility());
        assertEquals(0, count("reward"));
        // At 8 s the reward has come exactly once.
        play(5);
        assertEquals(1, count("reward"));
        // At 11 s, past the 10 s end, completion is reported and the reward is not repeated.
        play(3);
        assertEquals(1, count("completion"));
        assertEquals(1, count("reward"));

        // After completion, back closes the page without a dialog and finishes the activity.
        page.onBackPressed();
        assertEquals(1, count("close"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStalledVideoIsReportedAndEndsThePage() throws Exception {
        // A 20 s stall from 2 s keeps the video from reaching its end within 11 s of play.
        open(20000);
        play(11);
        // The stall is reported as error 40221, no reward is given and playback is stopped.
        assertTrue(events.contains("error 40221"));
        assertEquals(0, count("reward"));
        assertFalse(((VideoControlBar) view(TextDecoder.decode(new byte[]{}, 121))).isPlaying());
    }

    @Test
    public void skipBeforeTheRewardAsksWithTheCloseDialog() throws Exception {
        open(0);
        play(4);
        // At 4 s, still before the reward, the skip tap opens the close dialog instead of closing.
        view("skip-tap").click(0, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup dialog = closeDialog();
        // Going on resumes the video and leaves the activity open.
        dialog.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((VideoControlBar) view(TextDecoder.decode(new byte[]{}, 121))).isPlaying());
        assertFalse(activity.isFinishing());

        view("skip-tap").click(0, 0, 0, 0);
        dialog = closeDialog();
        // Closing from the dialog sends one close, no reward, and finishes the activity.
        dialog.getChildAt(1).performClick();
        assertEquals(1, count("close"));
        assertEquals(0, count("reward"));
        assertTrue(activity.isFinishing());
        page.onDestroy();
    }

    @Test
    public void withoutEndCardTextTheResumedVideoStillRewards() throws Exception {
        // The extra object has no endCardText.
        open(0, "{}");
        // Calling onResume while the video already plays must not stop it from reaching the reward
        // and completion.
        page.onResume();
        play(11);
        assertTrue(events.contains("show"));
        assertEquals(1, count("reward"));
        assertEquals(1, count("completion"));
    }

    @Test
    public void theExposureOnceTheVideoMovesReachesTheHostOnTheMainThread() throws Exception {
        // Delays the exposure until the video has moved.
        playDuration = 1;
        open(0);
        // Nothing is shown while the position is still 0.
        assertEquals(0, count("show"));
        play(1);
        await("show", 1);
        assertEquals(1, count("show"));
    }

    @Test
    public void aVideoRestartedBeforeItMovedReportsOneExposurePerStart() throws Exception {
        playDuration = 1;
        open(0);
        // Losing focus and reporting play state 1 stop the first start before it has moved;
        // onResume starts it again while the first check is still polling.
        page.onWindowFocusChanged(false);
        page.videoListener.onPlayStateChanged(1);
        page.onResume(); // restarts the video while the first check still polls
        shadowOf(Looper.getMainLooper()).idle();
        play(1);
        await("show", 2);
        // The extra half second lets a late, duplicated exposure arrive, so the count of two is
        // final.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count("show"));
    }

    @Test
    public void aStallEndingBehindTheCloseDialogGoesOnFromWhereItWas() throws Exception {
        open(0);
        play(4);
        view("skip-tap").click(0, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The stop comes while the close dialog is open.
        page.onWindowFocusChanged(false);
        page.videoListener.onPlayStateChanged(1);
        ViewGroup dialog = closeDialog();
        dialog.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoControlBar bar = (VideoControlBar) view(TextDecoder.decode(new byte[]{}, 121));
        assertTrue(bar.isPlaying());
        // Going on resumes at 4000 ms, where playback stopped, rather than from the start.
        assertEquals(4000, bar.getPosition());
    }
}
