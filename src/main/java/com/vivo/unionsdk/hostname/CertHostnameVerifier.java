/*
 * Checks whether a TLS peer's leaf certificate covers the host being connected to. verify takes
 * the first peer certificate from the session and passes it to verifyCertificate. Hosts that match
 * the IP pattern are compared exactly, ignoring case, against iPAddress alternative names; all
 * other hosts are matched as patterns against dNSName alternative names. The subject common name
 * is never consulted, so a certificate with no alternative names, or with names that fail to
 * parse, matches nothing. The strict flag chosen at construction only affects wildcard patterns.
 */
package com.vivo.unionsdk.hostname;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.crypto.text.StringDecoder;
import obfuscation.runtime.strings.codec.decode.StringDeobfuscator;

public final class CertHostnameVerifier implements HostnameVerifier {
    /**
     * Only read by the wildcard branch of matchHostnamePattern, where true rejects wildcards whose
     * remaining suffix has no inner dot.
     */
    private final boolean strict;
    /**
     * Compiled once and shared by all instances; isIpAddress uses matches(), so the whole hostname
     * must fit the pattern, not just part of it.
     */
    private static final Pattern ipAddressPattern = Pattern.compile(StringDeobfuscator.decode(new byte[]{}, 194));

    public CertHostnameVerifier(boolean strict) {
        this.strict = strict;
    }

    public static boolean isIpAddress(String str) {
        return ipAddressPattern.matcher(str).matches();
    }

    /**
     * Plain case-insensitive string equality, so an address written differently from the
     * certificate's entry does not match.
     */
    private boolean verifyIpAddress(String hostname, X509Certificate cert) {
        // 7 = iPAddress entry of the subject alternative names
        List<String> ipAddresses = getSubjectAltNames(cert, 7);
        int size = ipAddresses.size();
        for (int i = 0; i < size; i++) {
            if (hostname.equalsIgnoreCase(ipAddresses.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyCertificate(String hostname, X509Certificate cert) {
        return isIpAddress(hostname) ? verifyIpAddress(hostname, cert) : verifyHostname(hostname, cert);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // Only element 0, the peer's own certificate, is checked; any SSLException, including
            // an unverified peer, yields false instead of propagating.
            Certificate[] peerCertificates = session.getPeerCertificates();
            return verifyCertificate(hostname, (X509Certificate) peerCertificates[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyHostname(String hostname, X509Certificate cert) {
        if (!isPrintableAscii(hostname)) {
            return false;
        }
        // Locale.US keeps lower-casing of ASCII letters independent of the device locale, for
        // example the Turkish dotted and dotless i.
        String lowerCase = hostname.toLowerCase(Locale.US);
        // 2 = dNSName entry of the subject alternative names
        List<String> dnsSubjectAltList = getSubjectAltNames(cert, 2);
        int i = 0;
        int size = dnsSubjectAltList.size();
        while (i < size) {
            if (!matchHostnamePattern(lowerCase, dnsSubjectAltList.get(i))) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Each alternative-name entry is a list of [Integer type, value]; only entries of the
     * requested type with a non-null value are kept, and a parse failure or a missing extension
     * gives an empty list.
     */
    private static List<String> getSubjectAltNames(X509Certificate cert, int type) {
        Collection<List<?>> altNameList;
        ArrayList arrayList = new ArrayList();
        try {
            altNameList = cert.getSubjectAlternativeNames();
        } catch (CertificateParsingException e) {
            altNameList = null;
        }
        if (altNameList == null) {
            return Collections.emptyList();
        }
        for (List<?> list : altNameList) {
            if (list != null && list.size() >= 2) {
                Integer num = (Integer) list.get(0);
                if (num != null && num.intValue() == type) {
                    String str = (String) list.get(1);
                    if (str != null) {
                        arrayList.add(str);
                    }
                }
            }
        }
        return arrayList;
    }

    private boolean matchHostnamePattern(String hostname, String pattern) {
        // Null or empty inputs, and names with the rejected leading or trailing forms, fail before
        // any comparison.
        if (hostname == null || hostname.length() == 0 ||
            hostname.startsWith(StringDecoder.decode(new byte[]{}, 80)) ||
            hostname.endsWith(StringDeobfuscator.decode(new byte[]{}, 61)) ||
            pattern == null || pattern.length() == 0 ||
            pattern.startsWith(StringDecoder.decode(new byte[]{}, 0)) ||
            pattern.endsWith(StringDeobfuscator.decode(new byte[]{}, 104))) {
            return false;
        }
        // After these two steps both names end in '.', so a trailing-dot host and a plain pattern
        // compare alike.
        if (!hostname.endsWith(StringDecoder.decode(new byte[]{}, 31))) {
            hostname = hostname + '.';
        }
        if (!pattern.endsWith(StringDeobfuscator.decode(new byte[]{}, 201))) {
            pattern = pattern + '.';
        }
        // The pattern is checked for printable ASCII only here, after the dot is appended; the
        // hostname was checked by verifyHostname.
        if (!isPrintableAscii(pattern)) {
            return false;
        }
        String lowerCase = pattern.toLowerCase(Locale.US);
        if (!lowerCase.contains(StringDeobfuscator.decode(new byte[]{}, 15))) {
            return hostname.equals(lowerCase);
        }
        // 42 is '*', so the pattern must have the required prefix and no further '*' after index
        // 0.
        if (lowerCase.startsWith(StringDeobfuscator.decode(new byte[]{}, 93)) && lowerCase.indexOf(42, 1) == -1) {
            if (hostname.length() < lowerCase.length()) {
                return false;
            }
            if (StringDeobfuscator.decode(new byte[]{}, 47).equals(lowerCase)) {
                return false;
            }
            // 46 is '.'; this slice skips the first two characters and the appended trailing dot,
            // so in strict mode at least one inner dot must remain.
            if (this.strict && lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
                return false;
            }
            String substring = lowerCase.substring(1);
            if (!hostname.endsWith(substring)) {
                return false;
            }
            // the wildcard must cover exactly one label
            int length = hostname.length() - substring.length();
            return length <= 0 || hostname.lastIndexOf(46, length - 1) == -1;
        }
        // Any other wildcard placement, such as a '*' inside a label, never matches.
        return false;
    }

    public static boolean isPrintableAscii(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            // Rejects space and all control characters (at or below ' '), plus DEL and every
            // non-ASCII character (127 and above); an empty string passes.
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
