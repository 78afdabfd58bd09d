/*
 * Binds annotated fields of subclasses to one SharedPreferences file through reflection. The
 * constructor derives the file name from the PrefFile annotation and an optional plugin name, then
 * opens the file. readAll must run first: it scans PrefField fields across the class hierarchy
 * into a key map, keeping each field's current value as its default, then loads stored values into
 * the fields and decrypts Strings of the encrypted group. apply and commit walk the same map, read
 * the fields back, encrypt where needed and write everything through one editor; all three take a
 * shared lock.
 */
package com.vivo.httpdns.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.httpdns.env.CipherUtils;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * 基于注解的SharedPrefs操作
 * example:
 * @PrefFile("cache")
 * private class UserInfo extends SharedPrefsBase {
 *     @PrefField("samplingCount")
 *     private int samplingCount;
 *     @PrefField("graySwitch")
 *     private boolean graySwitch;
 *     @PrefField("startTimestamp")
 *     private long startTimestamp;
 *     @PrefField("isFirst")
 *     private boolean isFirst;
 *     @PrefField("registerAccount")
 *     private String registerAccount;
 *     @PrefField("forbidArea")
 *     private Set<String> forbidArea;
 *     @PrefField("version")
 *     private float version;
 *
 *     public UserInfo(final Context context, String pluginName) {
 *         super(context, pluginName);
 *     }
 * }
 */
public abstract class SharedPrefsBase {
    private static final String TAG = null;

    /**
     * 更新所有的键值对
     */
    private static final int GROUP_ALL = -1;
    /**
     * 默认分组
     */
    private static final int GROUP_PRIORITY = 0;
    /**
     * 加密分组,String类型
     */
    public static final int GROUP_ENCRYPT = 1;

    /**
     * Type codes chosen by getClassType from a field's declared type; write and read switch on
     * them, and short is stored as int.
     */
    private static final int TYPE_Un_know = 0;
    private static final int TYPE_String = 1;
    private static final int TYPE_boolean = 2;
    private static final int TYPE_short = 3;
    private static final int TYPE_int = 4;
    private static final int TYPE_long = 5;
    private static final int TYPE_float = 6;
    private static final int TYPE_StringSet = 7;
    public Context mContext;

    /**
     * Fixed in the constructor; an empty result is rejected there.
     */
    private String mFileName;

