/*
 * Keeps one persisted device identifier: getDeviceId reads it from MmkvStore and, when it is
 * missing and AdManager is initialized, calls storeId to fill it. storeId takes a caller id if
 * isValidId accepts it, and otherwise falls back to generateDeviceIds, which tries a chain of
 * hardware and system sources. Each winning source is turned into a name-based UUID with
 * UUID.nameUUIDFromBytes, and idSource records which source produced it. The deviceId, idSource,
 * retryCount and lastAttemptTime fields are mutable state shared by all these calls, with no
 * synchronization.
 */
package app.deviceid.store;

import android.os.Build;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ad.log.Base642;
import app.ad.log.Logger;
import app.ad.log.MmkvStore;
import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class DeviceIdManager {
    
    public String deviceId;
    public String idSource;
    /**
     * Incremented by getDeviceId on each delayed lookup, and by storeId when it gets an empty id
     * while the count is zero; any positive value lets storeId go on even with an empty id.
     */
    public int retryCount;
    /**
     * Zero until the first getDeviceId call that finds no stored id while AdManager is
     * initialized; it is set at that point and never updated afterwards, so later delays are
     * measured from that first miss.
     */
    public long lastAttemptTime;
    
    public static DeviceIdManager instance;
    
    public static DeviceIdManager getInstance(){
        if (instance == null) {
           instance = new DeviceIdManager();
        }
        return instance;
    }
    
    /**
     * Passes false, so generateDeviceIds runs only if AdManager already has a config.
     */
    public void refresh(String id) {
        storeId(id, false);
    }
    
    public String getDeviceId() {
        String id = "";
        // Reloads the persisted id, defaulting to an empty string, into the deviceId field.
        deviceId = MmkvStore.getString(Base64CipherKt.decryptBase64(new byte[]{}, 161), id);
        if (TextUtils.isEmpty(deviceId)) {
            if(AdManager.getInstance().isInitialized()){
                long currentTime = System.currentTimeMillis();
                long prevAttempTime = lastAttemptTime;
                // The first miss only records the time; a reflection lookup happens on a later
                // call more than 1500 ms after it. For example, a miss at 10000 and a call at
                // 11600 give 1600 elapsed and trigger the lookup, while a call at 11400 does not.
                if (prevAttempTime == 0) {
                    lastAttemptTime = currentTime;
                } else {
                    long elapsedTime = currentTime - prevAttempTime;
                    if (elapsedTime > 1500) {
                        retryCount++;
                        id = DeviceInfoHelper.getDeviceIdViaReflection();
                        // Passes true so storeId may fall through to generateDeviceIds even before
                        // AdManager has a config.
                        storeId(id, true);
                    }
                }
            }
        }
        // Still empty when nothing was stored and no lookup ran on this call.
        return deviceId;
    }
    
    /** Tries each identifier source in turn until a valid id has been derived, then persists it. */
    public final void generateDeviceIds() {
        // Each later step runs only while deviceId still fails isValidId, so the first source that
        // yields a valid UUID wins.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { /* lower than Android O */
            String id = DeviceInfoHelper.getCachedDeviceId() + DeviceInfoHelper.getHardware();
            // String concatenation turns a null part into the text null, so this test passes
            // unless both parts are empty.
            if(!TextUtils.isEmpty(id)) {
                idSource = DeviceInfoHelper.getHardware() + Base64CipherKt.decryptBase64(new byte[]{}, 160);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            // The prefixed id is used only for the log message, not for deviceId.
            id = Base64CipherKt.decryptBase64(new byte[]{}, 109) + id;
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 153), id);
        }

        if (!isValidId(deviceId)) {
            String id = DeviceInfoHelper.getImei();
            if(!TextUtils.isEmpty(id)) {
                idSource = id + StringDecoder.decode(new byte[]{}, 108);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            id = Base64CipherKt.decryptBase64(new byte[]{}, 67) + id;
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 104), id);
        }

        if (!isValidId(deviceId)) {
            String id = DeviceInfoHelper.getOrCreateDeviceUuid();
            if(!TextUtils.isEmpty(id)) {
                idSource = id + Base64CipherKt.decryptBase64(new byte[]{}, 28);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            id = StringDecoder.decode(new byte[]{}, 211)  + id;
            Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 60), id);
        }

        if(!isValidId(deviceId)) {
            String brand = DeviceInfoHelper.getBrand();
            // This source is tried only for two specific brand values, compared in lower case.
            if (!TextUtils.isEmpty(brand)
                    && (brand.toLowerCase().equals(Base64CipherKt.decryptBase64(new byte[]{}, 192)) ||
                    brand.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 90)))) {
                String id = DeviceInfoHelper.getSystemProperty("") + DeviceInfoHelper.getHardware();
                if(!TextUtils.isEmpty(id)) {
                    idSource = DeviceInfoHelper.getHardware() + StringDecoder.decode(new byte[]{}, 110);
                    deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                }
                id = StringDecoder.decode(new byte[]{}, 99) + id;
                Logger.logMessage(StringDecoder.decode(new byte[]{}, 53), id);
            }
        }

        if (!isValidId(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = DeviceInfoHelper.getSerialNumber();
            // The serial path needs Android O or later and skips one specific serial value before
            // adding the build id.
            if(!TextUtils.isEmpty(id) && (!id.equals(Base64CipherKt.decryptBase64(new byte[]{}, 82)))) {
                id = DeviceInfoHelper.getSerialNumber() + DeviceInfoHelper.getBuildId();
                if(!TextUtils.isEmpty(id)) {
                    idSource = DeviceInfoHelper.getBuildId() + Base64CipherKt.decryptBase64(new byte[]{}, 77);
                    deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                }
                id = Base64CipherKt.decryptBase64(new byte[]{}, 244) + id;
                Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 90), id);
            }
        }

        if (!isValidId(deviceId)) {
            String id = DeviceInfoHelper.getBootTimeMillis() + DeviceInfoHelper.getHardware();
            if(!TextUtils.isEmpty(id)) {
                idSource = DeviceInfoHelper.getHardware() + StringDecoder.decode(new byte[]{}, 44);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            id = StringDecoder.decode(new byte[]{}, 245) + id;
            Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 127), id);
        }
        // When every source fails, deviceId gets a fixed fallback value.
        if(!isValidId(deviceId)){
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 121), Base64CipherKt.decryptBase64(new byte[]{}, 9));
            deviceId = Base64CipherKt.decryptBase64(new byte[]{}, 36);
        }
        // Persists deviceId and idSource only when deviceId differs from one fixed value; idSource
        // may still be null here if no source succeeded during this run.
        if(!deviceId.equals(Base64CipherKt.decryptBase64(new byte[]{}, 17))){
            MmkvStore.getMMKV().putString(Base64CipherKt.decryptBase64(new byte[]{}, 126), deviceId);
            MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 84), idSource);
        }
    }
    
    public String getHashedId() {
        // Falls back first to the stored source and then to a fixed default.
        if (TextUtils.isEmpty(idSource)) {
            idSource = MmkvStore.getMMKV().getString(Base64CipherKt.decryptBase64(new byte[]{}, 37), "");
            if(TextUtils.isEmpty(idSource)){
                idSource = StringDecoder.decode(new byte[]{}, 29);
            }
        }
        // Encodes the idSource bytes with Base642; no hash function is applied.
        String hashedId = Base642.encode(idSource.getBytes());
        String idLog = Base64CipherKt.decryptBase64(new byte[]{}, 126)
                + hashedId;
        Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 1), idLog);
        return hashedId;
    }

    public void storeId(String id, boolean immediatlyStore) {
        // Reloads deviceId from the store first, so a valid stored id makes this call do nothing
        // and replaces any value held in memory.
        boolean valid = isValidId(deviceId = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 45), ""));
        if (!valid) {
            // The first call with an empty id and a zero retryCount only increments the count;
            // later calls proceed.
            if (retryCount > 0 || !TextUtils.isEmpty(id)) {
                String idLog = StringDecoder.decode(new byte[]{}, 197) + id;
                Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 202), idLog);
                // A valid caller id becomes a name-based UUID and is stored together with a fixed
                // source label.
                if(isValidId(id)){
                    idSource = Base64CipherKt.decryptBase64(new byte[]{}, 234);
                    deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                    MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 26), deviceId);
                    MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 203), idSource);
                }else{
                    // Generation from device sources waits until AdManager has a config, unless
                    // the caller forces it.
                    boolean ready = AdManager.getInstance().getConfig() != null;
                    if(ready || immediatlyStore) {
                        generateDeviceIds();
                    }
                }
            }else
                retryCount++;
        }
    }

    public boolean isValidId(String id) {
        // Null or empty ids are rejected. Any other id is valid only when it does not fully match
        // the decoded pattern, so the pattern describes values that are refused.
        if(TextUtils.isEmpty(id)) return false;
        String parttern = StringDecoder.decode(new byte[]{}, 216);
        Pattern pattern = Pattern.compile(parttern);
        Matcher matchedId = pattern.matcher(id);
        return !matchedId.matches();
    }
}
