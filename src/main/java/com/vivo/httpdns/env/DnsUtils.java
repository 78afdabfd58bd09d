/*
 * Stateless helpers for the resolver. They cover string and array joins and differences, IPv4 and
 * hostname checks, hex digests, cache-key building, and blacklist filtering of hosts and
 * addresses. buildCacheKey puts NetworkState.getNetworkDetail in front of the host and type parts,
 * so one host gets a separate key per network. filterIps relies on DnsRecord.isInvalid and
 * rewrites the record's address array in place. Blacklist entries are tried first as exact strings
 * and then as whole-string regular expressions.
 */
package com.vivo.httpdns.env;

import android.text.TextUtils;

import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.resolver.QueryType;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class DnsUtils {

    /**
     * Compiled once when the class loads. Only isIpv4 uses it.
     */
    private static Pattern IP_PATTERN=Pattern.compile(StringDecoder.decode(new byte[]{},117));
    private static final String PREFIX = Base64CipherKt.decryptBase64(new byte[]{},39);
    public static final String LOG_TAG = StringDecoder.decode(new byte[]{},76);
    private static final String SUFFIX = Base64CipherKt.decryptBase64(new byte[]{},253);

    /**
     * toHex indexes this with nibble values 0 to 15, so it must hold at least 16 characters.
     */
    private static final char[] HEX_DIGITS = StringDecoder.decode(new byte[]{},0).toCharArray();

    /**
     * Puts the separator only between elements. An empty array gives an empty string, and null
     * elements are appended as "null".
     */
    public static String join(String[] array) {
        if (array == null) { // returns null if array is null
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i != 0) {
                buf.append(StringDecoder.decode(new byte[]{},48));
            }
            buf.append(array[i]);
        }
        return buf.toString();
    }

    public static boolean isIpv4(String ip) {
        return ip != null && ip.length() >= 7 && ip.length() <= 15 &&
                        !ip.equals("") && IP_PATTERN.matcher(ip).matches();
    }

    /**
     * Returns false only when the lookup or probe throws an IOException, such as an unknown host.
     * The probe waits at most 1000 ms.
     */
    private boolean isReachable(String url) {
        try {
            long start = System.currentTimeMillis();
            InetAddress address = InetAddress.getByName(url);
            // only the elapsed time is logged, the reachability result is not used
            address.isReachable(1000);
            long end = System.currentTimeMillis();
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{},10),
                        Base64CipherKt.decryptBase64(new byte[]{},249) + (end - start));
            }
            return true;
        } catch (IOException e) {
            return false;
        }

    }
    /**
     * If the digest algorithm is missing, it logs and returns an empty string. Otherwise the
     * result has two hex characters per digest byte. text must not be null.
     */
    public static String digestHex(String text)
    {
        MessageDigest digest = null;
        try
        {
            digest = MessageDigest.getInstance(Base64CipherKt.decryptBase64(new byte[]{},92));
        }
        catch (NoSuchAlgorithmException e)
        {
            if (HttpDnsLogger.internalLogEnabled)
            {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{},48),
                        StringDecoder.decode(new byte[]{},64),
                            e);
            }
        }
        if (digest == null) {
            return "";
        }
        byte[] key = text.getBytes();
        digest.update(key, 0, key.length);
        return toHex(digest.digest());
    }

    /**
     * Null or empty input gives a zero-length array. String.split treats the separator as a regex
     * and drops trailing empty pieces.
     */
    public static String[] splitToArray(String str)
    {
        if (TextUtils.isEmpty(str)) {
            return new String[0];
        }
        return str.split(Base64CipherKt.decryptBase64(new byte[]{},153));
    }

    /**
     * Same steps as digestHex, with a different digest algorithm and the same empty result on
     * failure.
     */
    public static String hashHex(String text)
    {
        MessageDigest digest = null;
        try
        {
            digest = MessageDigest.getInstance(Base64CipherKt.decryptBase64(new byte[]{},228));
        }
        catch (NoSuchAlgorithmException e)
        {
            if (HttpDnsLogger.internalLogEnabled)
            {
                HttpDnsLogger.error(Base64CipherKt.decryptBase64(new byte[]{},102),
                        Base64CipherKt.decryptBase64(new byte[]{},188),
                            e);
            }
        }
        if (digest == null) {
            return "";
        }
        byte[] key = text.getBytes();
        digest.update(key, 0, key.length);
        return toHex(digest.digest());
    }

    public static String trimToEmpty(String value) {
        // Turns null into an empty string, so callers can trim without a null check.
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    /**
     * Returns every exclude entry first, then the source entries not in exclude. Source {a,b,c}
     * with exclude {b,d} gives {b,d,a,c}. Empty source gives an empty array even if exclude has
     * entries. Empty exclude returns the same source array.
     */
    public static String[] mergeExcluding(String[] source, String[] exclude){
        if(source==null||source.length<=0){
            return new String[]{};
        }
        if(exclude==null||exclude.length<=0){
            return source;
        }
        List<String> extraList = Arrays.asList(exclude);
        List<String> tmpList = new ArrayList<>();
        tmpList.addAll(extraList);
        for (String cache:source) {
            if(!extraList.contains(cache)){
                tmpList.add(cache);
            }
        }
        return tmpList.toArray(new String[]{});
    }

    /**
     * 生成唯一缓存Key
     *
     * @param host      host地址
     * @param queryType 查询类型
     * @return 缓存Key
     */
    public static String buildCacheKey(String host, QueryType queryType) {
        // UNKNOWN has no key form and is refused before anything is built.
        if (queryType == QueryType.UNKNOWN) {
            throw new IllegalArgumentException(Base64CipherKt.decryptBase64(new byte[]{},134));
        }
        StringBuilder builder = new StringBuilder();
        builder.append(host);
        // Each known type appends two fixed segments after the host. Any other enum value falls to
        // default.
        switch (queryType) {
            case IPV6:
                builder.append(Base64CipherKt.decryptBase64(new byte[]{},54));
                builder.append(StringDecoder.decode(new byte[]{},216));
                break;
            case IPV4:
                builder.append(StringDecoder.decode(new byte[]{},50));
                builder.append(StringDecoder.decode(new byte[]{},207));
                break;
            default:
                builder.append(Base64CipherKt.decryptBase64(new byte[]{},118));
                builder.append(Base64CipherKt.decryptBase64(new byte[]{},57));
                break;
        }
        // The network-detail prefix makes the key change when the network changes, so records
        // cached on one network are not found on another.
        return NetworkState.getNetworkDetail() + Base64CipherKt.decryptBase64(new byte[]{},110) + builder.toString();
    }

    /**
     * Accepts 1 to 255 characters drawn only from ASCII letters, digits, '.' and '-'. "a_b.com"
     * fails on the underscore. Label structure is not checked, so "..." passes.
     */
    public static boolean isValidHostname(String hostName) {
        boolean valid = false;
        try {
            if (!TextUtils.isEmpty(hostName)) {
                char[] ch = hostName.toCharArray();
                if (ch.length > 0 && ch.length <= 255) {
                    char[] chars = ch;
                    int length = ch.length;

                    for (int i = 0; i < length; ++i) {
                        char c = chars[i];
                        // The ranges are ASCII: 65-90 'A'-'Z', 97-122 'a'-'z', 48-57 '0'-'9', then
                        // 46 '.' and 45 '-'.
                        if ((c < 65 || c > 90) && (c < 97 || c > 122) && (c < 48 || c > 57) &&
                                c != 46 && c != 45) {
                            valid = false;
                            return valid;
                        }
                    }

                    valid = true;
                }
            }
            return valid;
        } catch (Exception e) {
            e.printStackTrace();
            valid = false;
            return valid;
        }
    }

    private static String toHex(byte[] bytes)
    {
        char[] chars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; i++)
        {
            int j = bytes[i];
            // Masking drops the sign of the byte. Byte -1 becomes 255, which gives high nibble 15
            // and low nibble 15, two characters per byte.
            int k = j & 0xFF;
            int l = k >>> 4;
            int i1 = i * 2;
            chars[i1] = HEX_DIGITS[l];
            chars[(i1 + 1)] = HEX_DIGITS[(k & 0xF)];
        }
        return new String(chars);
    }

    /**
     * 根据黑名单列表过滤掉部分IP
     *
     * @param arr       黑名单列表
     */
    public static boolean filterIps(DnsRecord dnsRecord, String[] arr) {
        // A null or invalid record fails at once. With no rules, the record is kept unchanged and
        // true is returned.
        if (dnsRecord == null || dnsRecord.isInvalid()) {
            return false;
        }
        if (arr == null || arr.length == 0) {
            return true;
        }

        List<String> whiteIps = new ArrayList<>();
        for (String ip : dnsRecord.getIps()) {
            if (TextUtils.isEmpty(ip)) {
                continue;
            }

            boolean inArray = false;
            for (String ipRule : arr) {
                if (TextUtils.isEmpty(ipRule)) {
                    continue;
                }

                // A rule that begins with this prefix gets a fixed string put in front before the
                // regex match is tried.
                if (ipRule.startsWith(Base64CipherKt.decryptBase64(new byte[]{},38))) {
                    ipRule = StringDecoder.decode(new byte[]{},195) + ipRule;
                }

                // An exact match is tried first, then a whole-string regex match through
                // String.matches.
                if (ipRule.equals(ip) || ip.matches(ipRule)) {
                    inArray = true;
                    break;
                }
            }

            if (!inArray) {
                whiteIps.add(ip);
            }
        }

        int size = whiteIps.size();
        if (size > 0) {
            String[] ips = new String[size];
            for (int i = 0; i < size; i++) {
                ips[i] = whiteIps.get(i);
            }
            dnsRecord.setIps(ips);
            return true;
        }

        return false;
    }


    /**
     * 根据黑名单列表判断域名是否可用
     *
     * @param array 黑名单列表
     * @return true - 不在黑名单中 false - 在黑名单中
     */
    public static boolean isAllowedHost(String host, String[] array) {
        // An empty host is never allowed. A null or empty blacklist allows every other host.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if (array == null) {
            return true;
        }

        for (String item : array) {
            if (!TextUtils.isEmpty(item)) {
                if (item.equals(host)) {
                    return false;
                } else {
                    // Exact equality was checked first. Entries with this prefix get a fixed
                    // string put in front, then the whole host must match the entry as a regex.
                    if (item.startsWith(Base64CipherKt.decryptBase64(new byte[]{},44))) {
                        item = StringDecoder.decode(new byte[]{},66) + item;
                    }

                    if (host.matches(item)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * A list of IPs or names, given as a JSON array or as a list with the separator {@link #splitToArray} uses.
     */
    public static String[] parseServerIps(String value) {
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        try {
            JSONArray array = new JSONArray(value);
            String[] items = new String[array.length()];
            for (int i = 0; i < items.length; i++) {
                items[i] = array.optString(i);
            }
            return items;
        } catch (JSONException e) {
            return splitToArray(value);
        }
    }

    /**
     * Keeps source order and drops every entry found in exclude. {a,b,c} minus {b} gives {a,c}.
     * Unlike mergeExcluding, exclude entries are not added, and an empty exclude returns the same
     * source array.
     */
    public static String[] subtract(String[] source, String[] exclude){
        if(source==null||source.length<=0){
            return new String[]{};
        }
        if(exclude==null||exclude.length<=0){
            return source;
        }
        List<String> extraList = Arrays.asList(exclude);
        List<String> tmpList = new ArrayList<>();
        for (String cache:source) {
            if(!extraList.contains(cache)){
                tmpList.add(cache);
            }
        }
        return tmpList.toArray(new String[]{});
    }
}
