/*
 * Holds one shared set of promo and splash-screen settings, loads it once from an XML asset, and
 * uses it to build a splash view and adjust activity windows. loadConfig picks a text source,
 * parses the root element's direct child elements into configMap, then copies each entry through
 * the parse helpers into typed fields. The getters then feed createPromoView, applyImmersive,
 * applyCutoutMode and resolveActionUrl. Several of these read settings through getInstance()
 * rather than this, so the shared instance is the one that has to be loaded. Until loadConfig has
 * run on it, those methods see only the field initializers.
 */
package app.promo.config;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.deviceinfo.DeviceInfoHelper;
import com.jh.hlzj.vivo.R;
import com.config.ConfigStore;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.base.strings.StringCipher;
import app.crypto.text.StringDecoder;
import app.launch.LaunchHelper;
import app.ad.util.DensityUtils;
import app.net.logging.RemoteConfig;
import app.facade.ConfigFacade;
import app.notice.dialog.NoticeManager;
import app.ad.log.AssetLoader;
import app.ad.log.Base642;
import app.ad.log.Logger;
import app.ad.log.SystemUtils2;
import app.widget.text.AutoSizeTextView;
import app.widget.text.LogViewUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Mutable settings holder. Fields are public and also exposed through setters, so any caller can
 * change them after loading, and view building reads whatever values are current when it runs.
 */
public class PromoConfig {
    /**
     * Reset to false on every load when its key is missing or empty, because its load passes the
     * literal false rather than the current value as the fallback.
     */
    public boolean enabled = false;
    public boolean showOverlay = true;
    /**
     * Filled from config with 0 as the fallback. The view-building code in this class does not
     * read it.
     */
    public int layoutMode;
    public String name;

    public String title;
    public String subtitle;
    public String description;
    public String summary;
    public String remark;
    /**
     * Starts as an empty string and is overwritten with an empty string when its key is missing,
     * so it is not left null once loading reaches its setter.
     */
    public String promoText = "";
    public int textColor;

    public String buttonText;
    public String imagePath;
    public int bottomMargin;

    public String channel;
    public int adType;
    /**
     * Split from a config value when the gating key is present and its value is non-empty, set to
     * an empty array when the gating key is absent, and otherwise left as it was, which is null if
     * it was never set.
     */
    public String[] items;

    /**
     * One entry per split piece of its config text. An empty value still yields a single empty
     * entry, because String.split on "" returns one element.
     */
    public List<String> itemList;
    /**
     * Loaded with 3000 as the fallback, but the icon choice in createPromoView and
     * resolveActionUrl goes through loadIconType, not this field.
     */
    public int iconType;
    public String caption = "";
    public String tag = "";
    /**
     * Starts at 1000. The load passes the current value as the fallback, so a missing or empty key
     * keeps whatever timeout was already set.
     */
    public int timeout = 1000;

    public boolean showAd = true;
    public boolean showClose = true;
    public boolean showHint = false;
    public boolean showBadge = true;
    public boolean enableStats = false;

    public boolean skipCheck = false;
    public boolean usePrivacy = false;
    public boolean showSplash = true;
    public boolean testMode = false;
    public boolean showBanner = true;
    /**
     * No initializer, so it starts false and keeps that value unless the config supplies one.
     */
    public boolean showAdBanner;
    public boolean autoDismiss = false;

    /**
     * Holds 1 or 0. See the load step that derives it from a stored status string.
     */
    public int updateFlag;
    public boolean useCache = false;
    public boolean fullScreen = false;

    /**
     * Raw element-name to text pairs from the XML. put replaces an existing key, so for repeated
     * element names the last one in document order wins.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> configMap = new ArrayMap<String, String>();
    /**
     * Set before any parsing starts, so a load that throws partway through is not retried by a
     * later call.
     */
    public boolean loaded = false;

    public static PromoConfig instance;

    /**
     * Creates the instance on the first call. Every later call returns that same object, and most
     * of the class reads its settings through it.
     */
    public static PromoConfig getInstance() {
        if(instance == null)
            instance = new PromoConfig();
        return instance;
    }

    public String getName() {
        return name;
    }