    /**
     * Maps preference key to bound field. It stays null until the first readAll, and while it is
     * null update returns null, so apply and commit write nothing.
     */
    private Map<String, FieldEntry> mKeyValues;
    private SharedPreferences mPreference;
    /**
     * Guards readAll, apply and commit against each other.
     */
    private final Object mLock = new Object();
    /**
     * Set after readAll has loaded stored values. Later readAll calls, with or without update,
     * return at once, so stored values are loaded only once per instance.
     */
    private boolean mFetchDefaultValue;

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface PrefField {
        // Preference key; a field left with the empty default is not bound at all.
        String value() default "";

        // Group used to filter apply(int) and commit(int); GROUP_ENCRYPT on a String field also
        // turns on encryption on write and decryption on read.
        int group() default GROUP_PRIORITY;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE})
    public @interface PrefFile {
        // Base file name, taken from the runtime class or its nearest annotated superclass below
        // SharedPrefsBase.
        String value() default "";
    }

    /**
     * One bound field: its reflective handle, type code, group, and a value that serves as the
     * default passed to read. That value starts as the field's content when the map was built, and
     * setValue can replace it.
     */
    public static class FieldEntry {
        private final Field field;
        private final int type;
        private final int group;
        private Object value;

        public static int getType(FieldEntry entry) {
            return entry.type;
        }

        public static int getGroup(FieldEntry entry) {
            return entry.group;
        }

        public static Object getValue(FieldEntry entry) {
            return entry.value;
        }

        public static Field getField(FieldEntry entry) {
            return entry.field;
        }

        public static Object setValue(FieldEntry entry, Object object) {
            entry.value = object;
            return object;
        }

        private FieldEntry(int group, Field field, int type, Object value) {
            this.group = group;
            this.field = field;
            this.type = type;
            this.value = value;
        }
    }

    /**
     * Leaves the context, file name and preferences unset; only the two-argument constructor opens
     * a file.
     */
    public SharedPrefsBase() {
    }

    public SharedPrefsBase(Context context, String pluginName) {
        mContext = context;
        mFetchDefaultValue = false;
        String mainName = getEntryName();
        if (!TextUtils.isEmpty(pluginName)) {
            if (!TextUtils.isEmpty(mainName)) {
                // When both names are present they are joined around a fixed separator; when only
                // one is present, that one is used alone.
                mFileName = mainName + StringDecoder.decode(new byte[]{}, 23) + pluginName;
            } else {
                mFileName = pluginName;
            }
        } else {
            mFileName = mainName;
        }
        if (TextUtils.isEmpty(mFileName)) {
            // Neither an annotated name nor a plugin name was given, so construction fails before
            // any file is opened.
            throw new IllegalAccessError(StringDecoder.decode(new byte[]{}, 173));
        }
        mPreference = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    public void apply() {
        apply(GROUP_ALL);
    }

    public boolean commit() {
        return commit(GROUP_ALL);
    }

    public SharedPrefsBase readAll() {
        return readAll(false);
    }

    public String toSimpleString() {
        return toStringInner(true);
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    /**
     * Writes the fields of one group without waiting for disk; it does nothing before readAll has
     * built the map.
     */
    public void apply(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                editor.apply();
            }
        }
    }

    /**
     * Synchronous write; it returns the editor's result, or false when the map has not been built.
     */
    public boolean commit(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                return editor.commit();
            }
        }

        return false;
    }

    public SharedPrefsBase readAll(boolean update) {
        synchronized (mLock) {
            // The map is built on first use, so the reflection cost is paid only once.
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }
            // Stored values have already been loaded, so the fields now hold the live state and
            // are not overwritten.
            if (mFetchDefaultValue) {
                return this;
            }
            for (Map.Entry<String, FieldEntry> entry : mKeyValues.entrySet()) {
                String field = entry.getKey();
                FieldEntry value = entry.getValue();
                // With update, the defaults are first refreshed from the fields' current values,
                // so a missing key leaves each field unchanged.
                if (update) {
                    Object currentValue = get(FieldEntry.getField(value));
                    FieldEntry.setValue(value, currentValue);
                }
                Object newValue = read(field, FieldEntry.getType(value),
                        FieldEntry.getValue(value));
                // Only encrypted-group Strings whose stored value is a different object from the
                // default are decrypted. When the key is absent, getString hands back the default
                // itself, which is plain text and must not be decrypted.
                if (newValue != null && newValue != FieldEntry.getValue(value) &&
                        FieldEntry.getGroup(value)
                                == GROUP_ENCRYPT && FieldEntry.getType(value) == TYPE_String) {
                    try {
                        newValue = CipherUtils.decrypt((String) newValue,
                                StringDecoder.decode(new byte[]{}, 206),
                                StringDecoder.decode(new byte[]{}, 26));
                        set(FieldEntry.getField(value), newValue);
                    } catch (Exception e) {
                        // If decryption fails, set is skipped, so the field keeps its current
                        // value.
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(Base64CipherKt.decryptBase64(new byte[]{}, 63),
                                    StringDecoder.decode(new byte[]{}, 254)
                                    + FieldEntry.getField(value).getName(), e);
                        }
                    }
                } else {
                    set(FieldEntry.getField(value), newValue);
                }
            }
            // Set only after every key is processed, which marks the load as done for later calls.
            mFetchDefaultValue = true;
        }
        return this;
    }

    private String toStringInner(boolean prefix) {
        // Lists each bound field's name, plus its preference key in the full form, with its
        // current value; the full form also appends the file name. Before readAll the map is null,
        // and only the fixed framing is produced.
        StringBuilder sb = new StringBuilder(Base64CipherKt.decryptBase64(new byte[]{}, 43));
        if (mKeyValues != null) {
            for (Map.Entry<String, FieldEntry> entry : mKeyValues.entrySet()) {
                String field = entry.getKey();
                FieldEntry value = entry.getValue();
                sb.append(FieldEntry.getField(value).getName());
                if (!prefix) {
                    sb.append(StringDecoder.decode(new byte[]{}, 81)).append(field);
                }
                sb.append(StringDecoder.decode(new byte[]{}, 240));
                Object newValue = get(FieldEntry.getField(value));
                // Sets and other values both end up as their toString text.
                if (!(newValue instanceof Set)) {
                    sb.append(newValue);
                } else {
                    sb.append(newValue.toString());
                }
                sb.append(StringDecoder.decode(new byte[]{}, 35));
            }
        }
        sb.append(StringDecoder.decode(new byte[]{}, 51));
        if (!prefix) {
            sb.append(Base64CipherKt.decryptBase64(new byte[]{}, 70))
                    .append(mFileName).append(StringDecoder.decode(new byte[]{}, 111));
        }
        return sb.toString();
    }

    /**
     * Builds an editor but does not save it; fields outside the requested group are skipped unless
     * group is GROUP_ALL. Returns null when the map has not been built.
     */
    private SharedPreferences.Editor update(int group) {
        if (mKeyValues != null) {
            SharedPreferences.Editor editor = mPreference.edit();
            for (Map.Entry<String, FieldEntry> entry : mKeyValues.entrySet()) {
                String field = entry.getKey();
                FieldEntry value = entry.getValue();
                if (group != GROUP_ALL && FieldEntry.getGroup(value) != group) {
                    continue;
                }
                // The current field value is read reflectively, so writes reflect whatever the
                // subclass has assigned since readAll.
                Object newValue = get(FieldEntry.getField(value));
                // A null String in the encrypted group falls through to the plain write below; an
                // empty one is skipped, which keeps the stored value.
                if (newValue != null && FieldEntry.getGroup(value) == GROUP_ENCRYPT &&
                        FieldEntry.getType(value) == TYPE_String) {
                    if (TextUtils.isEmpty((String) newValue)) {
                        continue;
                    }
                    try {
                        newValue = CipherUtils.encrypt((String) newValue,
                                StringDecoder.decode(new byte[]{}, 28),
                                StringDecoder.decode(new byte[]{}, 168));
                        write(editor, field, FieldEntry.getType(value), newValue);
                    } catch (Exception e) {
                        // If encryption fails, the key is not written and the previously stored
                        // value stays.
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(Base64CipherKt.decryptBase64(new byte[]{}, 132),
                                    Base64CipherKt.decryptBase64(new byte[]{}, 61)
                                            + FieldEntry.getField(value).getName(), e);
                        }
                    }
                } else {
                    write(editor, field, FieldEntry.getType(value), newValue);
                }
            }
            return editor;
        }
        return null;
    }

    /**
     * Walks from the runtime class up to, but not including, SharedPrefsBase. The first PrefFile
     * found wins even if its value is empty, and an empty name comes back when none is found.
     */
    private String getEntryName() {
        String mainName = "";
        Class<?> cls = this.getClass();
        do {
            if (cls.isAnnotationPresent(PrefFile.class)) {
                PrefFile entry = cls.getAnnotation(PrefFile.class);
                if (entry != null) {
                    return entry.value();
                }
            }
            cls = cls.getSuperclass();
        } while (cls != null && cls != SharedPrefsBase.class);
        return mainName;
    }

    /**
     * Collects PrefField fields from the runtime class first, then from each superclass below
     * SharedPrefsBase. A key used twice anywhere in that chain throws, and each entry records the
     * field's current value as its read default.
     */
    private Map<String, FieldEntry> initKeyParams() {
        Class<?> cls = this.getClass();
        Map<String, FieldEntry> keyValues = new HashMap<>();
        do {
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(PrefField.class)) {
                    PrefField fieldEntry = field.getAnnotation(PrefField.class);
                    String key = fieldEntry.value();
                    int group = fieldEntry.group();

                    if (!TextUtils.isEmpty(key)) {
                        if (keyValues.containsKey(key)) {
                            throw new IllegalArgumentException(
                                    Base64CipherKt.decryptBase64(new byte[]{}, 235) + key
                                            + StringDecoder.decode(new byte[]{}, 118));
                        }
                        // An unsupported field type throws here, which aborts the whole map build.
                        int type = getClassType(field.getType());
                        keyValues.put(key, new FieldEntry(group, field, type, get(field)));
                    }
                }
            }
            cls = cls.getSuperclass();
        } while (cls != null && cls != SharedPrefsBase.class);

        return keyValues;
    }

    /**
     * Matches the declared type exactly, so a field declared as HashSet or Integer throws instead
     * of being mapped.
     */
    private int getClassType(Class<?> clazz) {
        int type = TYPE_Un_know;
        if (clazz == String.class) {
            type = TYPE_String;
        } else if (clazz == boolean.class) {
            type = TYPE_boolean;
        } else if (clazz == short.class) {
            type = TYPE_short;
        } else if (clazz == int.class) {
            type = TYPE_int;
        } else if (clazz == long.class) {
            type = TYPE_long;
        } else if (clazz == float.class) {
            type = TYPE_float;
        } else if (clazz == Set.class) {
            type = TYPE_StringSet;
        } else {
            throw new IllegalArgumentException(Base64CipherKt.decryptBase64(new byte[]{}, 100)
                    + clazz.getName());
        }
        return type;
    }

    private void write(SharedPreferences.Editor editor, String key, int type, Object value) {
        switch (type) {
            case TYPE_String:
                editor.putString(key, (String) value);
                break;
            case TYPE_boolean:
                editor.putBoolean(key, (boolean) value);
                break;
            case TYPE_float:
                editor.putFloat(key, (float) value);
                break;
            case TYPE_int:
            // Short values are widened to int through Number, so both share int storage.
            case TYPE_short:
                editor.putInt(key, ((Number) value).intValue());
                break;
            case TYPE_long:
                editor.putLong(key, (long) value);
                break;
            case TYPE_StringSet:
                editor.putStringSet(key, (Set<String>) value);
                break;
            case TYPE_Un_know:
                break;
            default:
                break;
        }
    }

    /**
     * Returns the stored value for key, converted to the field's type, or defaultValue when the
     * key is absent.
     */
    private Object read(String key, int type, Object defaultValue) {
        Object value = null;
        switch (type) {
            case TYPE_String:
                value = mPreference.getString(key, (String) defaultValue);
                break;
            case TYPE_boolean:
                value = mPreference.getBoolean(key, (boolean) defaultValue);
                break;
            case TYPE_short:
                // The stored int is narrowed to short; for example, a stored 70000 becomes 4464.
                value = (short) mPreference.getInt(key, (short) defaultValue);
                break;
            case TYPE_int:
                try {
                    // A key stored as long makes getInt throw ClassCastException, so it is retried
                    // as long with the default widened.
                    value = mPreference.getInt(key, (int) defaultValue);
                } catch (ClassCastException cce) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.info(Base64CipherKt.decryptBase64(new byte[]{}, 216),
                                StringDecoder.decode(new byte[]{}, 243) + key
                                        + StringDecoder.decode(new byte[]{}, 251) + type, cce);
                    }
                    long longValue = 0;
                    if (defaultValue instanceof Integer) {
                        longValue = (int) defaultValue;
                    } else if (defaultValue instanceof Long) {
                        longValue = (long) defaultValue;
                    }
                    value = mPreference.getLong(key, longValue);
                }
                break;
            case TYPE_long:
                try {
                    // The reverse case: a key stored as int is retried with getInt, with a long
                    // default narrowed to int.
                    value = mPreference.getLong(key, (long) defaultValue);
                } catch (ClassCastException cce) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.info(Base64CipherKt.decryptBase64(new byte[]{}, 135),
                                Base64CipherKt.decryptBase64(new byte[]{}, 208) + key
                                        + StringDecoder.decode(new byte[]{}, 8) + type, cce);
                    }
                    int intValue = 0;
                    if (defaultValue instanceof Long) {
                        intValue = (int) (long) defaultValue;
                    } else if (defaultValue instanceof Integer) {
                        intValue = (int) defaultValue;
                    }
                    value = mPreference.getInt(key, intValue);
                }
                break;
            case TYPE_float:
                value = mPreference.getFloat(key, (float) defaultValue);
                break;
            case TYPE_StringSet:
                value = mPreference.getStringSet(key, (Set<String>) defaultValue);
                if (value != null) {
                    // The set is copied so the field gets its own mutable set, separate from the
                    // instance the preferences hold.
                    value = new HashSet<>((Set<String>) value);
                }
                break;
            case TYPE_Un_know:
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Returns null when reflection fails because errors are swallowed; primitive fields come back
     * boxed.
     */
    private Object get(Field field) {
        Object value = null;
        try {
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable e) {
            // Ignored
        }
        return value;
    }

    /**
     * Failures are ignored, so on a type mismatch the field keeps its previous value.
     */
    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (Throwable e) {
            // Ignored
        }
    }
}
