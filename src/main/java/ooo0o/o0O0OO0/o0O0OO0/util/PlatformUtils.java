/*
 * Reads integer switches from XML config and offers helpers to sleep and to end the app.
 * getConfigInt first takes AdManager's parsed XmlValueMap. If that is null, it reads a node from a
 * file in the app's files directory through readXmlValue and parses it. It then looks up the key
 * and returns -1 when the map, the value or a valid number is missing. isConfigNonZero and both
 * feature checks build on getConfigInt, while sleepQuietly and killAppProcesses stand apart from
 * the config path.
 */
package ooo0o.o0O0OO0.o0O0OO0.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.ad.log.Logger;
import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.promo.config.XmlValueMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PlatformUtils {

    /**
     * 读取配置开关，判断其值是否非0
     */
    public static boolean isFeatureEnabled() {
        boolean enabled = isConfigNonZero(StringDecoder.decode(new byte[]{}, 151));
        // The resolved flag is logged before returning, so debug output shows which way the switch
        // went.
        Logger.logDebug(
                Base64CipherKt.decryptBase64(new byte[]{}, 14),
                Base64CipherKt.decryptBase64(new byte[]{}, 38) + enabled
        );
        return enabled;
    }

    /**
     * 从配置中读取整型值，缺失或无法解析时返回 -1
     */
    public static int getConfigInt(String key) {
        XmlValueMap xmlValueMap = AdManager.getInstance().getXmlConfig();
        // This fallback runs only when AdManager holds no parsed config. The map it builds stays
        // local to this call, so every such call rereads the file.
        if (xmlValueMap == null) {
            String xml = readXmlValue(
                StringDecoder.decode(new byte[]{}, 208)
            );
            // Null or empty node text leaves the map null, which falls through to the final -1.
            if (xml != null && xml.length() > 0) {
                xmlValueMap = XmlValueMap.fromXml(xml);
            }
        }
        if (xmlValueMap != null) {
            // An empty default makes a missing key reach the same empty check as a blank value.
            String value = xmlValueMap.valueOr(key, "");
            Logger.logDebug(
                    Base64CipherKt.decryptBase64(new byte[]{}, 193),
                    StringDecoder.decode(new byte[]{}, 22) + key + Base64CipherKt.decryptBase64(new byte[]{}, 16) + value
            );
            if (TextUtils.isEmpty(value)) {
                return -1;
            }
            // Example: "1" yields 1, while "abc" or " 2" make parseInt throw and yield -1.
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * 读取另一个配置开关，判断其值是否非0
     */
    public static boolean isSecondaryFeatureEnabled() {
        boolean enabled = isConfigNonZero(Base64CipherKt.decryptBase64(new byte[]{}, 2));
        Logger.logDebug(
                StringDecoder.decode(new byte[]{}, 231),
                Base64CipherKt.decryptBase64(new byte[]{}, 114) + enabled
        );
        return enabled;
    }

    /**
     * 从本地XML文件中读取某个XML节点的文本值
     */
    public static String readXmlValue(String key) {
        String orderXmlPath = AdManager.getInstance().getContext().getFilesDir().getAbsolutePath()
                + File.separator + Base64CipherKt.decryptBase64(new byte[]{}, 111);
        File xmlFile = new File(orderXmlPath);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // 禁止 DOCTYPE，避免外部实体注入；不支持该特性的解析器忽略
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        String xmlStr = null;
        try {
            // Any failure in opening, parsing or casting lands in the empty catch below, so a
            // missing file or bad XML gives null rather than an exception.
            FileInputStream inputStream = new FileInputStream(xmlFile);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc= builder.parse(inputStream);
            Element root = doc.getDocumentElement();
            // Only the first element with this tag anywhere under the root is used. item(0)
            // returns null when there is none, which leaves xmlStr null.
            Element theme = (Element) root.getElementsByTagName(key).item(0);
            if (theme != null) {
                // getTextContent joins all descendant text, so text inside nested child elements
                // is included too.
                xmlStr = theme.getTextContent();
            }
        } catch (Exception e) {
        }
        return xmlStr;
    }

    /**
     * 凭某个key，判断对应的配置值是否非0
     */
    public static boolean isConfigNonZero(String key) {
        // Example: "0" gives false, while "5", or the -1 for a missing key, gives true.
        return getConfigInt(key) != 0;
    }

    /**
     * 休眠，被中断时打印异常
     */
    public static void sleepQuietly(int millis) {
        try {
            // An interrupt ends the sleep early and is only printed, not rethrown, so the method
            // returns normally.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束本App的任务，杀死其他进程，最后杀死自身进程并退出
     */
    public static void killAppProcesses(Activity activity) {
        ActivityManager activityManager = (ActivityManager)
                activity.getSystemService(Base64CipherKt.decryptBase64(new byte[]{}, 136));

        // getAppTasks exists only from API 21, so older devices go straight to the process loop.
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    Logger.logInfo(
                            Base64CipherKt.decryptBase64(new byte[]{}, 201),
                            StringDecoder.decode(new byte[]{}, 100) + appTask.getTaskInfo()
                    );
                    // Each of this app's tasks is finished and removed from the recent tasks list
                    // before any process is killed.
                    appTask.finishAndRemoveTask();
                }
            }
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppList) {
            Logger.logDebug(
                    Base64CipherKt.decryptBase64(new byte[]{}, 128),
                    Base64CipherKt.decryptBase64(new byte[]{}, 34) + processInfo.processName
            );
            // Every listed process except the current one is killed first, so this process lives
            // long enough to finish the activity and exit.
            if (processInfo.pid != Process.myPid()) {
                Logger.logDebug(
                        StringDecoder.decode(new byte[]{}, 138),
                        Base64CipherKt.decryptBase64(new byte[]{}, 239) + processInfo.processName
                );
                Process.killProcess(processInfo.pid);
            }
        }
        // finish is skipped when the activity is already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }

        // Killing its own pid normally ends the process; System.exit(0) follows as a second stop.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
