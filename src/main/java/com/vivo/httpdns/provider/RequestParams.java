/*
 * Builds the string parameters an HTTP DNS lookup sends, from device facts gathered once at
 * construction and from the Config passed in. DeviceInfo reads app, build and device values, plus
 * a device id kept in shared preferences, into ParamEntry pairs. getDeviceParams and getParams
 * copy those pairs into a fresh map, and getRequestParams picks one of four per-request builders
 * by the config's provider number. Three of those builders add a host, an expiry two hours ahead
 * and, when a secret is set, a lowercase hex signature over host, secret and expiry. Every map
 * write goes through ParamWriter, which drops pairs with an empty key or value, so unset entries
 * never reach a map.
 */
package com.vivo.httpdns.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.env.DnsUtils;
import com.vivo.httpdns.env.PackageHelper;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds one DeviceInfo snapshot taken in the constructor, so device values and the
 * stored device id are read once and reused by every later call.
 */
public class RequestParams implements ParamSource {
   private final DeviceInfo deviceInfo;
   /**
    * Read on every request rather than copied, so provider, secret, token, account id and data
    * version changes in this Config show up in the next built map.
    */
   private final Config config;
   private static final String NULL_KEY = null;


   /**
    * Building DeviceInfo here reads shared preferences and may write a new device id, so
    * constructing this class does disk work on the calling thread.
    */
   public RequestParams(Context context, String appId, Config config) {
      this.deviceInfo = new DeviceInfo(context, appId, null);
      this.config = config;
   }

   @Override
   public String getImei() {
      // Returns the value DeviceInfo stored under its imei entry, which its constructor fills from
      // PackageHelper.getVersionCode.
      return DeviceInfo.getImei(this.deviceInfo).value;
   }

