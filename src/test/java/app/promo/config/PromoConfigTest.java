package app.promo.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.hlzj.vivo.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class PromoConfigTest {

    /**
     * The promo config asset (its name is the hidden setting name; test asset 00000041 holds the XML
     * base64-encoded twice) fills the config map; the splash view then shows the health advice.
     * The asset loader names its packed file after the channel's digits, so the test gives the app a
     * numeric channel under the hidden meta-data key. The typed settings sit under hidden XML tags,
     * so the test turns the advice lines on itself.
     */
    @Test
    public void loadsItsXmlAssetAndBuildsTheHealthAdviceView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle metaData = new Bundle();
        metaData.putString(StringDecoder.decode(new byte[]{}, 153), "1001");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        PromoConfig.instance = new PromoConfig();
        PromoConfig config = PromoConfig.getInstance();
        config.loadConfig(activity);
        assertEquals("7", config.getConfigValue("build"));
        assertEquals("cn", config.getConfigValue("region"));

        config.setEnableStats(true);
        View view = config.createView(activity, false);
        List<String> texts = new ArrayList<>();
        collectTexts(view.findViewById(R.id.yop), texts);
        assertTrue(texts.contains(activity.getString(R.string.g6t)));
        assertTrue(texts.contains(activity.getString(R.string.jg8)));
        assertEquals(View.VISIBLE, view.findViewById(R.id.l8_).getVisibility());

        config.setShowBadge(false); // the health advice lines off: they stay hidden once the view is shown
        view = config.createView(activity, false);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        texts.clear();
        collectTexts(view.findViewById(R.id.yop), texts);
        assertFalse(texts.contains(activity.getString(R.string.jg8)));
        assertFalse(texts.contains(activity.getString(R.string.k7p)));
    }

    /** The remote config's groups and their options, found by group and key whatever their case. */
    @Test
    public void remoteConfigParsesItsGroupsAndOptions() throws Exception {
        JSONObject option = new JSONObject()
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 110), "volume")
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 28), "80")
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 67), "Volume")
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 68), 2);
        JSONObject group = new JSONObject()
                .put(StringDecoder.decode(new byte[]{}, 161), "Sound")
                .put(StringDecoder.decode(new byte[]{}, 186), true)
                .put(StringDecoder.decode(new byte[]{}, 126), new JSONArray().put(option));
        JSONObject json = new JSONObject()
                .put(StringDecoder.decode(new byte[]{}, 147), true)
                .put(StringDecoder.decode(new byte[]{}, 214), new JSONArray().put(group))
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 233), true)
                .put(StringDecoder.decode(new byte[]{}, 61), new JSONArray().put(new JSONObject()))
                .put(StringDecoder.decode(new byte[]{}, 143), true)
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 142), new JSONArray().put(new JSONObject()))
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 205), true)
                .put(StringDecoder.decode(new byte[]{}, 55), 1);

        RemoteConfig config = RemoteConfig.fromJson(json.toString());
        assertNotNull(config);
        assertTrue(config.enabled);
        assertEquals(1, config.getGroups().size());
        RemoteConfig.ConfigOption found = config.findOption("sound", "VOLUME");
        assertEquals("80", found.getValue());
        assertEquals("Volume", found.getLabel());
        assertEquals(2, found.getOrder());
        assertEquals("Sound", found.getGroup());
        assertNull(config.findOption("sound", "brightness"));
        assertNull(RemoteConfig.fromJson("{}"));
    }

    /**
     * XmlValueMap reads a flat document into its map. ConfigParser's tags and encoding are hidden
     * names, so it runs through a document up to them and keeps it as the last one read.
     */
    @Test
    public void xmlValueMapAndConfigParserReadXml() {
        String xml = "<config><appId>1001</appId><channel>test</channel></config>";
        XmlValueMap map = XmlValueMap.fromXml(xml);
        assertEquals("1001", map.valueOr("appId", ""));
        assertEquals("test", map.valueOr("channel", ""));
        assertEquals("none", map.valueOr("missing", "none"));
        assertNull(XmlValueMap.fromXml("not xml"));

        ConfigParser parser = new ConfigParser();
        parser.parse(xml);
        assertEquals(xml, parser.lastXml);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
