/*
 * Holds one shared instance, obtained through ClassSingleton, that finds an ad token and hands it
 * to ConfigValueReader when AdManager is ready. It looks for the token first in the ad manager's
 * remote config and then in stored preferences. It also posts the app name, id and source to a URI
 * from DeviceInfoHelper on a background task and saves the reply in preferences. The configs map
 * is filled from XML asset files only on the first loadConfigFiles call, and a RemoteConfig is
 * cached on first request.
 */
package ad.open.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import app.ads.core.sdk.AdManager;
import app.ads.core.sdk.EventTracker;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.dispatch.singleton.ClassSingleton;
import app.facade.ConfigFacade;
import app.network.http.HttpHelper;
import app.network.http.HttpResult;
import app.promo.config.RemoteConfig;
import app.services.registry.ServiceLocator;
import app.services.registry.api.AdSender;
import app.ad.log.Logger;
import app.ad.log.SpHelper;
import app.ad.log.StringCodec;
import app.task.executor.Task;
import app.task.executor.TaskExecutor;

import com.deviceinfo.DeviceInfoHelper;
import com.adsdk.ConfigValueReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AdConfig2 extends ClassSingleton {
    /**
     * Keys are lower-cased by loadConfigFiles; the first file naming a key wins, and later files
     * with the same key are skipped.
     */
    public HashMap<String, String> configs;
    /**
     * Stays null until getAdHandler fills it.
     */
    public RemoteConfig adHandler;
    /**
     * Set before reading starts, so a failed read is never retried.
     */
    public boolean loaded;

    public AdConfig2() {
        StringDecoder.decode(new byte[]{}, 173);
        this.configs = new HashMap<String, String>();
        this.adHandler = null;
        this.loaded = false;
    }

    /**
     * Casts the instance ClassSingleton returns for this class, so callers share configs,
     * adHandler and loaded.
     */
    public static AdConfig2 getConfig() {
        return (AdConfig2) ClassSingleton.getInstance(AdConfig2.class);
    }

    /**
     * Returns true only when resolveToken finds a non-empty token and AdManager reports ready;
     * otherwise ConfigValueReader is left untouched.
     */
    public boolean applyIfPresent() {
        boolean r = false;
        String token = this.resolveToken();
        boolean hasToken = !TextUtils.isEmpty(token);
        if (hasToken && AdManager.getInstance().isReady()) {
            ConfigValueReader.setToken(token);
            r = true;
        }
        return r;
    }

    /**
     * The request runs on TaskExecutor, so this returns before any reply arrives; paramContext is
     * not used.
     */
    public void reportStatus(Context paramContext) {
        EventTracker.postEventName(StringDecoder.decode(new byte[]{}, 222));
        String uri = DeviceInfoHelper.callSignedApi(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 102));
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 169), Base64CipherKt.decryptBase64(new byte[]{}, 16) + uri);
        JSONObject params = new JSONObject();
        try {
            // A JSONException is ignored, so the request still goes out with whatever fields were
            // put before the failure.
            params.put(StringDecoder.decode(new byte[]{}, 251), DeviceInfoHelper.getAppName()).put(StringDecoder.decode(new byte[]{}, 151), DeviceInfoHelper.getAppId()).put(Base64CipherKt.decryptBase64(new byte[]{}, 109), DeviceInfoHelper.getDeviceSource());
        } catch (JSONException e) {
        }
        // The encoded JSON is appended straight to the URI, and postString gets an empty body.
        String str = uri + StringCodec.encode(params.toString());
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void doWork() {
                String payload = str;
                HttpHelper helper = new HttpHelper();
                HttpResult result = helper.postString(payload, "");
                EventTracker.postEventName(Base64CipherKt.decryptBase64(new byte[]{}, 135));
                String output = result.getContent();
                // The reply content is stored whatever it holds, with no check of the result.
                SpHelper.putString4(StringDecoder.decode(new byte[]{}, 192), Base64CipherKt.decryptBase64(new byte[]{}, 217), output);
            }
        });
    }

    /**
     * Looks for the token in the remote config's source first, then in a stored preference, and
     * returns an empty string if both are empty. The map records which fallbacks were taken and is
     * sent as an event whenever ServiceLocator.adSender is set, so every call also reports.
     */
    public final String resolveToken() {
        RemoteConfig handler = AdManager.getInstance().getRemoteConfig();
        HashMap<String, String> hashMap = new HashMap<>();
        String token = "";
        // A null handler leaves the token empty, which sends the lookup to the stored value.
        if(handler != null){token = handler.getSource();}
        hashMap.put(StringDecoder.decode(new byte[]{},54),StringDecoder.decode(new byte[]{},114));
        if (TextUtils.isEmpty(token)) {
            hashMap.put(StringDecoder.decode(new byte[]{},94),StringDecoder.decode(new byte[]{},163));
            token = SpHelper.getString(Base64CipherKt.decryptBase64(new byte[]{},50),StringDecoder.decode(new byte[]{},171),"");
        }
        if (TextUtils.isEmpty(token)) {hashMap.put(StringDecoder.decode(new byte[]{},177),Base64CipherKt.decryptBase64(new byte[]{},124));}
        AdSender sender = ServiceLocator.adSender;
        if(sender != null){sender.event2(AdManager.getInstance().getContext(),Base64CipherKt.decryptBase64(new byte[]{},190),hashMap);}
        return token;
    }

    // Reads key/value pairs from the XML files of the configured asset folder, once.
    public void loadConfigFiles(Context ctx) {
        // Because loaded is set before the try, an exception stops the remaining files and later
        // calls still return at once, keeping a partial map.
        if (this.loaded) {return;}
        this.loaded = true;
        this.configs.clear();
        try {
            String localset = ConfigFacade.getInstance().getDefaultSetting(StringDecoder.decode(new byte[]{},80));
            AssetManager assets = ctx.getAssets();
            // The folder comes from ConfigFacade's default setting; a null or empty listing leaves
            // configs empty.
            String[] confs = assets.list(localset);
            if (confs != null && confs.length > 0) {
                for (String item : confs) {
                    if (!item.endsWith(Base64CipherKt.decryptBase64(new byte[]{},52))) {continue;}
                    InputStream in = assets.open(localset + Base64CipherKt.decryptBase64(new byte[]{},184) + item);
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder docb = dbf.newDocumentBuilder();
                    Document doc = docb.parse(in);
                    Element rootNode = doc.getDocumentElement();
                    if (rootNode != null) {
                        String keyStr = null;
                        Element keyElement = (Element) rootNode.getElementsByTagName(StringDecoder.decode(new byte[]{},22)).item(0);
                        if (keyElement != null) {
                            keyStr = keyElement.getTextContent();
                        }
                        // Only the first key and value elements under the root are used; a file
                        // with no key, or with a key already seen ignoring case, adds nothing. For
                        // example, files keyed "Foo" then "foo" keep the value of whichever is
                        // listed first.
                        if (keyStr != null && !this.configs.containsKey(keyStr.toLowerCase())) {
                            Element valueElement = (Element) rootNode.getElementsByTagName(Base64CipherKt.decryptBase64(new byte[]{},129)).item(0);
                            if (valueElement != null) {
                                this.configs.put(keyStr.toLowerCase(), valueElement.getTextContent());
                            }
                        }
                    }
                }
            }
        } catch (IOException ex) {
        } catch (ParserConfigurationException ex) {
        } catch (SAXException ex) {
        }
    }

    public RemoteConfig getAdHandler(Context ctx) {
        // If RemoteConfig.load returns null, the load is tried again on the next call.
        if (this.adHandler == null) {this.adHandler = RemoteConfig.load(ctx);}
        return this.adHandler;
    }
}