   @Override
   public Map<String, String> getParams() {
      // Starts from a fresh device map, so the four pairs added below never change DeviceInfo
      // itself and each call returns an independent map.
      Map<String, String> params = this.getDeviceParams();
      RequestParams.ParamWriter writer = new RequestParams.ParamWriter(null);
      writer.putParam(params, StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 48));
      // A null or empty data version is skipped by putParam, so the map then lacks that key
      // instead of holding an empty value.
      String dataVersion = this.config.getDataVersion();
      writer.putParam(params, Base64CipherKt.decryptBase64(new byte[]{}, 158), dataVersion);
      // The device id is added here but not in getDeviceParams, so only maps from getParams carry
      // it.
      String uuid = this.getUuid();
      writer.putParam(params, Base64CipherKt.decryptBase64(new byte[]{}, 16), uuid);
      writer.putParam(params, StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 83));
      return params;
   }

   @Override
   public String getUuid() {
      return DeviceInfo.getUuid(this.deviceInfo).value;
   }

   @Override
   public String getAppId() {
      return this.deviceInfo.appId.value;
   }

   @Override
   public Map<String, String> getDeviceParams() {
      // Each DeviceInfo entry is copied through putMapEntry, so entries whose value stayed null,
      // such as carrier or extra when the device call returned nothing, are left out of the map.
      HashMap<String, String> params = new HashMap<>();
      RequestParams.ParamWriter writer = new RequestParams.ParamWriter(null);
      writer.putMapEntry(params, DeviceInfo.getOsVersion(this.deviceInfo));
      writer.putMapEntry(params, DeviceInfo.getImei(this.deviceInfo));
      writer.putMapEntry(params, DeviceInfo.getChannel(this.deviceInfo));
      writer.putMapEntry(params, DeviceInfo.getCarrier(this.deviceInfo));
      writer.putMapEntry(params, DeviceInfo.getRomVersion(this.deviceInfo));
      writer.putMapEntry(params, this.deviceInfo.appId);
      writer.putMapEntry(params, DeviceInfo.getSdkVersion(this.deviceInfo));
      writer.putMapEntry(params, DeviceInfo.getExtra(this.deviceInfo));
      return params;
   }

   @Override
   public String getSdkVersion() {
      return DeviceInfo.getSdkVersion(this.deviceInfo).value;
   }

   /**
    * Provider 4 builder: account id, host, expiry and, with a secret, a signature; the expiry
    * string is computed once and reused in the signature so the signed text and the sent value
    * match.
    */
   private Map<String, String> buildAccountParams(DnsRequest2 request) {
      HashMap<String, String> params = new HashMap<>();
      RequestParams.ParamWriter writer = new RequestParams.ParamWriter(null);
      // A null account id is dropped by putMapEntry, leaving the map without that key.
      String accountId = this.config.getAccountId();
      String accountKey = StringDecoder.decode(new byte[]{}, 77);
      writer.putMapEntry(params, new RequestParams.ParamEntry(accountKey, accountId));
      String host = request.getHost();
      String hostKey = StringDecoder.decode(new byte[]{}, 83);
      writer.putMapEntry(params, new RequestParams.ParamEntry(hostKey, host));
      // expiry time: now plus two hours, in seconds
      String expiry = String.valueOf(System.currentTimeMillis() / 1000L + TimeUnit.HOURS.toSeconds(2L));
      // The value is whole seconds: with a clock at 1,000,000,000 ms, 1,000,000 plus 7,200 gives
      // "1007200".
      String expiryKey = StringDecoder.decode(new byte[]{}, 86);
      writer.putMapEntry(params, new RequestParams.ParamEntry(expiryKey, expiry));
      String secret = this.config.getSecret();
      // Without a secret no signature can be made, so the map is returned with its unsigned pairs
      // only and an error is logged when internal logging is on.
      if(TextUtils.isEmpty(secret)) {
         if(HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 235));
         }
      } else {
         // Read once into a local so both log lines in this branch follow the same switch value.
         boolean remoteLog = HttpDnsLogger.auxiliaryLogSwitch;
         if(remoteLog) {
            String message = Base64CipherKt.decryptBase64(new byte[]{}, 255) + request.getHost();
            HttpDnsLogger.info(Base64CipherKt.decryptBase64(new byte[]{}, 54), message);
         }

         // signature over host, secret and expiry
         String sign = DnsUtils.digestHex(request.getHost() + Base64CipherKt.decryptBase64(new byte[]{}, 163)
               + this.config.getSecret() + Base64CipherKt.decryptBase64(new byte[]{}, 77) + expiry).toLowerCase();
         // The signature is lowercased after hashing, so any uppercase hex from DnsUtils.digestHex
         // still yields a lowercase value.
         String signKey = Base64CipherKt.decryptBase64(new byte[]{}, 162);
         RequestParams.ParamEntry signEntry = new RequestParams.ParamEntry(signKey, sign);
         if(remoteLog) {
            String message = StringDecoder.decode(new byte[]{}, 30) + sign;
            HttpDnsLogger.info(Base64CipherKt.decryptBase64(new byte[]{}, 3), message);
         }

         writer.putMapEntry(params, signEntry);
      }

      return params;
   }

   /**
    * Provider 3 builder: host and token only when the config is HTTPS, then two fixed pairs that
    * are added in every case.
    */
   private Map<String, String> buildHttpsParams(DnsRequest2 request) throws Exception {
      HashMap<String, String> params = new HashMap<>();
      RequestParams.ParamWriter writer = new RequestParams.ParamWriter(null);
      // When isHttps is false the map holds just the two fixed pairs, with no host, so the request
      // does not name the host through these parameters.
      if(this.config.isHttps()) {
         String host = request.getHost();
         String hostKey = StringDecoder.decode(new byte[]{}, 44);
         writer.putMapEntry(params, new RequestParams.ParamEntry(hostKey, host));
         String token = this.config.getToken();
         String tokenKey = Base64CipherKt.decryptBase64(new byte[]{}, 129);
         writer.putMapEntry(params, new RequestParams.ParamEntry(tokenKey, token));
      }

      String firstKey = StringDecoder.decode(new byte[]{}, 27);
      String firstValue = StringDecoder.decode(new byte[]{}, 161);
      writer.putMapEntry(params, new RequestParams.ParamEntry(firstKey, firstValue));
      String secondKey = StringDecoder.decode(new byte[]{}, 224);
      String secondValue = StringDecoder.decode(new byte[]{}, 79);
      writer.putMapEntry(params, new RequestParams.ParamEntry(secondKey, secondValue));
      return params;
   }

   /**
    * Chooses the builder by Config.getProvider(): 3, 4, 2 or 1; any other number returns the empty
    * map created first, with no log line.
    */
   @Override
   public Map<String, String> getRequestParams(DnsRequest2 request) {
      Map<String, String> params = new HashMap<>();
      // each provider expects its own set of request parameters
      if(this.config.getProvider() == 3) {
         if(HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 109));
         }

         try {
            // If buildHttpsParams throws, the assignment never happens and the empty map from the
            // start of this method is returned, so callers get no partial parameters.
            params = this.buildHttpsParams(request);
         } catch (Exception e) {
            if(HttpDnsLogger.internalLogEnabled) {
               HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 65), e);
            }
         }
      } else if(this.config.getProvider() == 4) {
         if(HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 192));
         }

         // Provider 4 maps to the account builder, which adds the account id in front of the same
         // host, expiry and signature scheme used by provider 2.
         params = this.buildAccountParams(request);
      } else if(this.config.getProvider() == 2) {
         if(HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.info(Base64CipherKt.decryptBase64(new byte[]{}, 76), Base64CipherKt.decryptBase64(new byte[]{}, 34));
         }

         // Provider 2 maps to the builder with host, expiry and signature but no account id.
         params = this.buildSignedParams(request);
      } else if(this.config.getProvider() == 1) {
         if(HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.info(Base64CipherKt.decryptBase64(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 10));
         }

         // Provider 1 maps to the fullest builder, whose pairs also depend on the request type and
         // needsExtra.
         params = this.buildFullParams(request);
      }

      return params;
   }

   /**
    * Same host, expiry and signature steps as buildAccountParams but without the account id; the
    * hash again uses DnsUtils.digestHex over host, secret and expiry.
    */
   private Map<String, String> buildSignedParams(DnsRequest2 request) {
      HashMap<String, String> params = new HashMap<>();
      RequestParams.ParamWriter writer = new RequestParams.ParamWriter(null);
      String host = request.getHost();
      String hostKey = Base64CipherKt.decryptBase64(new byte[]{}, 64);
      writer.putMapEntry(params, new RequestParams.ParamEntry(hostKey, host));
      // Expiry is two hours ahead in seconds; for 2,000,000,000 ms it is 2,000,000 plus 7,200,
      // giving "2007200".
      String expiry = String.valueOf(System.currentTimeMillis() / 1000L + TimeUnit.HOURS.toSeconds(2L));
      String expiryKey = Base64CipherKt.decryptBase64(new byte[]{}, 132);
      writer.putMapEntry(params, new RequestParams.ParamEntry(expiryKey, expiry));
      String secret = this.config.getSecret();
      // An empty secret leaves the map with host and expiry only.
      if(TextUtils.isEmpty(secret)) {
         if(HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 55), Base64CipherKt.decryptBase64(new byte[]{}, 25));
         }
      } else {
         boolean remoteLog = HttpDnsLogger.auxiliaryLogSwitch;
         if(remoteLog) {
            String message = StringDecoder.decode(new byte[]{}, 191) + request.getHost();
            HttpDnsLogger.info(Base64CipherKt.decryptBase64(new byte[]{}, 188), message);
         }

         // The expiry embedded here is the same string already put in the map, so the receiver can
         // recompute the signature from the sent pairs.
         String sign = DnsUtils.digestHex(request.getHost() + Base64CipherKt.decryptBase64(new byte[]{}, 161)
               + this.config.getSecret() + StringDecoder.decode(new byte[]{}, 151) + expiry).toLowerCase();
         String signKey = StringDecoder.decode(new byte[]{}, 63);
         RequestParams.ParamEntry signEntry = new RequestParams.ParamEntry(signKey, sign);
         if(remoteLog) {
            String message = Base64CipherKt.decryptBase64(new byte[]{}, 163) + sign;
            HttpDnsLogger.info(Base64CipherKt.decryptBase64(new byte[]{}, 211), message);
         }

         writer.putMapEntry(params, signEntry);
      }

      return params;
   }

   /**
    * Provider 1 builder. Request type 0 adds the account id, type 1 adds a fixed pair, and any
    * other type adds neither; then host, expiry, signature, optional extra pair and app id follow.
    */
   private Map<String, String> buildFullParams(DnsRequest2 request) {
      HashMap<String, String> params = new HashMap<>();
      RequestParams.ParamWriter writer = new RequestParams.ParamWriter(null);
      if(request.getRequestType() == 0) {
         String accountId = this.config.getAccountId();
         String accountKey = StringDecoder.decode(new byte[]{}, 168);
         writer.putMapEntry(params, new RequestParams.ParamEntry(accountKey, accountId));
      }

      // Two separate ifs rather than else-if, but request types 0 and 1 exclude each other, so at
      // most one of these pairs is added.
      if(request.getRequestType() == 1) {
         String typeKey = Base64CipherKt.decryptBase64(new byte[]{}, 184);
         String typeValue = StringDecoder.decode(new byte[]{}, 38);
         writer.putMapEntry(params, new RequestParams.ParamEntry(typeKey, typeValue));
      }

      String host = request.getHost();
      String hostKey = StringDecoder.decode(new byte[]{}, 21);
      writer.putMapEntry(params, new RequestParams.ParamEntry(hostKey, host));
      // Computed the same way as in the other builders, so all three signed builders give the same
      // two-hour expiry window.
      String expiry = String.valueOf(System.currentTimeMillis() / 1000L + TimeUnit.HOURS.toSeconds(2L));
      String expiryKey = Base64CipherKt.decryptBase64(new byte[]{}, 173);
      writer.putMapEntry(params, new RequestParams.ParamEntry(expiryKey, expiry));
      String secret = this.config.getSecret();
      if(TextUtils.isEmpty(secret)) {
         if(HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 190));
         }
      } else {
         boolean remoteLog = HttpDnsLogger.auxiliaryLogSwitch;
         if(remoteLog) {
            String message = Base64CipherKt.decryptBase64(new byte[]{}, 143) + request.getHost();
            HttpDnsLogger.info(Base64CipherKt.decryptBase64(new byte[]{}, 109), message);
         }

         // Unlike the other two signed builders this one hashes with DnsUtils.hashHex, so its
         // signature values differ from theirs for the same input.
         String sign = DnsUtils.hashHex(request.getHost() + Base64CipherKt.decryptBase64(new byte[]{}, 151)
               + this.config.getSecret() + StringDecoder.decode(new byte[]{}, 83) + expiry).toLowerCase();
         String signKey = Base64CipherKt.decryptBase64(new byte[]{}, 199);
         RequestParams.ParamEntry signEntry = new RequestParams.ParamEntry(signKey, sign);
         if(remoteLog) {
            String message = StringDecoder.decode(new byte[]{}, 18) + sign;
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 26), message);
         }

         writer.putMapEntry(params, signEntry);
      }

      // Added only when the request asks for it, so ordinary requests carry no extra pair.
      if(request.needsExtra()) {
         String extraKey = Base64CipherKt.decryptBase64(new byte[]{}, 160);
         String extraValue = StringDecoder.decode(new byte[]{}, 161);
         writer.putMapEntry(params, new RequestParams.ParamEntry(extraKey, extraValue));
      }

      // The app id comes from the DeviceInfo snapshot, not from the appId passed to the
      // constructor, so it is the package-or-default value.
      String appId = this.deviceInfo.appId.value;
      String appIdKey = Base64CipherKt.decryptBase64(new byte[]{}, 204);
      writer.putMapEntry(params, new RequestParams.ParamEntry(appIdKey, appId));
      return params;
   }

   /**
    * A null map is ignored; otherwise the pair goes through ParamWriter, so an empty key or value
    * is dropped silently.
    */
   @Override
   public void putParam(Map<String, String> map, String key, String value) {
      if(map != null) {
         new RequestParams.ParamWriter(null).putMapEntry(map, new RequestParams.ParamEntry(key, value));
      }
   }

   /**
    * A mutable key-value pair used both for DeviceInfo's fields and as a throwaway wrapper when
    * writing into maps; the key is fixed and the value can change.
    */
   public static class ParamEntry implements Map.Entry<String, String> {
      private final String key;
      /**
       * Public and writable, so DeviceInfo and the outer class read the value directly and
       * setValue can fill it after construction.
       */
      public String value;


      public ParamEntry(String key, String value) {
         this.key = key;
         this.value = value;
      }

      @Override
      public String getKey() {
         return this.key;
      }

      @Override
      public String getValue() {
         return this.value;
      }

      /**
       * Equal to any Map.Entry with equal key and value, null-safely, so it can match entries from
       * other Map implementations.
       */
      @Override
      public final boolean equals(Object other) {
         if(other == this) {
            return true;
         }
         if(other instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) other;
            if(equalsNullable(this.key, entry.getKey()) && equalsNullable(this.value, entry.getValue())) {
               return true;
            }
         }
         return false;
      }

      /**
       * Two nulls count as equal; one null and one non-null never do, since the null side cannot
       * call equals.
       */
      private static boolean equalsNullable(Object first, Object second) {
         return first == second || first != null && first.equals(second);
      }

      /**
       * Returns the old value, as Map.Entry requires, so the first call on a fresh entry returns
       * null.
       */
      @Override
      public String setValue(String value) {
         String previous = this.value;
         this.value = value;
         return previous;
      }
   }

   /**
    * Holds one ParamEntry per device value, each with a fixed key and a value filled once by the
    * constructor; the static getters let the outer class reach the private entries.
    */
   public static final class DeviceInfo {
      public final RequestParams.ParamEntry appId;
      private final RequestParams.ParamEntry imei;
      private final RequestParams.ParamEntry sdkVersion;
      private final RequestParams.ParamEntry channel;
      private final RequestParams.ParamEntry osVersion;
      private final RequestParams.ParamEntry romVersion;
      private final RequestParams.ParamEntry carrier;
      private final RequestParams.ParamEntry extra;
      private final RequestParams.ParamEntry uuid;


      /**
       * Creates all nine entries with null values first, then fills them; carrier and extra stay
       * null when the device call gives an empty result.
       */
      private DeviceInfo(Context context, String appId) {
         this.appId = new RequestParams.ParamEntry(StringDecoder.decode(new byte[]{}, 12), null);
         this.imei = new RequestParams.ParamEntry(Base64CipherKt.decryptBase64(new byte[]{}, 108), null);
         this.sdkVersion = new RequestParams.ParamEntry(Base64CipherKt.decryptBase64(new byte[]{}, 7), null);
         this.channel = new RequestParams.ParamEntry(Base64CipherKt.decryptBase64(new byte[]{}, 140), null);
         this.osVersion = new RequestParams.ParamEntry(Base64CipherKt.decryptBase64(new byte[]{}, 78), null);
         this.romVersion = new RequestParams.ParamEntry(Base64CipherKt.decryptBase64(new byte[]{}, 173), null);
         this.carrier = new RequestParams.ParamEntry(Base64CipherKt.decryptBase64(new byte[]{}, 7), null);
         this.extra = new RequestParams.ParamEntry(Base64CipherKt.decryptBase64(new byte[]{}, 208), null);
         this.uuid = new RequestParams.ParamEntry(Base64CipherKt.decryptBase64(new byte[]{}, 210), null);
         // PackageHelper.getPackageOrDefault decides between the context and the appId argument,
         // so the stored value may differ from the appId passed in.
         this.appId.setValue(PackageHelper.getPackageOrDefault(context, appId));
         this.imei.setValue(PackageHelper.getVersionCode(context));
         // The SDK version is the constant 1800 written as text.
         this.sdkVersion.setValue(String.valueOf(1800));
         this.channel.setValue(com.vivo.httpdns.env.DeviceInfo.getRomVersion());
         // Concatenating with "" always yields a String; a null source becomes the four letters
         // null rather than an empty value, so this entry is never skipped by ParamWriter.
         this.osVersion.setValue("" + Build.VERSION.RELEASE);
         this.romVersion.setValue("" + com.vivo.httpdns.env.DeviceInfo.getDeviceModel());
         String deviceName = com.vivo.httpdns.env.DeviceInfo.getDeviceName();
         // Only a non-empty name is stored, so an empty result leaves the value null and the pair
         // absent from maps.
         if(!TextUtils.isEmpty(deviceName)) {
            this.carrier.setValue(deviceName);
         }

         String serialNumber = com.vivo.httpdns.env.DeviceInfo.getSerialNumber();
         // Same rule as above: an empty serial leaves the extra entry null.
         if(!TextUtils.isEmpty(serialNumber)) {
            this.extra.setValue(serialNumber);
         }

         // device id is generated once and kept in shared preferences
         SharedPreferences preferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 44), 0);
         // Mode 0 is the private mode, so only this app reads the file; a missing value reads as
         // "" and triggers generation below.
         String deviceId = preferences.getString(StringDecoder.decode(new byte[]{}, 203), "");
         if(TextUtils.isEmpty(deviceId)) {
            // UUID.nameUUIDFromBytes hashes the joined text into a name-based UUID; mixing in a
            // random UUID and System.nanoTime makes each generated id differ even on the same
            // device and app.
            deviceId = UUID.nameUUIDFromBytes((UUID.randomUUID()
                  + Base64CipherKt.decryptBase64(new byte[]{}, 226) + System.nanoTime()
                  + StringDecoder.decode(new byte[]{}, 209) + this.appId.value + StringDecoder.decode(new byte[]{}, 150) + this.extra.value
                  + Base64CipherKt.decryptBase64(new byte[]{}, 0) + this.romVersion.value
                  + StringDecoder.decode(new byte[]{}, 6) + this.imei.value).getBytes()).toString();
            if(HttpDnsLogger.internalLogEnabled) {
               String message = Base64CipherKt.decryptBase64(new byte[]{}, 158) + deviceId;
               HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 180), message);
            }

            // apply writes in the background without waiting, so the id is available at once from
            // this object while the file is updated later.
            preferences.edit().putString(Base64CipherKt.decryptBase64(new byte[]{}, 161), deviceId)
                  .apply();
         }

         // Stored last, after any generation, so the uuid entry always holds a non-empty id once
         // the constructor returns.
         this.uuid.setValue(deviceId);
      }

      /**
       * The marker argument is ignored; this constructor only delegates to the private one so
       * callers outside the class can create an instance.
       */
      public DeviceInfo(Context context, String appId, AccessMarker marker) {
         this(context, appId);
      }

      public static RequestParams.ParamEntry getImei(RequestParams.DeviceInfo info) {
         return info.imei;
      }

      public static RequestParams.ParamEntry getSdkVersion(RequestParams.DeviceInfo info) {
         return info.sdkVersion;
      }

      public static RequestParams.ParamEntry getUuid(RequestParams.DeviceInfo info) {
         return info.uuid;
      }

      public static RequestParams.ParamEntry getOsVersion(RequestParams.DeviceInfo info) {
         return info.osVersion;
      }

      public static RequestParams.ParamEntry getChannel(RequestParams.DeviceInfo info) {
         return info.channel;
      }

      public static RequestParams.ParamEntry getCarrier(RequestParams.DeviceInfo info) {
         return info.carrier;
      }

      public static RequestParams.ParamEntry getRomVersion(RequestParams.DeviceInfo info) {
         return info.romVersion;
      }

      public static RequestParams.ParamEntry getExtra(RequestParams.DeviceInfo info) {
         return info.extra;
      }
   }

   /**
    * Stateless helpers for putting pairs into JSONObjects or string maps; every method returns
    * this so calls can be chained.
    */
   public static class ParamWriter {
      private ParamWriter() {}

      /**
       * A null map adds nothing; each entry goes through putEntry and so through the empty-value
       * check in putString.
       */
      public RequestParams.ParamWriter putMap(JSONObject json, Map<String, String> map) {
         if(map != null) {
            for(Map.Entry<String, String> entry : map.entrySet()) {
               this.putEntry(json, entry);
            }
         }

         return this;
      }

      public ParamWriter(AccessMarker marker) {
         this();
      }

      /**
       * A null entry is skipped and the writer returned unchanged.
       */
      public RequestParams.ParamWriter putEntry(JSONObject json, Map.Entry<String, String> entry) {
         if(entry != null) {
            return this.putString(json, entry.getKey(), entry.getValue());
         }

         return this;
      }

      /**
       * Empty or null string values are skipped here, before putValue checks the key.
       */
      public RequestParams.ParamWriter putString(JSONObject json, String key, String value) {
         if(!TextUtils.isEmpty(value)) {
            this.putValue(json, key, value);
         }

         return this;
      }

      /**
       * Numbers are boxed and always written when the key is non-empty, including zero.
       */
      public RequestParams.ParamWriter putInt(JSONObject json, String key, int value) {
         return this.putValue(json, key, Integer.valueOf(value));
      }

      public RequestParams.ParamWriter putLong(JSONObject json, String key, long value) {
         return this.putValue(json, key, Long.valueOf(value));
      }

      public RequestParams.ParamWriter putJson(JSONObject json, String key, JSONObject value) {
         return this.putValue(json, key, value);
      }

      /**
       * Shared by all JSON writes; an empty key or null value is ignored, and a JSONException is
       * logged at debug level and swallowed so chained calls keep going.
       */
      private RequestParams.ParamWriter putValue(JSONObject json, String key, Object value) {
         if(!TextUtils.isEmpty(key) && value != null) {
            try {
               json.put(key, value);
            } catch (JSONException e) {
               if(HttpDnsLogger.internalLogEnabled) {
                  HttpDnsLogger.debug(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 184), e);
               }
            }
         }

         return this;
      }

      /**
       * Same as putPrefixed with an empty prefix, so the key is used unchanged.
       */
      public RequestParams.ParamWriter putParam(Map<String, String> map, String key, String value) {
         return this.putPrefixed(map, key, value, "");
      }

      /**
       * Unwraps the entry and writes it with no prefix; null map or null entry adds nothing.
       */
      public RequestParams.ParamWriter putMapEntry(Map<String, String> map, Map.Entry<String, String> entry) {
         return this.putPrefixedEntry(map, entry, "");
      }

      /**
       * Copies each source pair through putParam, so empty keys or values from the source are left
       * out.
       */
      public RequestParams.ParamWriter putMapAll(Map<String, String> map, Map<String, String> source) {
         if(source != null) {
            for(Map.Entry<String, String> entry : source.entrySet()) {
               this.putParam(map, entry.getKey(), entry.getValue());
            }
         }

         return this;
      }

      /**
       * Null map or entry is skipped before delegating to putPrefixed.
       */
      public RequestParams.ParamWriter putPrefixedEntry(Map<String, String> map, Map.Entry<String, String> entry, String prefix) {
         if(map != null && entry != null) {
            this.putPrefixed(map, entry.getKey(), entry.getValue(), prefix);
         }

         return this;
      }

      /**
       * Writes prefix plus key only when both key and value are non-empty; with prefix "p_", key
       * "k" and value "v" the map gets "p_k" to "v", and with value "" nothing is written.
       */
      public RequestParams.ParamWriter putPrefixed(Map<String, String> map, String key, String value, String prefix) {
         if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(prefix + key, value);
         }

         return this;
      }

      /**
       * Returns null for a null map, otherwise a new JSONObject with one field per map entry.
       */
      public JSONObject toJson(Map<String, String> map) {
         if(map == null) {
            return null;
         }

         JSONObject json = new JSONObject();
         for(Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Null values are replaced with a fixed fallback text so every key still appears in
            // the JSON.
            if(value == null) {
               value = Base64CipherKt.decryptBase64(new byte[]{}, 127);
            }

            // A key JSONObject rejects is logged at warn level and skipped, and the remaining
            // entries are still written.
            try {
               json.put(key, value);
            } catch (JSONException e) {
               if(HttpDnsLogger.internalLogEnabled) {
                  String message = StringDecoder.decode(new byte[]{}, 151) + key;
                  HttpDnsLogger.warn(Base64CipherKt.decryptBase64(new byte[]{}, 170), message, e);
               }
            }
         }

         return json;
      }
   }
}
