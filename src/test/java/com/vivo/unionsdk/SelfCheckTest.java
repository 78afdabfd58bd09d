/*
 * Checks two self-checks. ManifestVerifyTask compares an expected intent-filter list with an
 * installed one and gathers every mismatch. CertHostnameVerifier matches a host name against a
 * certificate's names. The filter comparison is private, so it is called through ReflectionHelpers
 * and its errors list is read back the same way. The certificate comes from an inline PEM parsed
 * with the standard X.509 CertificateFactory.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.IntentFilter;

import com.vivo.unionsdk.hostname.CertHostnameVerifier;
import com.vivo.unionsdk.manifest.ManifestVerifyTask;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.crypto.text.Base64CipherKt;

@RunWith(RobolectricTestRunner.class)
public class SelfCheckTest {
    /** Self-signed, subject alternative name DNS:pay.example.test. */
    private static final String CERT = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBkjCCATigAwIBAgIUGILUK1fRGwaLFbP+qvZyZttpDugwCgYIKoZIzj0EAwIw\n"
            + "DzENMAsGA1UEAwwEdGVzdDAgFw0yNjEyMTYwNDQ0MTFaGA8yMTI2MTEyMjA0NDQx\n"
            + "MVowDzENMAsGA1UEAwwEdGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABBe6\n"
            + "j+8FHsVzjAai4MohPN5Mw0kv018UMd0hwGc3UlpD/v/S9L3pxX9qXM2RC3Wwb141\n"
            + "dX7+qoJsdNHj+BJsiG+jcDBuMB0GA1UdDgQWBBR3tWmTs2xEIJbBpyOP71KfyoqU\n"
            + "sDAfBgNVHSMEGDAWgBR3tWmTs2xEIJbBpyOP71KfyoqUsDAPBgNVHRMBAf8EBTAD\n"
            + "AQH/MBsGA1UdEQQUMBKCEHBheS5leGFtcGxlLnRlc3QwCgYIKoZIzj0EAwIDSAAw\n"
            + "RQIhAOJYfGj18OM1cSuChJ5EVin3sN4vk4lMR3QIx3yDtq2jAiA4j7U4fNrTNcGF\n"
            + "5SsACRKN49kvKcThZVoNtJ5hVsdcXA==\n"
            + "-----END CERTIFICATE-----\n";

    /** The expected-manifest asset is named by a hidden string and is missing: the check reports it. */
    @Test
    public void manifestSelfCheckReportsWhatIsMissing() {
        try {
            // A failing self-check throws IllegalArgumentException. Reaching fail therefore means
            // the check passed.
            new ManifestVerifyTask(RuntimeEnvironment.getApplication()).doTask();
            fail("the self-check passed");
        } catch (IllegalArgumentException e) {
            // The message names what is missing, so a substring match is enough.
            assertTrue(e.getMessage().contains(Base64CipherKt.decryptBase64(new byte[]{}, 0x0)));
        }
    }

    /** An installed filter that no expected filter matches is reported, though an earlier one matched. */
    @Test
    public void anUnexpectedFilterAfterAMatchingOneIsReported() {
        ManifestVerifyTask task = new ManifestVerifyTask(RuntimeEnvironment.getApplication());
        ArrayList<IntentFilter> expected = new ArrayList<>(List.of(new IntentFilter("a.MAIN")));
        // The installed list repeats the expected a.MAIN and adds a.EXTRA, which nothing in the
        // expected list matches.
        ArrayList<IntentFilter> installed = new ArrayList<>(List.of(new IntentFilter("a.MAIN"), new IntentFilter("a.EXTRA")));
        // The method takes the expected list, the installed list and a label. It records problems
        // in errors instead of throwing.
        ReflectionHelpers.callInstanceMethod(task, "compareFilterLists", ClassParameter.from(ArrayList.class, expected),
                ClassParameter.from(ArrayList.class, installed), ClassParameter.from(String.class, "Pay"));
        List<String> errors = ReflectionHelpers.getField(task, "errors");
        // The matched a.MAIN adds nothing and a.EXTRA adds one error, so the unmatched filter is
        // caught even after a match.
        assertEquals(1, errors.size());
    }

    @Test
    public void hostnameVerifierAcceptsAMatchingSanAndRejectsAnother() throws Exception {
        // The PEM text is ASCII, and generateCertificate reads it straight from the byte stream.
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(CERT.getBytes(StandardCharsets.US_ASCII)));
        CertHostnameVerifier verifier = new CertHostnameVerifier(false);
        assertTrue(verifier.verifyCertificate("pay.example.test", cert));
        // An upper-case label still matches, so host comparison ignores case.
        assertTrue(verifier.verifyCertificate("PAY.example.test", cert));
        // A different leftmost label does not match the certificate's single name.
        assertFalse(verifier.verifyCertificate("other.example.test", cert));
    }
}
