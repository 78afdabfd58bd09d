/*
 * Decides whether a URL points at an allowed host. isTrustedUrl screens the string by prefix and
 * supplies a two-entry whitelist. matchesHostWhitelist then rewrites special characters via the
 * shared CHAR_REPLACEMENTS table, parses the result as a URI, and suffix-matches its host against
 * each rule. Any exception from that check makes isTrustedUrl return false.
 */
package com.vivo.unionsdk.net;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * URL 安全校验工具类
 */
public final class UrlChecker {

    /**
     * Filled once in the static block and only read afterwards. Each key is a single character and
     * each value is the string that replaces it.
     */
    private static final HashMap<Character, String> CHAR_REPLACEMENTS = new HashMap<>();

    static {
        CHAR_REPLACEMENTS.put('|', StringDecoder.decode(new byte[]{}, 236));
        CHAR_REPLACEMENTS.put('>', Base64CipherKt.decryptBase64(new byte[]{}, 37));
        CHAR_REPLACEMENTS.put('<', StringDecoder.decode(new byte[]{}, 100));
        CHAR_REPLACEMENTS.put('%', StringDecoder.decode(new byte[]{}, 95));
        CHAR_REPLACEMENTS.put('{', Base64CipherKt.decryptBase64(new byte[]{}, 222));
        CHAR_REPLACEMENTS.put('}', StringDecoder.decode(new byte[]{}, 133));
        CHAR_REPLACEMENTS.put('^', StringDecoder.decode(new byte[]{}, 239));
        CHAR_REPLACEMENTS.put('`', Base64CipherKt.decryptBase64(new byte[]{}, 232));
        CHAR_REPLACEMENTS.put(' ', StringDecoder.decode(new byte[]{}, 235));
        CHAR_REPLACEMENTS.put('"', StringDecoder.decode(new byte[]{}, 172));
    }

    /**
     * URL 校验：提取替换特殊字符后文本的主机名，并与 whitelist 做后缀比对
     * 
     * @throws java.net.URISyntaxException
     */
    public static boolean matchesHostWhitelist(String url, ArrayList<String> whitelist) throws URISyntaxException {
        // url must be non-null. A URL without the required prefix is rejected before any parsing.
        if (!url.startsWith(StringDecoder.decode(new byte[]{}, 171))) {
            return false;
        }

        // Special characters are rewritten before parsing. Text that is still not a valid URI
        // makes the URI constructor throw URISyntaxException to the caller.
        String decoded = decodeEscapedUrl(url);
        URI uri = new URI(decoded);

        String host = uri.getHost();
        // A URI without a host, such as a bare path, fails the check.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // Only the prefix and host are compared, so path, query and port play no part in the
        // match.
        String normalizedUrl = StringDecoder.decode(new byte[]{}, 171) + host;

        for (String rule : whitelist) {
            // Rules lacking a fixed leading marker get one prepended, so each rule is matched as a
            // suffix that starts at that marker.
            String normalizedRule = rule.startsWith(Base64CipherKt.decryptBase64(new byte[]{}, 123))
                    ? rule
                    : StringDecoder.decode(new byte[]{}, 193) + rule;
            // Both conditions must hold. The length check rejects rules shorter than two
            // characters after normalization.
            if (normalizedUrl.endsWith(normalizedRule) && normalizedRule.length() >= 2) {
                return true; // 只要命中任意一条即认为通过
            }
        }
        return false;
    }

    /**
     * 按映射表替换 URL 中的特殊字符
     */
    private static String decodeEscapedUrl(String input) {
        StringBuilder out = new StringBuilder();
        // Each mapped character is replaced by its string, and others are copied. For "a b", 'a'
        // and 'b' are kept and the space becomes its mapped value.
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (CHAR_REPLACEMENTS.containsKey(c)) {
                out.append(CHAR_REPLACEMENTS.get(c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    public static boolean isTrustedUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Only strings starting with one of two fixed prefixes reach the whitelist check.
        if (!str.startsWith(Base64CipherKt.decryptBase64(new byte[]{}, 18)) && !str.startsWith(Base64CipherKt.decryptBase64(new byte[]{}, 174))) {
            return false;
        }
        ArrayList<String> whitelist = new ArrayList<>();
        whitelist.add(StringDecoder.decode(new byte[]{}, 229));
        whitelist.add(StringDecoder.decode(new byte[]{}, 45));
        // URISyntaxException and any other exception are logged and turned into false, so callers
        // only ever get a boolean.
        try {
            return matchesHostWhitelist(str, whitelist);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 187), Base64CipherKt.decryptBase64(new byte[]{}, 152), e);
        }
        return false;
    }
}
