/*
 * Builds an InstalledManifest for the running app by parsing its own installed APK through
 * reflection on a platform parser class whose name comes from a decoded string. readManifest picks
 * the parser constructor and parse method by API level and runs them on the APK at sourceDir. It
 * then reads fields of the returned package object, by decoded names, and hands their values to
 * helpers that copy activities, receivers, services, component names and meta-data into the
 * manifest. Any failure along the way is logged and gives null.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.InstalledManifest;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class PackageInfoReader {
    /**
     * Returns null when the app's own ApplicationInfo is missing or any reflective step throws.
     * Otherwise it returns the manifest, where a null source field just leaves that section empty.
     */
    public static InstalledManifest readManifest(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // no op
        }
        if (appInfo == null) {
            return null;
        }
        try {
            InstalledManifest manifest = new InstalledManifest();
            // 低于 Lollipop 时解析器构造需要 apk 路径, 解析方法参数也不同
            boolean isOldApkTool = (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP);
            Object parser = isOldApkTool ? createInstance(StringDecoder.decode(new byte[]{}, 17), new Class[]{String.class}, new Object[]{appInfo.sourceDir})
                    : createInstance(StringDecoder.decode(new byte[]{}, 17), null, null);

            // The method name and its parameter list must match the branch chosen for the parser,
            // because findMethod needs an exact signature declared on the parser's own runtime
            // class.
            String m1 = isOldApkTool ? Base64CipherKt.decode(new byte[]{}, 35) : StringDecoder.decode(new byte[]{}, 247);
            Method method = isOldApkTool ? findMethod(parser, m1, File.class, String.class, DisplayMetrics.class, Integer.TYPE)
                    : findMethod(parser, m1, File.class, int.class);
            // Default metrics are only passed on the pre-Lollipop path; both paths pass 0 as the
            // final flags argument.
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();

            // The parsed package object returned here is the source of every field read below.
            Object pkg = isOldApkTool ? method.invoke(parser, new File(appInfo.sourceDir), appInfo.sourceDir, metrics, 0) :
                    method.invoke(parser, new File(appInfo.sourceDir), 0);
            String a1 = StringDecoder.decode(new byte[]{}, 197);
            Field activityField = findDeclaredField(pkg, a1);


            Object activities = activityField.get(pkg);
            // Activities and receivers share one helper because both are lists of the same shape;
            // false sends these entries to the manifest's activities.
            addActivities(manifest, activities, false);

            String a2 = StringDecoder.decode(new byte[]{}, 229);
            Field receiverField = findDeclaredField(pkg, a2);
            Object receivers = receiverField.get(pkg);
            // true routes these entries to the manifest's receivers instead.
            addActivities(manifest, receivers, true);

            String a4 = Base64CipherKt.decode(new byte[]{}, 128);
            Field servicesField = findDeclaredField(pkg, a4);
            Object serviceInfos = servicesField.get(pkg);
            addServices(manifest, serviceInfos);

            String a3 = StringDecoder.decode(new byte[]{}, 57);
            Field compField = findDeclaredField(pkg, a3);
            // Unchecked raw cast; a null value is fine because addComponentNames returns early on
            // null.
            ArrayList<String> compList = (ArrayList) compField.get(pkg);
            addComponentNames(manifest, compList);

            String a5 = StringDecoder.decode(new byte[]{}, 19);
            Field metaDataField = findDeclaredField(pkg, a5);
            // A null bundle leaves the manifest's meta-data unset, since setMetaData returns
            // early.
            Bundle meatData = (Bundle) metaDataField.get(pkg);
            setMetaData(manifest, meatData);

            return manifest;

        } catch (Exception e) {
            // This catches reflection failures, wrong casts and exceptions thrown inside the
            // invoked parse method, so callers only ever see null.
            LOG.e(StringDecoder.decode(new byte[]{}, 211), Base64CipherKt.decode(new byte[]{}, 95), e);
        }
        return null;
    }

    /**
     * Uses getField, so unlike findDeclaredField it finds public fields, including ones inherited
     * from superclasses; it is used for each component's filter list.
     */
    static private Field findPublicField(Object obj, String fieldName) throws NoSuchFieldException {
        Class<?> aClass = obj.getClass();
        Field publicField = aClass.getField(fieldName);
        publicField.setAccessible(true);
        return publicField;
    }

    /**
     * For each parsed component it reads the ActivityInfo held in a declared field and builds an
     * ActivityEntry from its name and theme. It copies the public filter list into the entry, then
     * adds the entry as a receiver when isReceiver is true, else as an activity. A null filter
     * list still adds the entry, with no filters.
     */
    private static void addActivities(InstalledManifest manifest, Object activityObj, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {

        ArrayList<?> activities = (ArrayList<?>) activityObj;
        if (activities == null) {
            return;
        }
        for (Object activity : activities) {
            String i = Base64CipherKt.decode(new byte[]{}, 128);
            Field field = findDeclaredField(activity, i);
            // A field that does not hold an ActivityInfo throws ClassCastException here, which
            // ends the whole read in readManifest.
            ActivityInfo info = (ActivityInfo) field.get(activity);

            ActivityEntry entry = new ActivityEntry(info.name);
            entry.setTheme(info.theme);

            String filters = Base64CipherKt.decode(new byte[]{}, 76);
            Field interestField = findPublicField(activity, filters);
            ArrayList<IntentFilter> intents = (ArrayList<IntentFilter>) interestField.get(activity);
            if (intents != null) {
                for (IntentFilter intentFilter : intents) {
                    entry.addIntentFilter(intentFilter);
                }
            }
            if (isReceiver) {
                manifest.addReceiver(entry);
            } else {
                manifest.addActivity(entry);
            }
        }
    }

    /**
     * Each service contributes only its name, taken from the ServiceInfo held in a declared field;
     * theme and filters are not recorded.
     */
    private static void addServices(InstalledManifest manifest, Object serviceObj) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<?> services = (ArrayList<?>) serviceObj;
        if (services == null) {
            return;
        }
        for (Object service : services) {
            String t = Base64CipherKt.decode(new byte[]{}, 224);
            Field field = findDeclaredField(service, t);
            ServiceInfo info = (ServiceInfo) field.get(service);

            ComponentInfo entry = new ComponentInfo(info.name);
            manifest.addService(entry);
        }
    }

    /**
     * Each string becomes a plain ComponentInfo, added in list order.
     */
    private static void addComponentNames(InstalledManifest manifest, ArrayList<String> compList) {
        if (compList == null) {
            return;
        }
        for (String componentName : compList) {
            manifest.addComponent(new ComponentInfo(componentName));
        }
    }

    private static void setMetaData(InstalledManifest manifest, Bundle meatData) {
        if (meatData == null) {
            return;
        }
        manifest.setMetaData(meatData);
    }

    /**
     * A null parameterTypes selects the no-argument constructor, and a null parameters array calls
     * it with no arguments. readManifest passes either both null or both set.
     */
    private static Object createInstance(String clsName, Class<?>[] parameterTypes, Object[] parameters)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName(clsName);
        Constructor<?> constr;
        if (parameterTypes == null) {
            constr = cls.getDeclaredConstructor();
        } else {
            constr = cls.getDeclaredConstructor(parameterTypes);
        }
        if (parameters == null) {
            return constr.newInstance();
        } else {
            return constr.newInstance(parameters);
        }
    }

    /**
     * getDeclaredMethod searches only the runtime class itself, not its superclasses, and needs
     * exact parameter types; int.class and Integer.TYPE are the same primitive class.
     */
    private static Method findMethod(Object obj, String methodName, Class<?>... args) throws NoSuchMethodException {
        Class<?> aClass = obj.getClass();
        Method m = aClass.getDeclaredMethod(methodName, args);
        m.setAccessible(true);
        return m;
    }

    /**
     * The lookup is on the runtime class only; a missing field throws NoSuchFieldException, which
     * propagates to readManifest.
     */
    private static Field findDeclaredField(Object obj, String fieldName) throws NoSuchFieldException {
        Class<?> aClass = obj.getClass();
        Field f = aClass.getDeclaredField(fieldName);
        if (f == null) {
            aClass = obj.getClass();
            f = aClass.getField(fieldName);
        }
        f.setAccessible(true);
        return f;
    }
}