    public String getCaption() {
        return caption;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    /**
     * Reads the current icon type from ConfigStore each time it is called, falling back to
     * RemoteConfig's cached value when the stored text is empty. Non-numeric stored text makes
     * Integer.parseInt throw NumberFormatException to the caller.
     */
    public int loadIconType(){
        String type = ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 146));
        if (TextUtils.isEmpty(type)) {
            return RemoteConfig.getInstance3().getCachedValue();
        }
        return Integer.parseInt(type);
    }

    public boolean getShowAd() {
        return showAd;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public ArrayMap<String, String> getConfigMap() {
        return configMap;
    }

    /**
     * Runs once per instance. Source choice: asset text from AssetLoader if non-empty, else a
     * named asset read line by line, else a fixed asset opened as raw XML. The first two are
     * Base64-decoded twice.
     */
    public void loadConfig(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        InputStream inputStream = null;
        // Every step below sits in one try. Any exception, including a parse failure in a helper,
        // stops the rest of the load silently: fields set before it keep their new values and
        // later ones keep their old ones.
        try {
            // The asset name comes from the facade's default setting and is used twice: as
            // AssetLoader's input and as the asset to open in the second branch.
            String config2 = ConfigFacade.getInstance().getDefaultSetting(StringDecoder.decode(new byte[]{}, 34));
            String xmlContent = AssetLoader.readText(context, config2);

            if (!TextUtils.isEmpty(xmlContent)) {
                try {
                    // Two Base64 rounds, because the text is stored encoded twice. If either round
                    // fails, the catch below parses the undecoded text instead.
                    String decoded = new String(Base642.decode(new String(Base642.decode(xmlContent))));
                    // Uses a decoded charset name when the platform supports it and otherwise
                    // falls back to the default charset, so an unsupported name never throws here.
                    inputStream = new ByteArrayInputStream(decoded.getBytes(Charset.isSupported(StringCipher.decode(new byte[]{}, 247)) ? Charset.forName(StringCipher.decode(new byte[]{}, 247)) : Charset.defaultCharset()));
                } catch (Throwable th){
                    // Catches Throwable so that any decode failure still leaves a stream to parse.
                    inputStream = new ByteArrayInputStream(xmlContent.getBytes(StringDecoder.decode(new byte[]{}, 108)));
                }
            } else {
                // Skips this read when the asset name is empty or equals a decoded sentinel, and
                // goes to the fixed asset instead.
                if (!TextUtils.isEmpty(config2) && !config2.equals(StringDecoder.decode(new byte[]{}, 242))) {
                    InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(config2));
                    BufferedReader bufReader = new BufferedReader(inputReader);
                    String line = "";
                    StringBuffer Result = new StringBuffer();
                    // Lines are appended without separators, so wrapped Base64 text such as "QUJD"
                    // followed by "REVG" becomes "QUJDREVG" before decoding.
                    while ((line = bufReader.readLine()) != null) {
                        Result.append(line);
                    }
                    bufReader.close();
                    String tpText = Result.toString();
                    tpText = new String(Base642.decode(new String(Base642.decode(tpText))));
                    String TAG = StringDecoder.decode(new byte[]{}, 94);
                    Logger.logInfo(TAG, StringCipher.decode(new byte[]{}, 166) + tpText);
                    inputStream = new ByteArrayInputStream(tpText.getBytes(StringDecoder.decode(new byte[]{}, 193)));
                } else {
                    // The fixed asset is handed to the parser as is, with no Base64 step.
                    inputStream = context.getAssets().open(StringCipher.decode(new byte[]{}, 228));
                }
            }
            // DOM parsing. Malformed XML throws into the outer catch, which leaves configMap empty
            // and every field at its initializer.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            org.w3c.dom.Document doc = builder.parse(inputStream);
            Element rootElement = doc.getDocumentElement();
            if (rootElement == null) {
                return;
            }
            NodeList nodeChilds = rootElement.getChildNodes();
            if (nodeChilds != null) {
                // Only direct element children are recorded. Whitespace and comment nodes are
                // skipped. For <a><b>x</b></a> under the root, key "a" gets "x", because
                // getTextContent joins nested text.
                for (int i = 0; i < nodeChilds.getLength(); i++) {
                    if(nodeChilds.item(i).getNodeType()==Node.ELEMENT_NODE) {
                        getConfigMap().put(nodeChilds.item(i).getNodeName(), nodeChilds.item(i).getTextContent());
                    }
                }
            }

            // Sets testMode when the device source matches a decoded value, ignoring case. A
            // testMode key present later in the config still overrides this, because that load
            // uses the current testMode only as its fallback.
            String crc_err_tp = DeviceInfoHelper.getDeviceSource();
            if(crc_err_tp.equalsIgnoreCase(StringCipher.decode(new byte[]{}, 74))) {
                testMode = true;
            }

            String updateStatus = getConfigString(StringCipher.decode(new byte[]{}, 21), "");
            // Stores 1 unless the status text equals a decoded constant, ignoring case, in which
            // case it stores 0.
            setUpdateFlag((!updateStatus.equalsIgnoreCase(StringCipher.decode(new byte[]{}, 34)))?1:0);

            // From here on, each setter receives the parsed config value, or the field's current
            // value when the key is missing or empty. For example, a missing showAd key gives "",
            // so parseBoolean returns the existing true.
            setUseCache(parseBoolean(getConfigString(StringDecoder.decode(new byte[]{}, 197), ""), useCache));
            setChannel(getConfigString(StringDecoder.decode(new byte[]{}, 214), ""));
            setImagePath(getConfigString(StringCipher.decode(new byte[]{}, 35), ""));
            applyLabel(getConfigString(StringCipher.decode(new byte[]{}, 216), ""));
            setShowAd(parseBoolean(getConfigString(StringDecoder.decode(new byte[]{}, 32), ""), showAd));
            setShowOverlay(parseBoolean(getConfigString(StringDecoder.decode(new byte[]{}, 204), ""), showOverlay));
            setShowBanner(parseBoolean(getConfigString(StringDecoder.decode(new byte[]{}, 145), ""), showBanner));
            setSkipCheck(parseBoolean(getConfigString(StringCipher.decode(new byte[]{}, 91), ""), skipCheck));
            setUsePrivacy(parseBoolean(getConfigString(StringDecoder.decode(new byte[]{}, 96), ""), usePrivacy));
            setShowSplash(parseBoolean(getConfigString(StringDecoder.decode(new byte[]{}, 118), ""), showSplash));
            setTestMode(parseBoolean(getConfigString(StringDecoder.decode(new byte[]{}, 112), ""), testMode));
            setShowClose(parseBoolean(getConfigString(StringCipher.decode(new byte[]{}, 223), ""), showClose));

            // Falls back to 3000, not to the current iconType, when the key is missing.
            setIconType(parseInt(getConfigString(StringDecoder.decode(new byte[]{}, 251), ""), 3000));
            // Reads the fallback through getInstance(). When this object is the shared instance, a
            // missing key simply keeps its own timeout.
            setTimeout(parseInt(getConfigString(StringDecoder.decode(new byte[]{}, 143), ""), PromoConfig.getInstance().getTimeout()));
            // The value is parsed even though applyCardLimit ignores it, so non-numeric text here
            // still throws and ends the load.
            applyCardLimit(parseInt(getConfigString(StringCipher.decode(new byte[]{}, 203), ""), 0));
            setLayoutMode(parseInt(getConfigString(StringDecoder.decode(new byte[]{}, 37), ""), 0));

            // Falls back to -1 when no ad type is configured.
            setAdType(parseInt(getConfigString(StringCipher.decode(new byte[]{}, 226), ""), -1));
            setEnabled(parseBoolean(getConfigString(StringCipher.decode(new byte[]{}, 52), ""), false));
            setEnableStats(parseBoolean(getConfigString(StringDecoder.decode(new byte[]{}, 133), ""), enableStats));
            setShowBadge(parseBoolean(getConfigString(StringCipher.decode(new byte[]{}, 187), ""), showBadge));

            setTitle(getConfigString(StringCipher.decode(new byte[]{}, 167), ""));
            setDescription(getConfigString(StringDecoder.decode(new byte[]{}, 38), ""));
            setName(getConfigString(StringDecoder.decode(new byte[]{}, 126), ""));
            setSubtitle(getConfigString(StringCipher.decode(new byte[]{}, 111), ""));
            setRemark(getConfigString(StringDecoder.decode(new byte[]{}, 97), ""));
            setSummary(getConfigString(StringCipher.decode(new byte[]{}, 188), ""));
            setButtonText(getConfigString(StringCipher.decode(new byte[]{}, 19), ""));
            // Hex text without a prefix. For example, "FF336699" becomes 0xFF336699, a negative
            // int, as an ARGB colour. A missing value gives opaque black, and a leading '#' or
            // "0x" makes parsing throw.
            setTextColor(parseHexInt(getConfigString(StringCipher.decode(new byte[]{}, 237), ""), 0xff000000));
            // -1 marks "not set", and createPromoView then uses a 30dp margin instead.
            setBottomMargin(parseInt(getConfigString(StringCipher.decode(new byte[]{}, 33), ""), -1));

            setFullScreen(parseBoolean(getConfigString(StringCipher.decode(new byte[]{}, 172), ""), fullScreen));
            setShowAdBanner(parseBoolean(getConfigString(StringDecoder.decode(new byte[]{}, 58), ""), showAdBanner));
            setShowHint(parseBoolean(getConfigString(StringCipher.decode(new byte[]{}, 117), ""), showHint));
            setAutoDismiss(parseBoolean(getConfigString(StringDecoder.decode(new byte[]{}, 121), ""), autoDismiss));

            setTag(getConfigString(StringDecoder.decode(new byte[]{}, 164), ""));
            setCaption(getConfigString(StringDecoder.decode(new byte[]{}, 168), ""));
            // Parsed so that bad text still ends the load; applyPadding has an empty body.
            applyPadding(parseInt(getConfigString(StringCipher.decode(new byte[]{}, 124), ""), 0));
            applyBadge(getConfigString(StringCipher.decode(new byte[]{}, 50), ""));
            setPromoText(getConfigString(StringCipher.decode(new byte[]{}, 161), ""));
            // Passed to NoticeManager even when empty.
            applyNotice(getConfigString(StringDecoder.decode(new byte[]{}, 81), ""));

            // Looks up the gating key with null as the default, so an absent key can be told apart
            // from one present with empty text.
            if (getConfigString(StringDecoder.decode(new byte[]{}, 198), null) != null) {
                String itemText = getConfigString(StringCipher.decode(new byte[]{}, 106), "");
                // String.split takes a regular expression, so the decoded separator is read as a
                // pattern.
                String[] itemTexts = itemText.split(StringDecoder.decode(new byte[]{}, 19));
                // split never returns null and always returns at least one element for non-empty
                // input, so this branch runs whenever the gate key is present.
                if (itemTexts != null && itemTexts.length > 0) {
                    List<String> itemTextList = new ArrayList<String>();
                    for (int i = 0; i < itemTexts.length; i++) {
                        itemTextList.add(itemTexts[i]);
                    }
                    setItemList(itemTextList);
                }
            }
            if (getConfigString(StringCipher.decode(new byte[]{}, 199), null) != null) {
                String item = getConfigString(StringDecoder.decode(new byte[]{}, 111), "");
                if (!TextUtils.isEmpty(item)) {
                    // Items are set only for non-empty text. A present gate with empty text leaves
                    // the earlier items unchanged.
                    String[] itemTexts = item.split(StringDecoder.decode(new byte[]{}, 29));
                    setItems(itemTexts);

                }
            } else {
                setItems(new String[]{});
            }

        } catch (Exception e) {

        }
    }

    /**
     * Empty body. The value passed in is not stored anywhere.
     */
    public void applyBadge(String value) {

    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * On API 28 and above, lets the window draw into the display cutout when the short side
     * divided by the long side is below 0.8. For example, 1080×2340 gives about 0.46, which
     * applies it. A near-square 1600×1800 gives about 0.89, which does not.
     */
    public void applyCutoutMode(Activity activity) {
        if(Build.VERSION.SDK_INT >= 28){
            int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
            String widthHightPixels = StringCipher.decode(new byte[]{}, 72)+widthPixels+StringDecoder.decode(new byte[]{}, 247)+ heightPixels;
            Logger.logInfo(StringCipher.decode(new byte[]{}, 37), widthHightPixels);
            double scaleRatio;
            if(widthPixels < heightPixels){
                scaleRatio= SystemUtils2.divideDouble(widthPixels, heightPixels, 1);
            }else{
                scaleRatio= SystemUtils2.divideDouble(heightPixels, widthPixels, 1);
            }
            String maxValue = StringCipher.decode(new byte[]{}, 163)+scaleRatio;
            Logger.logInfo(StringCipher.decode(new byte[]{}, 169), maxValue);
            if(scaleRatio <0.8){
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Always passes isDialog true, so the info icon built by createPromoView is not force-hidden.
     */
    public View createView(Context context, boolean isFullScreen) {
        return createPromoView(context, isFullScreen, true);
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setEnableStats(boolean enableStats) {
        this.enableStats = enableStats;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public String getDescription() {
        return description;
    }

    public int getIconType() {
        return iconType;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

    public boolean getAutoDismiss() {
        return autoDismiss;
    }

    /**
     * Empty text returns the default. Otherwise the result is true only for "true" in any letter
     * case, so "1" or "yes" give false rather than the default.
     */
    public final boolean parseBoolean(String text, boolean defaultValue) {
        if(!TextUtils.isEmpty(text)) {
            return Boolean.parseBoolean(text);
        } else {
            return defaultValue;
        }
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setShowAd(boolean showAd2) {
        this.showAd = showAd2;
    }

    /**
     * Empty body, so the padding value read during loading has no effect.
     */
    public void applyPadding(int value) {

    }

    /**
     * Runs only when showClose is set. It first sets FLAG_FULLSCREEN, then applies cutout handling
     * if showSplash is set, and last sets the immersive system-UI flags.
     */
    public void applyImmersive(Activity activity){
        if(PromoConfig.getInstance().getShowClose()){
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if(PromoConfig.getInstance().getShowSplash()){
                applyCutoutMode(activity);
            }
            applyStatusBarFlags(activity);
        }
    }

    /**
     * Returns "" for a missing key. getConfigString differs in taking a caller default and also
     * treating a stored null as missing.
     */
    public String getConfigValue(String key) {
        if (configMap != null && configMap.containsKey(key)) {
            return configMap.get(key);
        } else {
            return "";
        }
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public void setUpdateFlag(int flag){
        updateFlag = flag;
    }

    public boolean getEnableStats() {
        return enableStats;
    }

    public String getTag() {
        return tag;
    }

    public void setShowAdBanner(boolean showAdBanner2) {
        this.showAdBanner = showAdBanner2;
    }

    /**
     * Builds a dialog that back-press and outside taps cannot cancel, so only the button dismisses
     * it. The message view is added through LogViewUtil.
     */
    public void showDialog(Context context, String msg) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 42));

        final Dialog dialog = new Dialog(context, R.style.kjy);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.sk9, null);
        final TextView title = dialogView.findViewById(R.id.xtr);
        title.setText(context.getResources().getString(R.string.il5));
        LogViewUtil.addLogView(msg, dialogView);

        final TextView button = dialogView.findViewById(R.id.nqc);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f, 300).start();
                dialog.dismiss();
            }
        });

        // The width is set after show(): 80% of the screen width, so a 1080 px wide screen gives
        // an 864 px wide dialog, with height wrapping the content.
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // 获取Dialog的Window对象并修改其属性
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 设置宽度为屏幕的80%
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Empty body. The flag passed in is ignored.
     */
    public void applyTestMode(boolean b) {

    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Logs every entry as well as storing the list reference.
     */
    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
        Logger.logLines(itemList);
    }

    public int getTimeout() {
        return timeout;
    }

    public void setShowOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    /**
     * Empty text returns the default. Anything else goes to Integer.parseInt, which does not trim
     * and throws NumberFormatException for text like " 12" or "12px".
     */
    public final int parseInt(String text, int defaultValue){
        if(!TextUtils.isEmpty(text)) {
            return Integer.parseInt(text);
        } else {
            return defaultValue;
        }
    }

    /**
     * Empty body. The label read during loading is dropped.
     */
    public void applyLabel(String label) {

    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean getShowHint() {
        return showHint;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Below KitKat this always returns the default. Otherwise it returns the stored text, which
     * for a present element is never null but may be "", and the parse helpers then treat that as
     * missing.
     */
    public final String getConfigString(String key, String defValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getConfigMap().containsKey(key) && getConfigMap().get(key) != null) {
            return getConfigMap().get(key);
        } else {
            return defValue;
        }
    }

    public int getAdType() {
        return adType;
    }

    /**
     * Empty body. The parsed limit is not kept.
     */
    public void applyCardLimit(int i) {

    }

    public String getRemark() {
        return remark;
    }

    public String getPromoText() {
        return promoText;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String[] getItems() {
        return items;
    }

    /**
     * Used by resolveActionUrl when ConfigStore has no value.
     */
    public String getDefaultChannel(){
        return RemoteConfig.getInstance3().getExtraText();
    }

    public boolean getTestMode() {
        return testMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSkipCheck(boolean skipCheck) {
        this.skipCheck = skipCheck;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public String getChannel() {
        return channel;
    }

    public boolean getShowClose() {
        return showClose;
    }

    /**
     * Hands the notice text straight to NoticeManager's queue processing.
     */
    public void applyNotice(String notice) {
        NoticeManager.getInstance().processNextNotice(notice);
    }

    /**
     * Three outcomes. fullScreen gives a bare black FIT_XY ImageView. skipCheck leaves customView
     * null, so null is returned with no touch listener. Otherwise a named layout is inflated if it
     * exists, or the default layout is built.
     */
    public View createPromoView(Context activity, boolean fullScreen, boolean isDialog) {
        Logger.logInfo(StringCipher.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 0));

        View customView = null;
        if (fullScreen) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(activity);
            customView = imageView;
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(0xFF000000);
        } else {

            if (!PromoConfig.getInstance().getSkipCheck()) {
                // Maps manifest meta-data text to a scale type. Text that matches none of the
                // three decoded values keeps FIT_XY.
                String metaScaleType = SystemUtils2.getMetaDataValue(activity, StringCipher.decode(new byte[]{}, 45));
                ScaleType scaleType = ScaleType.FIT_XY;
                if (metaScaleType.equals(StringCipher.decode(new byte[]{}, 77))) {
                    scaleType = ScaleType.FIT_CENTER;
                } else if (metaScaleType.equals(StringCipher.decode(new byte[]{}, 139))) {
                    scaleType = ScaleType.FIT_XY;
                } else if (metaScaleType.equals(StringCipher.decode(new byte[]{}, 211))) {
                    scaleType = ScaleType.CENTER_CROP;
                }
                String resName = StringDecoder.decode(new byte[]{}, 239);
                Resources appResources = activity.getResources();
                String pkgName = activity.getPackageName();
                // getIdentifier returns 0 when no such resource exists, which selects the built-in
                // layout below.
                int viewId = appResources.getIdentifier(resName, StringCipher.decode(new byte[]{}, 71), pkgName);
                if (viewId > 0) {
                    customView = View.inflate(activity, viewId, null);
                } else {

                    customView = View.inflate(activity, R.layout.exq, null);
                    ImageView imageView = customView.findViewById(R.id.wva);
                    imageView.setScaleType(scaleType);
                    // FIT_XY also stretches the image view to match its parent in both directions.
                    // Other scale types keep the layout's own size.
                    if(scaleType == ScaleType.FIT_XY) {
                        imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    }

                    // A configured asset path wins over the bundled drawables. An IOException is
                    // printed and the image stays empty.
                    if (!TextUtils.isEmpty(PromoConfig.getInstance().getImagePath())) {
                        InputStream is;
                        try {
                            is = activity.getAssets().open(PromoConfig.getInstance().getImagePath());
                            Bitmap bmp = BitmapFactory.decodeStream(is);
                            is.close();
                            imageView.setImageBitmap(bmp);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Without an asset path, the drawable is chosen by the same short/long
                        // side ratio as the cutout logic: below 0.8 (e.g. 1080×2340, about 0.46)
                        // picks the first drawable, and 0.8 or more picks the second.
                        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                        int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
                        String windowSize = StringCipher.decode(new byte[]{}, 7)+widthPixels+StringCipher.decode(new byte[]{}, 39)+ heightPixels;
                        Logger.logInfo(StringCipher.decode(new byte[]{}, 17), windowSize);
                        double aspectRatio;
                        if(widthPixels < heightPixels){
                            aspectRatio= SystemUtils2.divideDouble(widthPixels, heightPixels, 1);
                        }else{
                            aspectRatio= SystemUtils2.divideDouble(heightPixels, widthPixels, 1);
                        }
                        String aspectRatioText = StringCipher.decode(new byte[]{}, 99)+aspectRatio;
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 77), aspectRatioText);
                        int imageResId = 0;
                        if(aspectRatio <0.8){
                            imageResId = R.drawable.a8z;
                        }else{
                            imageResId = R.drawable.qd5;
                        }

                        if (imageResId > 0) {
                            imageView.setImageResource(imageResId);
                        }
                    }

                    LinearLayout ll = customView.findViewById(R.id.yop);
                    // Side margins are 6dp and the default bottom margin is 30dp. Text is 12sp in
                    // portrait and 14sp in landscape.
                    int padding = DensityUtils.dpToPx(activity, 6);
                    int defaultMargin = DensityUtils.dpToPx(activity, 5 * 6);
                    int defaultTextSize = 12;
                    int orientation = activity.getResources().getConfiguration().orientation;
                    if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                        defaultTextSize = 14;
                    }
                    // The text rows are built only when enableStats is set. Otherwise the inflated
                    // layout's own children stay in place.
                    if(PromoConfig.getInstance().getEnableStats()) {
                        if(PromoConfig.getInstance().getBottomMargin() != -1)
                        {
                            // The cast requires the row container's parent in the layout to be a
                            // FrameLayout.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll.getLayoutParams();
                            params.setMargins(padding, 0, padding, PromoConfig.getInstance().getBottomMargin());
                            ll.setLayoutParams(params);
                        }
                        else
                        {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll.getLayoutParams();
                            params.setMargins(padding, 0, padding, defaultMargin);
                            ll.setLayoutParams(params);
                        }


                        // This is the one row with a fixed 16sp bold style. Its visibility is the
                        // reference for the caption and hint rows.
                        final TextView titleText = new TextView(activity);
                        titleText.setMaxLines(1);
                        titleText.setGravity(Gravity.CENTER);
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        titleText.setTextColor(activity.getResources().getColor(android.R.color.black));
                        titleText.setText(activity.getResources().getString(R.string.g6t));
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


                        final AutoSizeTextView captionText = new AutoSizeTextView(activity);
                        captionText.setMaxLines(1);
                        captionText.setGravity(Gravity.CENTER);
                        captionText.setTextColor(activity.getResources().getColor(android.R.color.black));
                        captionText.setmMaxTextSize(DensityUtils.dpToPx(activity, 14));
                        captionText.setmMinTextSize(DensityUtils.dpToPx(activity, 8));
                        captionText.setmMargin(DensityUtils.dpToPx(activity, 6));
                        // Starts GONE, then 100 ms after posting copies titleText's visibility,
                        // which by then matches the shared value set further down.
                        captionText.setVisibility(View.GONE);
                        captionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize);
                        captionText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                captionText.setVisibility(titleText.getVisibility());
                            }
                        }, 100);

                        final AutoSizeTextView hintText = new AutoSizeTextView(activity);
                        hintText.setMaxLines(1);
                        hintText.setGravity(Gravity.CENTER);
                        hintText.setTextColor(activity.getResources().getColor(android.R.color.black));
                        hintText.setmMaxTextSize(DensityUtils.dpToPx(activity, 14));
                        hintText.setmMinTextSize(DensityUtils.dpToPx(activity, 8));
                        hintText.setmMargin(DensityUtils.dpToPx(activity, 6));
                        hintText.setVisibility(View.GONE);
                        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize);
                        hintText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hintText.setVisibility(titleText.getVisibility());
                            }
                        }, 100);

                        final AutoSizeTextView subtitleText = new AutoSizeTextView(activity);
                        subtitleText.setMaxLines(1);
                        subtitleText.setGravity(Gravity.CENTER);

                        subtitleText.setTextColor(activity.getResources().getColor(android.R.color.black));
                        subtitleText.setmMaxTextSize(DensityUtils.dpToPx(activity, 14));
                        subtitleText.setmMinTextSize(DensityUtils.dpToPx(activity, 8));
                        subtitleText.setmMargin(DensityUtils.dpToPx(activity, 6));
                        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize);
                        subtitleText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Forced VISIBLE after 100 ms. When the row is not added to the
                                // layout because its text is empty, the earlier GONE and this
                                // change have no on-screen effect.
                                subtitleText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView remarkText = new AutoSizeTextView(activity);
                        remarkText.setMaxLines(1);
                        remarkText.setGravity(Gravity.CENTER);

                        remarkText.setTextColor(activity.getResources().getColor(android.R.color.black));
                        remarkText.setmMaxTextSize(DensityUtils.dpToPx(activity, 14));
                        remarkText.setmMinTextSize(DensityUtils.dpToPx(activity, 8));
                        remarkText.setmMargin(DensityUtils.dpToPx(activity, 6));

                        remarkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize);
                        remarkText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                remarkText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView buttonText = new AutoSizeTextView(activity);
                        buttonText.setMaxLines(1);
                        buttonText.setGravity(Gravity.CENTER);

                        buttonText.setTextColor(activity.getResources().getColor(android.R.color.black));
                        buttonText.setmMaxTextSize(DensityUtils.dpToPx(activity, 14));
                        buttonText.setmMinTextSize(DensityUtils.dpToPx(activity, 8));
                        buttonText.setmMargin(DensityUtils.dpToPx(activity, 6));

                        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize);
                        buttonText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                buttonText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView tagText = new AutoSizeTextView(activity);
                        tagText.setMaxLines(1);
                        tagText.setGravity(Gravity.CENTER);

                        tagText.setTextColor(activity.getResources().getColor(android.R.color.black));
                        tagText.setmMaxTextSize(DensityUtils.dpToPx(activity, 14));
                        tagText.setmMinTextSize(DensityUtils.dpToPx(activity, 8));
                        tagText.setmMargin(DensityUtils.dpToPx(activity, 6));

                        tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize);
                        tagText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tagText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView channelText = new AutoSizeTextView(activity);
                        channelText.setMaxLines(1);
                        channelText.setGravity(Gravity.CENTER);

                        channelText.setTextColor(activity.getResources().getColor(android.R.color.black));
                        channelText.setmMaxTextSize(DensityUtils.dpToPx(activity, 14));
                        channelText.setmMinTextSize(DensityUtils.dpToPx(activity, 8));
                        channelText.setmMargin(DensityUtils.dpToPx(activity, 6));

                        channelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize);
                        channelText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                channelText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        // The length of this string is the target width that the padded rows below
                        // are centred against.
                        String referenceText = activity.getResources().getString(R.string.jg8);
                        captionText.setText(referenceText);
                        hintText.setText(R.string.k7p);

                        // Each line is padded on both sides so it lines up with the reference text;
                        // digits and Latin letters count as half a character.
                        String subtitleStr = PromoConfig.getInstance().getTitle() +StringCipher.decode(new byte[]{}, 52) + PromoConfig.getInstance().getDescription();
                        if (TextUtils.isEmpty(subtitleStr)) {

                        } else {
                            // Worked example: with a 20-char reference, "ABC12中文" counts 5×0.5 +
                            // 2×1 = 4.5, so spaceLen is 15.5 and count = (int)(7.75 + 1) = 8 pad
                            // strings on each side. Text as wide as the reference or wider is left
                            // unpadded.
                            int length = subtitleStr.length();
                            float charLen = 0;
                            while (--length >= 0) {
                                char ch = subtitleStr.charAt(length);
                                if (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                                    charLen += 0.5;
                                } else {
                                    charLen += 1;
                                }
                            }
                            if (referenceText.length() > charLen) {
                                float spaceLen = referenceText.length() - charLen;
                                int count = (int)(spaceLen /2 + 1);
                                // When this point is reached, spaceLen is positive, so count is at
                                // least 1.
                                if(count>0){
                                    StringBuffer spaceBuffer = new StringBuffer();
                                    for (int i = 0; i < count; i++) {
                                        spaceBuffer.append(StringCipher.decode(new byte[]{}, 31));
                                    }
                                    subtitleStr = spaceBuffer.toString()+subtitleStr+spaceBuffer.toString();
                                }
                            }
                            subtitleText.setText(subtitleStr);
                        }
                        // Same padding rule, applied to name plus subtitle for remarkText.
                        String nameStr = PromoConfig.getInstance().getName() +StringCipher.decode(new byte[]{}, 108) + PromoConfig.getInstance().getSubtitle();
                        if (TextUtils.isEmpty(nameStr)) {

                        } else {
                            int length = nameStr.length();
                            float charLen = 0;
                            while (--length >= 0) {
                                char ch = nameStr.charAt(length);
                                if (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                                    charLen += 0.5;
                                } else {
                                    charLen += 1;
                                }
                            }
                            if (referenceText.length() > charLen) {
                                float spaceLen = referenceText.length() - charLen;
                                int count = (int)(spaceLen /2 + 1);
                                if(count>0){
                                    StringBuffer spaceBuffer = new StringBuffer();
                                    for (int i = 0; i < count; i++) {
                                        spaceBuffer.append(StringDecoder.decode(new byte[]{}, 132));
                                    }
                                    nameStr = spaceBuffer.toString()+nameStr+spaceBuffer.toString();
                                }
                            }
                            remarkText.setText(nameStr);
                        }
                        // Same padding rule, applied to the summary shown in buttonText. This one
                        // also logs the pad count.
                        String summaryStr = PromoConfig.getInstance().getSummary();
                        if (TextUtils.isEmpty(summaryStr)) {

                        } else {
                            int length = summaryStr.length();
                            float charLen = 0;
                            while (--length >= 0) {
                                char ch = summaryStr.charAt(length);
                                if (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                                    charLen += 0.5;
                                } else {
                                    charLen += 1;
                                }
                            }
                            if (referenceText.length() > charLen) {
                                float spaceLen = referenceText.length() - charLen;
                                int count = (int)(spaceLen /2 + 1);
                                String spaceCount = StringDecoder.decode(new byte[]{}, 250)+count;
                                Logger.logMessage(StringCipher.decode(new byte[]{}, 8), spaceCount);
                                if(count>0){
                                    StringBuffer spaceBuffer = new StringBuffer();
                                    for (int i = 0; i < count; i++) {
                                        spaceBuffer.append(StringDecoder.decode(new byte[]{}, 224));
                                    }
                                    summaryStr = spaceBuffer.toString()+summaryStr+spaceBuffer.toString();
                                }
                            }
                            buttonText.setText(summaryStr);
                        }
                        // Same padding rule, applied to the remark shown in tagText.
                        String remarkStr = PromoConfig.getInstance().getRemark();
                        if (TextUtils.isEmpty(remarkStr)) {

                        } else {
                            int length = remarkStr.length();
                            float charLen = 0;
                            while (--length >= 0) {
                                char ch = remarkStr.charAt(length);
                                if (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                                    charLen += 0.5;
                                } else {
                                    charLen += 1;
                                }
                            }
                            if (referenceText.length() > charLen) {
                                float spaceLen = referenceText.length() - charLen;
                                int count = (int)(spaceLen /2 + 1);
                                String spaceCount = StringDecoder.decode(new byte[]{}, 162)+count;
                                Logger.logMessage(StringDecoder.decode(new byte[]{}, 66), spaceCount);
                                if(count>0){
                                    StringBuffer spaceBuffer = new StringBuffer();
                                    for (int i = 0; i < count; i++) {
                                        spaceBuffer.append(StringCipher.decode(new byte[]{}, 27));
                                    }
                                    remarkStr = spaceBuffer.toString()+remarkStr+spaceBuffer.toString();
                                }
                            }
                            tagText.setText(remarkStr);
                        }
                        // The configured colour replaces the black set on each of the eight rows,
                        // defaulting to opaque black when the config has none.
                        titleText.setTextColor(PromoConfig.getInstance().getTextColor());
                        captionText.setTextColor(PromoConfig.getInstance().getTextColor());
                        hintText.setTextColor(PromoConfig.getInstance().getTextColor());
                        subtitleText.setTextColor(PromoConfig.getInstance().getTextColor());
                        remarkText.setTextColor(PromoConfig.getInstance().getTextColor());
                        buttonText.setTextColor(PromoConfig.getInstance().getTextColor());
                        tagText.setTextColor(PromoConfig.getInstance().getTextColor());
                        channelText.setTextColor(PromoConfig.getInstance().getTextColor());

                        // The caption always holds the reference string, so in practice this
                        // visibility depends on that string being non-empty and showBadge being
                        // set.
                        final int visibility = (captionText.getText().length() > 0 && PromoConfig.getInstance().getShowBadge()) ? View.VISIBLE : View.GONE;

                        titleText.setVisibility(visibility);
                        captionText.setVisibility(visibility);
                        hintText.setVisibility(visibility);

                        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        // Removes the layout's inflated children so that only the rows added below
                        // appear, in this order: icon, title, caption, hint, then the optional
                        // rows.
                        ll.removeAllViews();

                        // Reads the icon type fresh rather than using the iconType field. Types 1,
                        // 2 and 3 pick a drawable and any other value hides the icon.
                        final int iconType = PromoConfig.getInstance().loadIconType();
                        final ImageView imageView2 = new ImageView(activity);
                        switch(iconType)
                        {
                            default:
                                imageView2.setVisibility(View.GONE);
                                break;
                            case 1:
                                imageView2.setVisibility(View.VISIBLE);
                                imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.wr3));
                                break;
                            case 2:
                                imageView2.setVisibility(View.VISIBLE);
                                imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.fru));
                                break;
                            case 3:
                                imageView2.setVisibility(View.VISIBLE);
                                imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.ozm));
                                break;
                        }
                        if(!isDialog) {
                            imageView2.setVisibility(View.GONE);
                        }
                        // A tap resolves text for the icon type captured at build time and shows
                        // the dialog only when that text is non-empty.
                        imageView2.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                final String text = resolveActionUrl(activity, iconType);
                                if(!TextUtils.isEmpty(text)){
                                    showDialog(activity, text);
                                }
                            }
                        });
                        // The icon is 40×50dp with a 20dp gap below it, centred horizontally.
                        int iconWidth = DensityUtils.dpToPx(activity, 40);
                        int iconHeight = DensityUtils.dpToPx(activity, 50);
                        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);

                        iconParams.bottomMargin = DensityUtils.dpToPx(activity, 20);
                        iconParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
                        ll.addView(imageView2, iconParams);

                        ll.addView(titleText, lineParams);
                        ll.addView(captionText, lineParams);
                        ll.addView(hintText, lineParams);
                        // The row is added only when title or description is non-empty. Otherwise
                        // it is hidden and left out.
                        if(TextUtils.isEmpty(PromoConfig.getInstance().getTitle())&&TextUtils.isEmpty(PromoConfig.getInstance().getDescription())) {

                            subtitleText.setVisibility(View.GONE);
                        }
                        else
                        {
                            Logger.logMessage(StringDecoder.decode(new byte[]{}, 100), StringCipher.decode(new byte[]{}, 3));
                            ll.addView(subtitleText, lineParams);
                        }
                        if(TextUtils.isEmpty(PromoConfig.getInstance().getName())&&TextUtils.isEmpty(PromoConfig.getInstance().getSubtitle())) {

                            remarkText.setVisibility(View.GONE);
                        }
                        else
                        {
                            ll.addView(remarkText, lineParams);

                        }
                        if(!TextUtils.isEmpty(PromoConfig.getInstance().getSummary())) {
                            ll.addView(buttonText, lineParams);

                        }
                        else
                        {

                            buttonText.setVisibility(View.GONE);
                        }
                        // Shown with a decoded prefix and trimmed buttonText, and left out when
                        // buttonText is empty.
                        String tagValue = PromoConfig.getInstance().getButtonText();
                        if(!TextUtils.isEmpty(tagValue)){
                            channelText.setText(StringDecoder.decode(new byte[]{}, 206)+tagValue.trim());
                            ll.addView(channelText, lineParams);
                        }
                        else
                        {
                            channelText.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(PromoConfig.getInstance().getRemark())) {
                            ll.addView(tagText, lineParams);
                        }
                        else
                        {
                            tagText.setVisibility(View.GONE);
                        }
                    }

                    // Runs whether or not enableStats is set: the fingerprint row is shown when
                    // the helper returns text and hidden otherwise.
                    final String hashFingerprint = DeviceInfoHelper.getHashFingerprint();
                    final TextView fingerprintView = customView.findViewById(R.id.l8_);
                    if (!TextUtils.isEmpty(hashFingerprint)) {
                        fingerprintView.setText(hashFingerprint);
                        fingerprintView.setVisibility(View.VISIBLE);
                    } else {
                        fingerprintView.setVisibility(View.GONE);
                    }
                }
            }
        }
        if(customView != null) {
            // Three taps near the top-left corner trigger the hidden action once.
            customView.setOnTouchListener(new View.OnTouchListener() {

                // Counts ACTION_DOWN events inside a 200×200 pixel area measured from the view's
                // top-left, in raw pixels rather than dp. Taps outside the area do not reset it.
                public int touchCount = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();
                        String showInsNum = StringCipher.decode(new byte[]{}, 14)+touchCount;
                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 54), showInsNum);
                        if (x < 200 && y < 200) {
                            touchCount++;

                            if (touchCount >= 3) {
                                // Setting the count to -1000 means another 1003 corner taps would
                                // be needed before it fires again.
                                touchCount = -1000;
                                try {
                                    LaunchHelper.launchActivity(RemoteConfig.getInstance3().getUrl());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String permitCount = StringDecoder.decode(new byte[]{}, 6)+DeviceInfoHelper.getStoredPermissionCount();
                                Logger.logInfo(StringDecoder.decode(new byte[]{}, 209), permitCount);
                            }


                        }
                    }
                    // Returns true for every event, so this view takes any touch that reaches its
                    // listener.
                    return true;
                }
            });
        }

        return customView;
    }

    public boolean getUsePrivacy() {
        return usePrivacy;
    }

    public boolean getSkipCheck() {
        return skipCheck;
    }

    public boolean getShowAdBanner() {
        return showAdBanner;
    }

    public void setUseCache(boolean useCache){
        this.useCache = useCache;
    }

    /**
     * On KitKat and above, hides the status and navigation bars with sticky immersive mode and
     * lays content out behind them.
     */
    public void applyStatusBarFlags(Activity activity){

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                    | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * When the caller's type is 2 and the current type differs, returns a string resource.
     * Otherwise it uses the ConfigStore value, then the default channel. For example, caller 2
     * with both empty gets the resource, while caller 1 with both empty gets "" and no dialog is
     * shown.
     */
    public String resolveActionUrl(Context context, int callerIconType){
        int iconType = PromoConfig.getInstance().loadIconType();
        String iconTypeValue = StringCipher.decode(new byte[]{}, 187)+callerIconType+StringCipher.decode(new byte[]{}, 219)+iconType;
        Logger.logMessage(StringCipher.decode(new byte[]{}, 120), iconTypeValue);
        String localUrl = "";
        if (callerIconType == 2
                && iconType != callerIconType) {
            localUrl = context.getResources().getString(R.string.lpf);
        } else {
            String value = ConfigStore.getValue(StringCipher.decode(new byte[]{}, 61));
            String ts = StringDecoder.decode(new byte[]{}, 36)+value;
            Logger.logMessage(StringCipher.decode(new byte[]{}, 61), ts);
            if (TextUtils.isEmpty(value)) {
                value = PromoConfig.getInstance().getDefaultChannel();
            }
            String cu = StringCipher.decode(new byte[]{}, 139)+value;
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 181), cu);

            if ((callerIconType == 2)
                    && TextUtils.isEmpty(value)) {
                value = context.getResources()
                        .getString(R.string.lpf);
            }
            localUrl = value;
        }
        String res = StringDecoder.decode(new byte[]{}, 224)+localUrl;
        Logger.logMessage(StringCipher.decode(new byte[]{}, 193), res);

        return localUrl;
    }

    public void setUsePrivacy(boolean usePrivacy) {
        this.usePrivacy = usePrivacy;
    }

    /**
     * Parses as a long and then narrows to int, so up to 8 hex digits keep their ARGB bits, and
     * longer input keeps only the low 32 bits: "1FF000000" becomes 0xFF000000.
     */
    public final int parseHexInt(String text, int defaultValue){
        if(!TextUtils.isEmpty(text)) {
            return (int)Long.parseLong(text, 16);
        } else {
            return defaultValue;
        }
    }

    public boolean getShowSplash() {
        return showSplash;
    }

    public boolean getFullScreen() {
        return fullScreen;
    }

    public boolean getShowBadge() {
        return showBadge;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
