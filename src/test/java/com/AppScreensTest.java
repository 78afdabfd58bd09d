/*
 * Starts several of the app's activities under Robolectric and drives them through their views,
 * web view shadows and dialogs, checking what each reports. The agreement reports to
 * PermissionHelper's callback, the survey to ResultDispatcher's listener, and the reward page
 * through its activity result. The reports list collects whatever callbacks deliver. tearDown
 * clears both singletons' hooks so a later activity doesn't report into a finished test's list.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jh.hlzj.vivo.R;
import com.vivo.unionsdk.WebTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.cdkey.ui.ResultDispatcher;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.launch.LaunchHelper;
import app.permission.PermissionHelper;

/** The app's own screens, each started under Robolectric from the manifest with its resources. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * Holds strings from the agreement callback and booleans from the survey listener, hence
     * Object.
     */
    private final List<Object> reports = new ArrayList<>();

    @After
    public void tearDown() {
        // The helper is a singleton, so a callback left here would outlive this test.
        PermissionHelper.getInstance(RuntimeEnvironment.getApplication()).callback = null;
        ResultDispatcher.getInstance().setListener(null);
    }

    /**
     * Assumes the view is a TextView; any other view fails with a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The agreement shows its text and opens its links in the web screen; agreeing reports agreed,
     * closing and then refusing reports closed.
     */
    @Test
    public void agreementReportsAgreedOrClosed() {
        PermissionHelper helper = PermissionHelper.getInstance(RuntimeEnvironment.getApplication());
        // The callback is a plain field on the singleton, set directly.
        helper.callback = new PermissionHelper.Callback() {
            @Override
            public void onAgreed() {
                reports.add("agreed");
            }

            @Override
            public void onClosed() {
                reports.add("closed");
            }
        };
        Activity agreement = Robolectric.buildActivity(com.ralmevio.dialog.AgreementDialogActivity.class).setup().get();
        assertEquals(agreement.getString(R.string.iz3), text(agreement, R.id.va8));
        assertEquals(agreement.getString(R.string.ko7) + agreement.getString(R.string.six), text(agreement, R.id.f6x));
        // The clickable span over characters 7 to 8 is a link in the agreement text; clicking it
        // should start the web screen.
        TextView content = agreement.findViewById(R.id.va8);
        ((Spanned) content.getText()).getSpans(7, 8, ClickableSpan.class)[0].onClick(content);
        // Takes the intent the span's click started, which names the web screen's class.
        Intent page = shadowOf(agreement).getNextStartedActivity();
        assertEquals(com.velnelin.webview.RewardWebActivity.class.getName(), page.getComponent().getClassName());
        // Agreeing reports once, marks the helper agreed and finishes the screen.
        agreement.findViewById(R.id.grp).performClick();
        assertEquals(List.of("agreed"), reports);
        assertTrue(helper.isAgreed());
        assertTrue(agreement.isFinishing());

        // A second agreement screen on the same helper: refusing here must undo the earlier
        // agreement.
        Activity again = Robolectric.buildActivity(com.ralmevio.dialog.AgreementDialogActivity.class).setup().get();
        // Closing doesn't finish at once; it opens a confirm dialog showing its own message.
        again.findViewById(R.id.voy).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.r66), ((TextView) confirm.findViewById(R.id.ctl)).getText().toString());
        // The negative button confirms the refusal, which reports closed, clears the agreed state
        // and finishes.
        confirm.findViewById(R.id.btn_negative).performClick();
        assertEquals(List.of("agreed", "closed"), reports);
        assertFalse(helper.isAgreed());
        assertTrue(again.isFinishing());
    }

    /** The notice panel shows the text it was started with and closes on a touch outside it. */
    @Test
    public void noticeShowsItsTextAndClosesOnAnOutsideTouch() {
        // The notice text arrives as an intent extra under a decoded key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.selnedor.NoticeActivity.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 126), "Server maintenance at 02:00");
        Activity notice = Robolectric.buildActivity(com.selnedor.NoticeActivity.class, intent).setup().get();
        assertEquals("Server maintenance at 02:00", text(notice, R.id.auy));
        assertFalse(notice.isFinishing());
        // An ACTION_OUTSIDE touch is enough; coordinates play no part.
        notice.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(notice.isFinishing());
    }

    /** The survey loads its address; leaving it unanswered dispatches false, the page's answer dispatches its result. */
    @Test
    public void surveyLoadsItsUrlAndDispatchesTheResult() throws Exception {
        // The dispatcher's results are booleans, added to reports as they come.
        ResultDispatcher.getInstance().setListener(reports::add);
        // A loopback address; the shadow web view records the URL without fetching it.
        String url = "http://127.0.0.1:9/survey.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.talrora.SurveyActivity.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 42), url);
        ActivityController<com.talrora.SurveyActivity> unanswered = Robolectric.buildActivity(com.talrora.SurveyActivity.class, intent).setup();
        WebView web = unanswered.get().findViewById(R.id.f0b);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Mixed content is refused on the survey page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // Pausing with no answer from the page dispatches false.
        unanswered.pause();
        assertEquals(List.of(false), reports);

        ActivityController<com.talrora.SurveyActivity> answered = Robolectric.buildActivity(com.talrora.SurveyActivity.class, intent).setup();
        // The bridge is looked up under its registered name and called by reflection, since its
        // class isn't referenced directly.
        Object bridge = shadowOf((WebView) answered.get().findViewById(R.id.f0b)).getJavascriptInterface(StringDecoder.decode(new byte[]{}, 47));
        bridge.getClass().getMethod("showDescription", String.class).invoke(bridge, Base64CipherKt.decryptBase64(new byte[]{}, 247));
        answered.pause();
        // The answered survey's pause dispatches true, after the earlier false.
        assertEquals(List.of(false, true), reports);
    }

    /** The survey follows links within its own site; another site isn't loaded into the page that has the bridge. */
    @Test
    public void surveyLoadsNoOtherSite() {
        String url = "http://127.0.0.1:9/survey.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.talrora.SurveyActivity.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 42), url);
        WebView web = Robolectric.buildActivity(com.talrora.SurveyActivity.class, intent).setup().get().findViewById(R.id.f0b);
        // Only the effect is checked: another site's URL is not loaded into this web view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A page on the same host is loaded in place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:9/next.html");
        assertEquals("http://127.0.0.1:9/next.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Both auth dialogs open with their close buttons, ignore back, and close on their buttons. */
    @Test
    public void authDialogsOpenAndBlockBack() {
        Activity first = Robolectric.buildActivity(com.auth.AuthDialogActivity.class).setup().get();
        // Back is ignored, so the screen stays open.
        first.onBackPressed();
        assertFalse(first.isFinishing());
        // Only the close button finishes the first dialog.
        first.findViewById(R.id.ier).performClick();
        assertTrue(first.isFinishing());

        // A second class of the same name in another package, which behaves the same way.
        Activity second = Robolectric.buildActivity(com.melvara.AuthDialogActivity.class).setup().get();
        second.onBackPressed();
        assertFalse(second.isFinishing());
        assertEquals(second.getString(R.string.got_it), text(second, R.id.j_z));
        second.findViewById(R.id.j_z).performClick();
        assertTrue(second.isFinishing());
    }

    /** A wrong password leaves the debug panel hidden and says so. */
    @Test
    public void debugScreenStaysLockedOnAWrongPassword() throws Exception {
        Class.forName("host.game.GameActivity"); // the game's native library, which the config values come from
        // The flag is static, so it is reset first; it stays false unless the password is
        // accepted.
        LaunchHelper.started = false;
        Activity debug = Robolectric.buildActivity(com.SolteFen.ooo.debug.DebugActivity.class).setup().get();
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.k8f)).setText("wrong");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Base64CipherKt.decryptBase64(new byte[]{}, 42), ShadowToast.getTextOfLatestToast());
        assertFalse(LaunchHelper.started);
        // The panel is INVISIBLE, not GONE, while locked.
        assertEquals(View.INVISIBLE, debug.findViewById(R.id.zh5).getVisibility());
    }

    /** Opens the reward page at the given address, as the game's intent does. */
    private static com.velnelin.webview.RewardWebActivity openRewardPage(String url) {
        // The address goes in as an extra under a decoded key, and setup runs the full
        // create-to-resume path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.velnelin.webview.RewardWebActivity.class)
                .putExtra(Base64CipherKt.decryptBase64(new byte[]{}, 117), url);
        return Robolectric.buildActivity(com.velnelin.webview.RewardWebActivity.class, intent).setup().get();
    }

    /** The reward page loads from its address; the page's reward call sets the result the game reads. */
    @Test
    public void rewardPageLoadsAndReturnsTheReward() {
        String url = "http://127.0.0.1:9/reward.html";
        com.velnelin.webview.RewardWebActivity page = openRewardPage(url);
        // The activity exposes its web view as a field.
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        com.velnelin.webview.RewardWebActivity.JsBridge bridge = (com.velnelin.webview.RewardWebActivity.JsBridge)
                shadowOf(page.webView).getJavascriptInterface(Base64CipherKt.decryptBase64(new byte[]{}, 120));
        assertNotNull(bridge);
        bridge.giveReward("100 coins");
        // The reward call finishes with result code 2 and puts the reward text in the result
        // intent.
        assertEquals(2, shadowOf(page).getResultCode());
        assertEquals("100 coins", shadowOf(page).getResultIntent().getStringExtra(Base64CipherKt.decryptBase64(new byte[]{}, 134)));
    }

    /** One image of the page failing to load leaves the page shown, with no error layout. */
    @Test
    public void rewardPageKeepsThePageWhenOnlyAnImageFails() {
        String url = "http://127.0.0.1:9/reward.html";
        com.velnelin.webview.RewardWebActivity page = openRewardPage(url);
        // The failing request is for url + ".png", not the page itself, and the error passed is
        // null.
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, WebTest.request(url + ".png", false), null);
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        // The error layout stays GONE and the page URL is unchanged.
        assertEquals(View.GONE, page.errorLayout.getVisibility());
    }

    /** A download dialog put away with the back key doesn't keep the next download from asking. */
    @Test
    public void rewardPageAsksAgainAfterADownloadDialogIsBackedOutOf() {
        com.velnelin.webview.RewardWebActivity page = openRewardPage("http://127.0.0.1:9/reward.html");
        // Starting a download makes the page ask in a dialog.
        shadowOf(page.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:9/a.apk", "", "", "", 1);
        Dialog first = ShadowDialog.getLatestDialog();
        // Backing out dismisses the dialog; idling lets the dismissal finish.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        shadowOf(page.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:9/b.apk", "", "", "", 1);
        // A fresh, showing dialog proves the backed-out one no longer blocks the next request.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A link to another site (web addresses start with a hidden prefix) leaves the reward page for the browser. */
    @Test
    public void rewardPageSendsOtherSitesOut() {
        com.velnelin.webview.RewardWebActivity page = openRewardPage("http://127.0.0.1:9/reward.html");
        // The other site's address is the decoded web prefix plus a host; the page must return
        // true and start an activity with it as the data.
        String other = Base64CipherKt.decryptBase64(new byte[]{}, 134) + "other.example/page";
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, other));
        assertEquals(other, shadowOf(page).getNextStartedActivity().getDataString());
    }
}
