/*
 * Runs the game's payments and the exit, more-games and certification hooks as one singleton.
 * Startup has an order: applicationAttachBaseContext loads class names and channel keys from XML
 * assets, computes marketType and creates plugins, and then init, reached through
 * activityOnCreate, creates the channels and starts those whose attribute is not 1. An order goes
 * through processPayment, which checks the limiter, the price and the channel on the main thread
 * before calling the channel's pay. Results return through dispatchPayResult to the listeners.
 * Server-side orders arrive through handleProfile and scheduleOrder. Activity lifecycle calls are
 * passed only to channels that are already initialized.
 */
package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.deviceinfo.DeviceInfoHelper;
import com.jh.hlzj.vivo.R;
import com.talletra.plugin.base.PayPlugin;
import com.talletra.pay.base.PayChannel;
import com.config.ConfigStore;
import com.qq.e.base.IInApp;
import com.pay.PaySdk;
import com.payment.vivo.VivoPayChannel;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.ad.log.MainHandler;
import app.ad.log.SpHelper;
import app.ad.log.MmkvStore;
import app.ad.log.Logger;
import app.ad.log.MainThread;
import app.ad.log.AssetLoader;
import app.ad.log.SystemUtils2;
import app.dispatch.singleton.ClassSingleton;
import app.ad.util.DensityUtils;
import app.services.registry.ServiceLocator;
import app.task.executor.TaskExecutor;
import app.stats.SdkEntry;
import app.ads.core.sdk.AdManager;
import app.promo.config.PromoConfig;
import app.facade.ConfigFacade;
import app.data.model.entity.Settings2;
import app.data.model.entity.Profile;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PayManager extends ClassSingleton {

    /**
     * Static lists shared by every instance. loadConfigXml clears and refills them, and
     * loadPlugins and init only read them, so the config must be loaded before either of those
     * runs or they create nothing.
     */
    public final static List<String> pluginClassNames = new ArrayList<String>();
    public final static List<String> payClassNames = new ArrayList<String>();
    /**
     * Channel key from each XML resource mapped to its market type, which is 1 when the resource
     * has no market-type node. A later resource with the same key overwrites an earlier one.
     */
    public final HashMap<String, Integer> payTypeMap = new HashMap<String, Integer>();
    /**
     * Set by computeMarketType, and 0 when no channel key was configured. getDefaultPayType
     * returns it in place of any default below 10.
     */
    public int marketType = 0;
    public final List<PayChannel> payChannels = new ArrayList<PayChannel>();
    public final List<PayPlugin> payPlugins = new ArrayList<PayPlugin>();
    /**
     * Orders from scheduleOrder that came while no finish listener was set. setFinishListener
     * delivers them in arrival order and then empties the list.
     */
    public final List<PayConfig> pendingConfigs = new ArrayList<PayConfig>();
    /**
     * openExitGame uses openExitGameCallback first and exitGameFallback second. The exit dialog's
     * confirm button uses primaryCallback first and secondaryCallback second.
     */
    public Runnable exitGameFallback = null;
    public Runnable openExitGameCallback = null;
    public Runnable moreGameCallback = null;
    public Runnable certificationCallback = null;
    public Runnable secondaryCallback = null;
    public Runnable primaryCallback = null;
    public Runnable privilegeCallback = null;
    public Runnable privilegeReadyCallback = null;
    /**
     * A defaultPayType of 0 means not resolved yet, and a selectedPayType of -1 means the game has
     * not chosen a type. getDefaultPayType resolves lazily from these two.
     */
    public int defaultPayType = 0;
    public int selectedPayType = -1;
    /**
     * The last URL given to downloadFile, so that repeated setSelectedPayType calls with the same
     * config value do not download the file again.
     */
    public String lastDownloadUrl = "";
    /**
     * Each one-time flag is set inside a lock before its work begins, so a second call skips the
     * work even if the first call failed partway through.
     */
    public boolean initialized = false;
    public boolean configLoaded = false;
    public boolean pluginsLoaded = false;
    public OnPayAgentListener payAgentListener = null;
    public OnFinishListener finishListener = null;
    /**
     * The certification flow is active when this is positive. Once it reaches 2,
     * setCertificationState no longer changes it.
     */
    public int certificationState = 0;
    public String logTag = StringDecoder.decode(new byte[]{}, 186);
    /**
     * A value of 0 means it has not been read from the key-value store yet, so getCachedPayType
     * loads it on demand.
     */
    public int cachedPayType;

    public boolean isCertificationActive() {
        return certificationState > 0;
    }

    /**
     * ClassSingleton keeps one object per class, and the cast relies on it returning the object it
     * created for PayManager.
     */
    public static PayManager getInstance() {
        return (PayManager) ClassSingleton.getInstance(PayManager.class);
    }

    /**
     * Returns the manifest meta-data value with its first three characters removed when it is
     * longer than three. For example, a value of "abc12345" becomes "12345". Null, empty and short
     * values come back unchanged.
     */
    public String getMetaValue(String key) {
        String temp = SystemUtils2.getMetaDataValue(AdManager.getInstance().getContext(), key);
        return !TextUtils.isEmpty(temp) && temp.length() > 3 ? temp.substring(3) : temp;
    }

    /**
     * Called on a worker thread from setSelectedPayType. It connects with a 15-second connect
     * timeout and picks a file name, first from the URL, then from a response header if one
     * matches. It streams the body into that file under path. Every failure is caught and logged,
     * so callers never see an exception. Both streams are closed in the finally block.
     */
    public void downloadFile(String path, String strPath) {
        System.currentTimeMillis();
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(strPath);
            URLConnection uConnection = url.openConnection();
            uConnection.setConnectTimeout(15 * 1000); // max time for connection is 15s.
            uConnection.connect();

            int fileLength = 0;
            // The name is the text after the last occurrence of a decoded delimiter. If the
            // delimiter is absent, lastIndexOf gives -1, and adding 1 keeps the whole URL as the
            // name for the check below to accept or reject.
            String fileName = strPath.substring(strPath.lastIndexOf(Base64CipherKt.decryptBase64(new byte[]{}, 134)) + 1);
            String disKey = Base64CipherKt.decryptBase64(new byte[]{}, 93);
            String disField = uConnection.getHeaderField(disKey);
            if (disField != null) {
                String regStr = Base64CipherKt.decryptBase64(new byte[]{}, 194);
                Pattern pattern = Pattern.compile(regStr);
                Matcher mat = pattern.matcher(disField);
                // extracting file name.
                if (mat.find()) {
                    // Group 1 of the first match replaces the name taken from the URL. Without a
                    // header or a match, the URL name stays.
                    fileName = mat.group(1);
                }
            }
            // Returns before anything is read when the name is not one plain file name. A name
            // such as "../x" or "a/b" fails, which keeps the written file directly inside path.
            if (!isPlainFileName(fileName)) {
                return;
            }
            input = uConnection.getInputStream();
            fileLength = uConnection.getContentLength();
            // Throws only when both the length is unknown and the stream is null. A stream whose
            // length is -1 is still copied. The thrown exception goes to the catch below and is
            // logged.
            if (fileLength <= 0 && input == null) {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 33));
            }
            File cacheDir = new File(path);
            if (!cacheDir.exists()) {
                // The result of mkdirs is not checked. If the directory still does not exist, the
                // FileOutputStream below throws, and the catch logs it.
                cacheDir.mkdirs();
            }
            // FileOutputStream opens in truncate mode, so a file of the same name from an earlier
            // download is overwritten.
            output = new FileOutputStream(path + StringDecoder.decode(new byte[]{}, 181) + fileName);
            int len = 0;
            byte[] data = new byte[1024];
            // Copies in 1 KB chunks until read returns -1. The content length is used only in the
            // check above.
            while ((len = input.read(data)) != -1) {
                output.write(data, 0, len);
            }
        } catch (Exception e) {
            Logger.logMessage(logTag, "downloadFile: " + e.getMessage());
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * File.getName returns the last path segment, so it equals the input only when the input has
     * no separator. For example, "report.txt" passes and "dir/report.txt" gives "report.txt" and
     * fails. "." and ".." are excluded separately because they contain no separator. A null name
     * returns false.
     */
    private static boolean isPlainFileName(String fileName) {
        return fileName != null
                && fileName.equals(new File(fileName).getName())
                && !".".equals(fileName)
                && !"..".equals(fileName);
    }

    /**
     * Logs each configured class name, or a single line for a list that is empty. loadConfigXml
     * calls it after every load that found resources.
     */
    public final void logClassNames() {
        if (!payClassNames.isEmpty()) {
            for (String str : payClassNames) {
                Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 249) + str);
            }
        } else {
            Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 177));
        }
        if (!pluginClassNames.isEmpty()) {
            for (String str : pluginClassNames) {
                Logger.logDebug(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 189) + str);
            }
        } else {
            Logger.logDebug(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 116));
        }

    }

    /**
     * Read by both show and dismiss, but assigned only inside runnables posted to the main thread.
     */
    public ProgressDialog progressDialog = null;

    /**
     * Returns at once while a dialog is showing. Otherwise it posts to the main thread, where
     * nothing is shown if there is no current activity. One of two title and message pairs is
     * chosen by comparing the device country code with a decoded value.
     */
    public void showProgress() {
        if ((null != progressDialog) && (progressDialog.isShowing()))
            return;
        Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 116));
        MainThread.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (null != AdManager.getInstance().getActivity()) {
                    String country = DeviceInfoHelper.getCountryCode();
                    String cacheCountry = Base64CipherKt.decryptBase64(new byte[]{}, 159);
                    if (!country.equals(cacheCountry)) {
                        progressDialog = ProgressDialog.show(AdManager.getInstance().getActivity(),
                                Base64CipherKt.decryptBase64(new byte[]{}, 135), Base64CipherKt.decryptBase64(new byte[]{}, 106));
                    } else {
                        progressDialog = ProgressDialog.show(AdManager.getInstance().getActivity(),
                                StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 183));
                    }
                }
            }
        });
    }

    public void dismissProgress() {
        // When the field is null, this check lets the call through, and the posted runnable just
        // clears the field.
        if ((null != progressDialog) && (!progressDialog.isShowing()))
            return;
        Logger.logDebug(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 96));
        MainThread.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // The field is checked again inside the runnable because it may have changed
                // between posting and running.
                if (null != progressDialog)
                    progressDialog.dismiss();
                progressDialog = null;

            }
        });
    }

    /**
     * Runs at most once per instance, under the instance lock. Each name is loaded with this
     * class's loader and built through its no-argument constructor, and only PayPlugin subclasses
     * are kept. Any load or construction failure is swallowed, so a missing class drops only that
     * plugin. payPlugins keeps the order of pluginClassNames.
     */
    public void loadPlugins() {
        synchronized (PayManager.this) {
            if (!pluginsLoaded) {
                pluginsLoaded = true;
                for (String str : pluginClassNames) {
                    PayPlugin pp = null;
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        Class<?> clazz = classLoader.loadClass(str);
                        if (PayPlugin.class.isAssignableFrom(clazz)) {
                            pp = (PayPlugin) clazz.newInstance();
                            payPlugins.add(pp);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public Context getAppContext() {
        return AdManager.getInstance().getContext();
    }

    public void setSecondaryCallback(Runnable runnable) {
        secondaryCallback = runnable;
    }

    public void runSecondaryCallback() {
        if (null != secondaryCallback) {
            secondaryCallback.run();
        }
    }

    /**
     * Only the first channel of the given type is tried, and the call returns false when no
     * channel has that type. resolvePayType and getMarketPayType are built on this.
     */
    public boolean initChannelOfType(int payType) {
        for (PayChannel pc : payChannels) {
            if (pc.getPayType() == payType) {
                return initChannel(pc);
            }
        }

        return false;
    }

    /**
     * An initialized channel reports to PaySdk, with its fee info once setup has finished and an
     * empty string before that, and the method returns true. Otherwise it scans the plugins and
     * refuses while an uninitialized plugin of the same type exists. If none does, it starts the
     * channel's own init with the app context and returns that result.
     */
    public final boolean initChannel(PayChannel pc) {

        if (pc.isInited()) {
            if (pc.isInitFinished()) {
                PaySdk.xZiTwqZwn(pc.getPayType(), pc.getFeeInfoString());
            } else {
                PaySdk.xZiTwqZwn(pc.getPayType(), "");
            }
            return true;
        }
        // A channel still served by an uninitialized plugin is not initialized here
        Iterator<PayPlugin> ir;
        for (ir = payPlugins.iterator(); ir.hasNext(); ) {
            PayPlugin p = ir.next();
            if (p.isInited()) {
                // Initialized plugins are dropped through the iterator, which avoids
                // ConcurrentModificationException. The list stays shorter afterwards, so later
                // calls to applicationOnCreate and this scan skip those plugins.
                ir.remove();
                continue;
            } else {
                if (p.getPayType() == pc.getPayType()) {
                    return false;
                }
            }
        }

        return pc.init(AdManager.getInstance().getContext());
    }

    /**
     * Clears the class-name lists and the key map first, so each load replaces the previous one.
     * Each resource string is parsed as XML, and only the first element of each tag name is read.
     * An exception stops the loop but keeps what was already collected. A non-numeric market type
     * throws NumberFormatException, a RuntimeException, and ends the loop there. Returns early,
     * without logging the class names, when no resource is found.
     */
    public final void loadConfigXml(Context context) {
        payClassNames.clear();
        pluginClassNames.clear();
        payTypeMap.clear();
        try {
            String xmlPath = ConfigFacade.getInstance().getDefaultSetting(Base64CipherKt.decryptBase64(new byte[]{}, 210));
            List<String> temp = AssetLoader.listResources(context, xmlPath);
            if (null == temp || temp.size() == 0) {
                Logger.logDebug(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 84));
                return;
            }
            Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 162) + temp.size());
            for (String str : temp) {
                // getBytes uses the platform's default charset, which the parser then decodes.
                ByteArrayInputStream vStream = new ByteArrayInputStream(str.getBytes());
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(vStream);

                String xml_node_key = "";
                String xml_node_channel = StringDecoder.decode(new byte[]{}, 244);
                String xml_node_pluginclassname = StringDecoder.decode(new byte[]{}, 219);
                String xml_node_channelkey = Base64CipherKt.decryptBase64(new byte[]{}, 136);
                String xml_node_market_type = StringDecoder.decode(new byte[]{}, 174);
                // Reset for every resource, so a resource without a market-type node maps its key
                // to 1 rather than to the previous resource's value.
                int markType = 1;

                Element rootElement = doc.getDocumentElement();
                if (null == rootElement) {
                    continue;
                }

                Element fromElement = (Element) rootElement.getElementsByTagName(xml_node_channel).item(0);
                // contains keeps each class name once even when several resources name the same
                // class.
                if (null != fromElement && !payClassNames.contains(fromElement.getTextContent()))
                    payClassNames.add(fromElement.getTextContent());

                fromElement = (Element) rootElement.getElementsByTagName(xml_node_pluginclassname).item(0);
                if (null != fromElement && !pluginClassNames.contains(fromElement.getTextContent()))
                    pluginClassNames.add(fromElement.getTextContent());

                fromElement = (Element) rootElement.getElementsByTagName(xml_node_channelkey).item(0);
                if (null != fromElement)
                    xml_node_key = fromElement.getTextContent();

                fromElement = (Element) rootElement.getElementsByTagName(xml_node_market_type).item(0);
                if (null != fromElement && null != fromElement.getTextContent() && fromElement.getTextContent().length() > 0) {
                    markType = Integer.parseInt(fromElement.getTextContent());
                }

                // A key is stored only when the channel-key node exists and is non-empty.
                // Resources without one add class names but no market type.
                if (xml_node_key.length() > 0) {
                    payTypeMap.put(xml_node_key, markType);
                }
            }

        } catch (IOException e) {
            Logger.logMessage(logTag, StringDecoder.decode(new byte[]{}, 130) + e.getMessage());
        } catch (ParserConfigurationException e) {
            Logger.logMessage(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 106) + e.getMessage());
        } catch (SAXException | RuntimeException e) {
            Logger.logMessage(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 18) + e.getMessage());
        }
        logClassNames();
    }

    /**
     * Like the other lifecycle forwarders, this sends the call only to channels that have been
     * initialized. Channels still waiting for init miss these events.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (PayChannel pc : payChannels) {
            if (pc.isInited())
                pc.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        // On a later onCreate after init, an activity implementing IInApp has its launch intent
        // replayed to the channels as a new intent. The init call below does nothing by then.
        if (initialized && activity.getIntent() != null) {
            if (activity instanceof IInApp) {
                activityOnNewIntent(activity.getIntent());
            }
        }
        init(activity);
    }

    public void activityOnDestroy(Activity activity) {
        for (PayChannel pc : payChannels) {
            if (pc.isInited())
                pc.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (PayChannel pc : payChannels) {
            if (pc.isInited())
                pc.onNewIntent(intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (PayChannel pc : payChannels) {
            if (pc.isInited())
                pc.onPause(activity);
        }

        // Pausing resets the DataManager, and resume asks it to retry its pending work, so the two
        // calls form a pair around the activity's visible time.
        DataManager.getInstance().reset();
    }

    public void activityOnResume(Activity activity) {
        for (PayChannel pc : payChannels) {
            if (pc.isInited())
                pc.onResume(activity);
        }

        DataManager.getInstance().retryPending();
    }

    public void activityOnStart(Activity activity) {
        for (PayChannel pc : payChannels) {
            if (pc.isInited())
                pc.onStart(activity);
        }
    }

    /**
     * The order matters: initConfig fills pluginClassNames, loadPlugins reads them, and only then
     * can each plugin receive attachBaseContext.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        initConfig(application);
        loadPlugins();
        for (PayPlugin pp : payPlugins) {
            pp.attachBaseContext(application, base);
        }
    }

    /**
     * Runs once under the instance lock. computeMarketType must follow loadConfigXml because it
     * reads the payTypeMap that the load fills.
     */
    public void initConfig(Context context) {
        synchronized (PayManager.this) {
            if (!configLoaded) {
                configLoaded = true;
                loadConfigXml(context);
                computeMarketType();
                Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 205) + marketType);
            }
        }
    }

    /**
     * Only plugins still in payPlugins get onCreate, and initChannel removes plugins that have
     * finished init.
     */
    public void applicationOnCreate(Application application) {
        for (PayPlugin pp : payPlugins) {
            pp.onCreate(application);
        }
    }

    public Application getApplication() {
        return AdManager.getInstance().getApplication();
    }

    /**
     * If no default is set yet but a type was selected, it resolves that type now. resolvePayType
     * may return 0, in which case the default stays 0 and is tried again on the next call. A
     * non-zero market type then wins over any default below 10: with marketType 3, a default of 5
     * gives 3 while a default of 11 gives 11.
     */
    public int getDefaultPayType() {
        if (0 == defaultPayType) {
            if (selectedPayType > 0) {
                setDefaultPayType(resolvePayType(selectedPayType));
            }
        }
        if (getMarketType() != 0 && defaultPayType < 10) {
            return getMarketType();
        }
        return defaultPayType;
    }

    public int getMarketType() {
        return marketType;
    }

    /**
     * Runs once under the instance lock. It creates the configured channels by reflection, as
     * loadPlugins does, and silently skips classes that fail. Channels with attribute 1 are not
     * initialized here, but later through initChannelOfType or processPayment. It then starts the
     * DataManager schedule, sets up SpHelper and tells the ad sender whether a special pay type is
     * present.
     */
    public void init(Context context) {

        synchronized (PayManager.this) {
            if (!initialized) {
                initialized = true;
                usageLimiter.init(StringDecoder.decode(new byte[]{-111, -8, -97, -2, -109, -10, -87, -39, -72, -63, -98, -20,
                        -119, -22, -123, -9, -109}, 231));
                int init = 0;
                for (String str : payClassNames) {
                    PayChannel pc = null;
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        Class<?> clazz = classLoader.loadClass(str);
                        if (PayChannel.class.isAssignableFrom(clazz)) {
                            pc = (PayChannel) clazz.newInstance();
                            payChannels.add(pc);
                        }
                    } catch (Exception e) {
                    }
                }

                for (PayChannel pc : payChannels) {
                    if (pc.getPayAttribute() != 1) {
                        initChannel(pc);
                    } else {
                        if (init == 0)
                            init = 1;
                    }
                }

                DataManager.getInstance().scheduleStart(context);
                SpHelper.init(getAppContext());
                if (null != ServiceLocator.adSender) {
                    final boolean ifSpec = hasSpecialPayType(payChannels);
                    ServiceLocator.adSender.setSpecialFlag(ifSpec);
                }
            }
        }
    }

    /**
     * Returns true if any channel's type is 104, 106, 107 or 113, and false for a null or empty
     * list.
     */
    public final boolean hasSpecialPayType(List<PayChannel> payChannels) {
        if (null == payChannels || payChannels.size() == 0) {
            return false;
        }
        for (int i = 0; i < payChannels.size(); i++) {
            int payType = payChannels.get(i).getPayType();
            if (payType == 104 || payType == 106 || payType == 107 || payType == 113) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the stored type only while the field is 0. A stored 0 therefore causes the store to be
     * read again on every call.
     */
    public int getCachedPayType() {
        if (0 == cachedPayType) {
            cachedPayType = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 242), 0);
        }
        return cachedPayType;
    }

    /**
     * onInitPayAgentFinish is called for each initialized channel, either from setPayAgentListener
     * or notifyPayAgentInit. onPayFinish is called for results whose channel is 1 or 2.
     */
    public static interface OnPayAgentListener {

        public void onInitPayAgentFinish(PayChannel pc);

        public void onPayFinish(PayConfig config);
    }

    /**
     * Reports first; reportPay sends stats only when the result code is 0. For channel 1, it posts
     * the listener callback, and it also posts a second payment attempt through payListener when
     * certification is active, the order was not paid and its attribute is 1. Channel 2 posts only
     * the listener callback. Any other channel value reaches no listener. The limiter is updated
     * on the calling thread for every result.
     */
    public void dispatchPayResult(PayConfig config) {
        Logger.logInfo(logTag, StringDecoder.decode(new byte[]{}, 104));
        reportPay(config);
        Runnable run = null;
        if (config.getChannel() == 1) {
            run = new Runnable() {
                public void run() {
                    if (PayManager.this.payAgentListener != null) {
                        PayManager.this.payAgentListener.onPayFinish(config);
                    }
                    if (isCertificationActive() && config.getResultCode() != 0 && config.getPayAttribute() == 1) {
                        payListener.onPriv(config);
                    }
                }
            };
            MainThread.runOnMainThread(run);
        } else if (config.getChannel() == 2) {
            run = new Runnable() {
                public void run() {
                    if (PayManager.this.payAgentListener != null) {
                        PayManager.this.payAgentListener.onPayFinish(config);
                    }
                }
            };
            MainThread.runOnMainThread(run);
        }
        if (null != usageLimiter)
            usageLimiter.onUsage(config);
    }

    /**
     * Only paid results (code 0) are sent. The price goes both in yuan (cents divided by 100, so
     * 600 becomes 6.0) and in cents, with a count of 1 and the pay type. Any Throwable from the
     * stats call is caught so that dispatching can continue.
     */
    public void reportPay(PayConfig config) {
        Logger.logInfo(logTag, StringDecoder.decode(new byte[]{}, 147) + config.getResultCode());
        if (config.getResultCode() == 0) {
            try {
                SdkEntry.getInstance().pay((float) config.getRetryCount() / 100, config.getReturnUrl(), 1, config.getRetryCount(), config.getPayType());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Handles orders that come from handleProfile rather than from the game. The stats report runs
     * 4 seconds later on the main handler, whatever happens to the listener. On the main thread,
     * the order goes to finishListener, or is queued when no listener is set, and is then passed
     * to PaySdk in map form.
     */
    public void scheduleOrder(final PayConfig config) {
        Logger.logInfo(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 162));
        MainHandler.postDelayed(new Runnable() {
            public void run() {
                reportPay(config);
            }
        }, 4000);
        MainThread.runOnMainThread(new Runnable() {
            public void run() {
                if (null != finishListener) {
                    finishListener.onFinish(config);
                } else {
                    pendingConfigs.add(config);
                }

                PaySdk.gRkGE(PayConfig.toMap(config));
            }
        });
    }

    // Maps a requested pay type to the type of an initialized channel, 0 if none is available
    public int resolvePayType(int payType) {
        if (0 == payType || 1 == payType) {
            return getMarketPayType();

        } else if (2 == payType) {
            if (initChannelOfType(1))
                return 1;
        } else if (3 == payType) {
            if (initChannelOfType(3))
                return 3;
        } else if (4 == payType) {
            if (initChannelOfType(5))
                return 5;
        } else if (5 == payType) {
            if (initChannelOfType(6))
                return 6;
        } else if (6 == payType) {
            if (initChannelOfType(7))
                return 7;
        } else if (8 == payType) {
            if (initChannelOfType(2))
                return 2;
        } else if (10 == payType) {
            if (!initChannelOfType(10))
                return 0;
            return 10;
        } else if (11 == payType) {
            if (initChannelOfType(11))
                return 11;
        } else if (12 == payType) {
            if (initChannelOfType(marketType))
                return marketType;
            return getMarketPayType();
        } else if (13 == payType) {
            if (initChannelOfType(13))
                return 13;
            return getMarketPayType();
        } else if (14 == payType) {
            return 10;
        }
        return 0;
    }

    /**
     * Returns marketType only when a channel of that type is initialized or starts now, and 0
     * otherwise.
     */
    public final int getMarketPayType() {
        if (initChannelOfType(marketType)) {
            return marketType;
        }
        return 0;
    }

    // Takes the first configured type other than 10, 11 and 13; otherwise derives it from those
    public final void computeMarketType() {
        if (payTypeMap.isEmpty()) {
            marketType = 0;
            return;
        }
        // HashMap iteration order is unspecified, so when several keys map to types outside 10, 11
        // and 13, which one becomes the market type is not tied to XML order.
        Iterator iterator = payTypeMap.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Integer value = payTypeMap.get(key);
            // The Integer is unboxed for each comparison. A key mapped to 3 ends the search at
            // once with marketType 3.
            if (value != 13 && value != 11 && value != 10) {
                marketType = value;
                return;
            }
        }

        boolean isFreezeType = false;
        // Reached only when every value is 10, 11 or 13. For example, {a:10, b:11} gives 13,
        // {a:11} gives 11, and {a:13} alone gives 0.
        if (payTypeMap.containsValue(10) && payTypeMap.containsValue(11)) {
            isFreezeType = true;
        }
        if (isFreezeType) {
            marketType = 13;
        } else if (payTypeMap.containsValue(11)) {
            marketType = 11;
        } else if (payTypeMap.containsValue(10)) {
            marketType = 10;
        } else {
            marketType = 0;
        }
    }

    public void setDefaultPayType(int defaultPayType) {
        this.defaultPayType = defaultPayType;
    }

    /**
     * Returns the first channel of the type in list order, or null when there is none.
     */
    public PayChannel findChannel(int payType) {
        for (PayChannel pc : payChannels) {
            if (pc.getPayType() == payType)
                return pc;
        }
        return null;
    }

    /**
     * Runs entirely on the main thread. The pay type is cached before any check, so even a
     * rejected order updates it. Checks run in order: limiter, price, channel, and then whether
     * the channel is initialized. Each failure sets result code 1 and dispatches at once. Only an
     * order that passes every check reaches the channel's pay.
     */
    public void processPayment(final PayConfig config) {
        MainThread.runOnMainThread(new Runnable() {

            public void run() {
                // getRetryCount returns the order's price in cents, so both the limiter and the
                // check for a price of zero or less work on the price.
                int retryCount = config.getRetryCount();
                int payType = config.getPayType();
                setCachedPayType(payType);

                if (usageLimiter != null && usageLimiter.checkLimit(retryCount)) {
                    Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 123) + (retryCount));
                    config.setResultCode(1);
                    config.setResultMessage(StringDecoder.decode(new byte[]{}, 249));
                    dispatchPayResult(config);
                    return;
                }
                if (retryCount <= 0) {
                    Logger.logDebug(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 145) + (retryCount));
                    config.setResultCode(1);
                    config.setResultMessage(StringDecoder.decode(new byte[]{}, 109));
                    dispatchPayResult(config);
                    return;
                }

                PayChannel pc = findChannel(payType);
                if (null == pc || pc.getPayType() == 0) {
                    Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 84) + (null != pc ? pc.getPayType() : ""));
                    config.setResultCode(1);
                    config.setResultMessage(Base64CipherKt.decryptBase64(new byte[]{}, 125));
                    dispatchPayResult(config);
                    return;
                }

                // Set before the init check, so a rejected order also carries the channel's type
                // and attribute in its result.
                config.setPayInfo(pc);
                if (!pc.isInited()) {
                    Logger.logDebug(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 46));
                    // Init is started here, but this order still fails. The call does not retry,
                    // so the game has to order again once the channel is ready.
                    pc.init(AdManager.getInstance().getContext());
                    config.setResultCode(1);
                    config.setResultMessage(Base64CipherKt.decryptBase64(new byte[]{}, 77));
                    dispatchPayResult(config);
                    return;
                }

                Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 58) + (config.getReturnUrl()));
                Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 132) + (pc.getPayType()));
                pc.pay(AdManager.getInstance().getActivity(), config);
            }
        });
    }

    /**
     * Only a change of type triggers resolution on the main thread, and the result is stored only
     * when it differs from getDefaultPayType, which may itself set the default. The configured
     * download URL is checked on every call: when it is non-empty and differs from the last one,
     * the file is fetched on the task executor.
     */
    public void setSelectedPayType(int payType) {
        if (selectedPayType != payType) {
            selectedPayType = payType;
            MainThread.runOnMainThread(new Runnable() {
                public void run() {
                    int temp = resolvePayType(payType);
                    if (temp != getDefaultPayType()) {
                        setDefaultPayType(temp);
                    }
                }
            });
        }
        final String url = ConfigStore.getValue(Base64CipherKt.decryptBase64(new byte[]{}, 103));
        if (url.length() > 0 && !lastDownloadUrl.equals(url)) {
            lastDownloadUrl = url;
            TaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    downloadFile(getApplication().getFilesDir().getAbsolutePath(), url);
                }
            });
        }
    }

    /**
     * Writes to the store when the stored value is 0 or different from payType, and updates the
     * field in either case. Types 10 and 11 also increment the DataManager retry count.
     */
    public void setCachedPayType(int payType) {
        int originPayType = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 179), 0);
        if (originPayType == 0 || originPayType != payType) {
            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 156), payType);
        }
        cachedPayType = payType;
        if (11 == payType || 10 == payType) {
            DataManager.getInstance().incrementRetryCount();
        }
    }

    public void notifyPayAgentInit(PayChannel pc) {
        if (null != payAgentListener) {
            this.payAgentListener.onInitPayAgentFinish(pc);
        }
    }

    /**
     * A listener set after some channels finished init is told about each of them at once, so it
     * does not miss earlier notifications. Passing null clears the listener without any calls.
     */
    public void setPayAgentListener(OnPayAgentListener listener) {
        payAgentListener = listener;
        if (null != listener) {
            for (PayChannel pc : payChannels) {
                if (null != pc && pc.isInited()) {
                    payAgentListener.onInitPayAgentFinish(pc);
                }
            }
        }
    }

    /**
     * Orders queued by scheduleOrder reach the new listener in arrival order, and the list is then
     * cleared so none is delivered twice. pendingConfigs is final and never null.
     */
    public void setFinishListener(OnFinishListener listener) {
        finishListener = listener;
        if (null != pendingConfigs && pendingConfigs.size() > 0) {
            for (PayConfig config : pendingConfigs) {
                finishListener.onFinish(config);
            }
            pendingConfigs.clear();
        }
    }

    public static interface OnFinishListener {

        public void onFinish(PayConfig config);
    }

    /**
     * Consulted before each payment through checkLimit and told of each result through onUsage in
     * dispatchPayResult.
     */
    public UsageLimiter usageLimiter = new UsageLimiter();
    /**
     * Second attempt for a failed order with attribute 1: it pays again through the type-13
     * channel if that channel exists and is initialized. Otherwise it does nothing, and the failed
     * result already delivered stands.
     */
    public OnPivListener payListener = new OnPivListener() {

        @Override
        public void onPriv(PayConfig config) {
            PayChannel channel = PayManager.this.findChannel(13);
            if (null != channel && channel.isInited()) {
                Logger.logDebug(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 135));
                channel.pay(AdManager.getInstance().getActivity(), config);
            }
        }
    };

    public static interface OnPrivilegeListener {

        public void onPrivilege();

        public void onTradeId(PayConfig result);
    }

    public static interface OnPivListener {

        public void onPriv(PayConfig config);
    }

    public static interface CertificationListener {

    }

    /**
     * Ignores null input. If the DataManager already holds the profile's note, that entry is
     * removed and no order is made, so a recorded note skips exactly one profile. Otherwise, when
     * the settings are enabled, the profile is converted and scheduled like a server-side order.
     */
    public void handleProfile(final Settings2 settings, Profile profile) {
        if (settings == null || profile == null) {
            return;
        }
        if (DataManager.getInstance().containsValue(Base64CipherKt.decryptBase64(new byte[]{}, 150), profile.getNote())) {
            DataManager.getInstance().removeEntry(StringDecoder.decode(new byte[]{}, 188), profile.getNote());
            return;
        }
        if (settings.isEnabled()) {
            final PayConfig config = AppInfoHelper.convertItem(profile);
            PayManager.getInstance().scheduleOrder(config);
            Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 7));
        }

    }

    public void setPrivilegeReadyCallback(Runnable runnable) {
        privilegeReadyCallback = runnable;
    }

    public boolean openAppraise() {
        return openMarket(DeviceInfoHelper.getPackageName());
    }

    /**
     * True when the device source contains a decoded marker, or when an exit callback has been
     * set.
     */
    public boolean isExitGame() {
        if (DeviceInfoHelper.getDeviceSource().contains(StringDecoder.decode(new byte[]{}, 7))) {
            return true;
        }
        return null != openExitGameCallback || null != exitGameFallback || null != openExitGameCallback;
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        openExitGameCallback = runnable;
    }

    /**
     * On the main thread, openExitGameCallback takes precedence, then exitGameFallback. The
     * built-in dialog appears only when neither is set.
     */
    public void openExitGame() {
        MainThread.runOnMainThread(new Runnable() {
            public void run() {
                if (null == openExitGameCallback) {
                    if (null == exitGameFallback) {
                        showExitDialog();
                    } else {
                        exitGameFallback.run();
                    }
                } else {
                    openExitGameCallback.run();
                }
            }
        });

    }

    public boolean openMarket(String pkgName) {
        return DeviceInfoHelper.tryOpenInstalledApp(pkgName);
    }

    public boolean isMoreGame() {
        return null != moreGameCallback;
    }

    public void openMoreGame() {
        MainThread.runOnMainThread(new Runnable() {
            public void run() {
                if (null != moreGameCallback) {
                    moreGameCallback.run();
                }
            }
        });

    }

    /**
     * Passes the player's details to each initialized channel. Channels not yet initialized do not
     * receive them.
     */
    public void reportUserGameInfo(String userID, String userName, int level, String vipZoneId, String vipZoneName, String vipRoleId, int vipLevel,
                                   int exp, String roleCTime) {
        for (PayChannel pc : payChannels) {
            if (pc.isInited())
                pc.reportUserGameInfo(userID, userName, level, vipZoneId, vipZoneName, vipRoleId, vipLevel, exp, roleCTime);
        }
    }

    /**
     * Runs certificationCallback on the main thread when one is set, and does nothing otherwise.
     */
    public void openCertification(CertificationListener listener) {
        {
            setCCertificationListener(listener);
            MainThread.runOnMainThread(new Runnable() {
                public void run() {
                    if (null != certificationCallback) {

                        certificationCallback.run();
                    }
                }
            });
        }
    }

    /**
     * Reports the player as certified whenever no certification callback is set.
     */
    public boolean isCertificationed() {
        return (null == certificationCallback) ? true : false;
    }

    public void setCCertificationListener(CertificationListener listener) {
    }

    /**
     * Must run on the main thread, which openExitGame ensures. The dialog cannot be cancelled, so
     * only the cancel button closes it, and confirm runs a callback without dismissing the dialog.
     * The icon is hidden when a promo setting matches a decoded value. Default texts are replaced
     * for a Chinese locale, and a logout button is shown only for one device source.
     */
    public void showExitDialog() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(AdManager.getInstance().getContext()).inflate(R.layout.h58,
                null);
        ImageView logo = layout.findViewById(R.id.vzc);
        TextView title = layout.findViewById(R.id.tv_tittle);
        TextView desc = layout.findViewById(R.id.tv_desc);
        TextView btnConfirm = layout.findViewById(R.id.tv_left_btn);
        TextView btnCancel = layout.findViewById(R.id.tv_right_btn);
        final Dialog dialog = new Dialog(AdManager.getInstance().getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // 避免退出游戏弹窗首次被虚拟按键遮挡
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        dialog.getWindow().setAttributes(params);
        // 指定固定宽度
        int layout_width = DensityUtils.dpToPx(AdManager.getInstance().getContext(), 300);
        if (dialog.getWindow() != null) {
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The width is capped at 90% of the screen when 300 dp does not fit. For example, 300
            // dp at a density of 3 is 900 px, and on a screen 720 px wide that becomes 648 px.
            if (layout_width > metrics.widthPixels) {
                layout_width = metrics.widthPixels * 9 / 10;
            }

        }
        android.widget.LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(layout_width, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout_params.gravity = Gravity.CENTER;
        dialog.setContentView(layout, layout_params);
        Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 121));
        String promoIconConfig = PromoConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 15));
        if (promoIconConfig.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 194))) {
            logo.setVisibility(View.INVISIBLE);
        } else {
            Bitmap bitmap = getAppIconBitmap();
            logo.setImageBitmap(bitmap);
        }
        title.setText(Base64CipherKt.decryptBase64(new byte[]{}, 34));
        desc.setText(StringDecoder.decode(new byte[]{}, 102));
        btnConfirm.setText(StringDecoder.decode(new byte[]{}, 169));
        btnCancel.setText(StringDecoder.decode(new byte[]{}, 92));

        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            title.setText(StringDecoder.decode(new byte[]{}, 92));
            desc.setText(Base64CipherKt.decryptBase64(new byte[]{}, 172));
            btnConfirm.setText(Base64CipherKt.decryptBase64(new byte[]{}, 56));
            btnCancel.setText(StringDecoder.decode(new byte[]{}, 6));
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The primary callback, when set, replaces the secondary one; the two never both
                // run from one tap.
                if (null != primaryCallback) {
                    primaryCallback.run();
                } else {
                    if (null != secondaryCallback) {
                        secondaryCallback.run();
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        String deviceSource = DeviceInfoHelper.getDeviceSource();
        if (deviceSource.contains(Base64CipherKt.decryptBase64(new byte[]{}, 229))) {
            TextView tvLogout = layout.findViewById(R.id.tv_logout);
            tvLogout.setVisibility(View.VISIBLE);
            tvLogout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AdManager.getInstance().logout();
                }
            });
        }
        dialog.show();
    }

    /**
     * A BitmapDrawable gives its bitmap directly. Any other drawable is rendered into a new
     * bitmap.
     */
    public final Bitmap getAppIconBitmap() {
        Drawable appIcon = getApplication().getPackageManager().getApplicationIcon(getApplication().getApplicationInfo());
        Logger.logDebug(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 18) + appIcon.getClass().getName());
        if (appIcon instanceof BitmapDrawable) {
            return ((BitmapDrawable) appIcon).getBitmap();
        } else {
            return drawableToBitmap(appIcon);
        }
    }

    /**
     * Creates an ARGB_8888 bitmap at the drawable's intrinsic size and draws the drawable to fill
     * it.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * State 2 is final: once it is reached, later calls leave the state unchanged.
     */
    public void setCertificationState(int state) {
        if (certificationState != 2)
            certificationState = state;
    }

    /**
     * Stores the privilege action and then runs the ready callback, if one is set, so whatever
     * waits on it can call runPrivilegeCallback.
     */
    public void setvivoPrivilegeGame(Runnable runnable) {
        privilegeCallback = runnable;
        if (null != privilegeReadyCallback)
            privilegeReadyCallback.run();
    }

    public void runPrivilegeCallback() {
        if (null != privilegeCallback) {
            privilegeCallback.run();
        }
    }

    public int screenMode;
    public int orientation;

    /** The game's screen mode and orientation, kept for the pay screens (none here reads them yet). */
    public void setScreenMode(int mode) {
        screenMode = mode;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** No channel here has a pay center of its own. */
    public void openPayCenter() {
        Logger.logDebug(logTag, "no pay center");
    }

    /** A login on request: once the platform channel is set up, its client logs the player in, as the channel does. */
    public void login(int type) {
        // Login proceeds only when the platform channel is registered and initialized, and does
        // nothing otherwise.
        PayChannel pc = findChannel(VivoPayChannel.PAY_TYPE);
        if (pc != null && pc.isInited()) {
            VivoUnionSDK.login(AdManager.getInstance().getActivity());
        }
    }

    /** An order given field by field, paid like one given as a map. */
    public void payWithParams(String orderId, String productId, int payType, String channelId, String productName,
                              String notifyUrl, int price, int orderCount, String extra) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PayConfig.ORDER_NO, orderId);
        params.put(PayConfig.PAY_ID, productId);
        params.put(PayConfig.PAY_TYPE, String.valueOf(payType));
        params.put(PayConfig.PRODUCT_NAME, productName);
        // notifyUrl is stored as the order body. channelId, orderCount and extra are not PayConfig
        // keys, so they become extra parameters and come back through toMap. The channel key is
        // not set, so the default of 1 applies.
        params.put(PayConfig.BODY, notifyUrl);
        params.put(PayConfig.PRICE, String.valueOf(price));
        params.put("channelId", channelId);
        params.put("orderCount", String.valueOf(orderCount));
        params.put("extra", extra);
        processPayment(new PayConfig(params));
    }

    /** A channel made outside the manager joins its channels. */
    public void registerChannel(PayChannel pc) {
        // contains compares by equals, so registering the same channel twice adds it once.
        if (!payChannels.contains(pc)) {
            payChannels.add(pc);
        }
    }

    /** What confirming the exit dialog does before anything the game set (the platform channel ends the process). */
    public void setRestartCallback(Runnable runnable) {
        primaryCallback = runnable;
    }

    /** Opens the game's page in the platform's store: what "more games" shows. */
    public void addInitRunnable(Runnable runnable) {
        moreGameCallback = runnable;
    }

    /** A pay result may be waiting at the order server: ask it once more. */
    public void checkPendingResult() {
        // The count is raised before the retry is asked for, so the retry already sees the higher
        // count.
        DataManager.getInstance().incrementRetryCount();
        DataManager.getInstance().retryPending();
    }

    /** The game leaves: the order store holds back its query not yet started. */
    public void destroy() {
        DataManager.getInstance().reset();
    }
}
