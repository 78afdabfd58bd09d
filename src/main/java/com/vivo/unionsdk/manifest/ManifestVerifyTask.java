/*
 * Checks the app's installed manifest against an expected description parsed from a bundled asset,
 * and fails when they differ. doTask opens the asset, reads it fully into memory, and hands it to
 * ManifestParser. It then reads the installed side through PackageInfoReader and runs a fixed
 * series of checks, each of which appends messages to the shared errors list instead of stopping.
 * Whatever path doTask takes, including every early return, its finally block runs reportErrors.
 * reportErrors logs a summary and throws IllegalArgumentException if at least one message was
 * collected.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.InstalledManifest;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ManifestVerifyTask extends SafetyTask {
    /**
     * Holds the application context rather than the one passed in, so the task does not keep an
     * Activity alive; it serves assets, resources and the package name.
     */
    private Context context;
    /**
     * Collects one message per mismatch across all checks and is never cleared, so reportErrors
     * sees everything added on this instance.
     */
    private ArrayList<String> errors = new ArrayList<String>();

    /**
     * Calls getApplicationContext on the argument at once, so a null context throws
     * NullPointerException here.
     */
    public ManifestVerifyTask(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each setup step that fails ends the run early. Failures that add to errors make the final
     * report throw, while a failed stream read only logs.
     */
    @Override
    public void doTask() {
        InputStream inputStream = null;
        try {
            try {
                // An IOException here is logged and swallowed, which leaves inputStream null for
                // the check just below.
                inputStream = context.getAssets().open(StringDecoder.decode(new byte[]{},0xc4));
            } catch (IOException e) {
                LOG.e(StringDecoder.decode(new byte[]{},0xc7),StringDecoder.decode(new byte[]{},0xd9),e);
            }
            // Reached when open threw; the error is recorded and the finally block still runs, so
            // reportErrors throws.
            if (inputStream == null) {
                errors.add(Base64CipherKt.decryptBase64(new byte[]{},0x0));
                return;
            }

            byte[] bytes = null;
            try {
                // Reading the whole asset first means the parser gets an independent in-memory
                // stream, and the asset stream only needs closing in finally.
                bytes = readStream(inputStream);
            } catch (IOException e) {
                LOG.e(Base64CipherKt.decryptBase64(new byte[]{},0x6e),Base64CipherKt.decryptBase64(new byte[]{},0x72),e);
            }
            // Only logs and adds nothing to errors, so if no earlier message exists, reportErrors
            // finds the list empty and does not throw.
            if (bytes == null) {
                LOG.e(Base64CipherKt.decryptBase64(new byte[]{},0x49),StringDecoder.decode(new byte[]{},0xb1));
                return;
            }
            InputStream xmlStream = new ByteArrayInputStream(bytes);
            // A null result is treated as a parse failure of the expected description and recorded
            // as an error.
            ExpectedManifest expected = ManifestParser.parse(context, xmlStream);

            if (expected == null) {
                errors.add(Base64CipherKt.decryptBase64(new byte[]{},0xe7));
                return;
            }
            // The installed side is read only after the expected side parsed, so a bad asset never
            // triggers a package lookup.
            InstalledManifest manifest = PackageInfoReader.readManifest(context);
            if (manifest == null) {
                errors.add(Base64CipherKt.decryptBase64(new byte[]{},0x6e));
                return;
            }

            // No check returns out of doTask, so mismatches from every check land in one report.
            // If one throws an unchecked exception, the later checks are skipped. The finally
            // block still reports what was collected, and if reportErrors throws, its exception is
            // the one that propagates.
            checkIntentFilters( expected, manifest);
            checkForbiddenComponents(expected, manifest);
            checkForbiddenFilters(expected, manifest);
            checkMissingComponents(expected, manifest);
            checkMetaData(expected, manifest);
            checkOutwardConfig();
            checkResources(expected);
        } finally {
            // inputStream may still be null here when the asset could not be opened.
            FileUtils.closeQuietly(inputStream);
            reportErrors();
        }
    }

    /**
     * Joins the messages, each followed by the same separator, into one text. It uses a fallback
     * text when none exist, so the logged line always has content. The summary is logged at info
     * level on every run; the throw happens only when errors is non-empty.
     */
    private void reportErrors() {
        StringBuilder errorMsg = new StringBuilder();
        for (String error : errors) {
            errorMsg.append(error + StringDecoder.decode(new byte[]{},0xec));
        }
        if (TextUtils.isEmpty(errorMsg.toString())) {
            errorMsg.append(StringDecoder.decode(new byte[]{},0x1d));
        }
        StringBuilder finalMsg = new StringBuilder();
        finalMsg.append(StringDecoder.decode(new byte[]{},0xb5) + errorMsg.toString()+Base64CipherKt.decryptBase64(new byte[]{},0xac));
        LOG.i(StringDecoder.decode(new byte[]{},0x27),finalMsg.toString());
        if (!errors.isEmpty()) {
            throw new IllegalArgumentException(Base64CipherKt.decryptBase64(new byte[]{},0x71) + errorMsg.toString() + StringDecoder.decode(new byte[]{},0x7d));
        }
    }

    /**
     * Every expected name must have a non-empty string in the installed meta-data. An empty
     * expected value means only presence is checked. Otherwise the values must be equal: expected
     * "1" and installed "2" gives an error, while expected "" and installed "abc" passes.
     */
    private void checkMetaData(ExpectedManifest expected, InstalledManifest manifest) {
        ArrayList<MetaDataEntry> metaDatas = expected.getMetaDataEntries();
        Bundle metaData = manifest.getMetaData();
        // Returning before the bundle is examined means a null bundle is not an error when nothing
        // is expected.
        if (metaDatas.isEmpty()) {
            return;
        }
        // Without any installed meta-data, each expected name yields its own error.
        if (metaData == null) {
            for (MetaDataEntry entry : metaDatas) {
                errors.add(StringDecoder.decode(new byte[]{},0x15)+ entry.getName());
            }
            return;
        }

        for (MetaDataEntry entry : metaDatas) {
            String name = entry.getName();
            String value = entry.getValue();
            // Bundle.getString returns null when the stored value is not a String, which isEmpty
            // below then treats as missing.
            String binxmlValue = metaData.getString(name);
            if (TextUtils.isEmpty(binxmlValue)) {
                errors.add(Base64CipherKt.decryptBase64(new byte[]{},0x7c) + name);
            } else {
                if (!TextUtils.isEmpty(value)) {
                    if (!value.equals(binxmlValue)) {
                        errors.add(StringDecoder.decode(new byte[]{},0x67) + name);
                    }
                }
            }
        }
    }

    /**
     * Requires each expected component name as an exact key in the installed map. Only presence is
     * checked, not attributes, so both sides must spell names in the same form.
     */
    private void checkMissingComponents(
            ExpectedManifest expected,
            InstalledManifest manifest) {
        ArrayList<ComponentInfo> expectedComponents = expected.getComponents();
        Map<String, ComponentInfo> components = manifest.getComponents();
        for (ComponentInfo expectedComponent : expectedComponents) {
            String name = expectedComponent.getName();
            ComponentInfo component = components.get(name);
            if (component == null) {
                errors.add(Base64CipherKt.decryptBase64(new byte[]{},0x5e) + name);
            }
        }
    }

    /**
     * Any expected forbidden name found among the installed activity aliases is an error; absence
     * is the passing case.
     */
    private void checkForbiddenFilters(ExpectedManifest expected,
                                       InstalledManifest manifest) {
        ArrayList<ActivityEntry> forbiddenActivities = expected.getForbiddenFilterActivities();
        Map<String, ActivityEntry> activities = manifest.getActivityAliases();
        for (ActivityEntry forbiddenActivity : forbiddenActivities) {
            String name = forbiddenActivity.getName();
            ActivityEntry activity = activities.get(name);
            if (activity != null) {
                errors.add(StringDecoder.decode(new byte[]{},0x43) + name);
            }
        }
    }

    /**
     * The inverse of checkMissingComponents: a name from the expected forbidden list that appears
     * as a key in the installed forbidden map is an error.
     */
    private void checkForbiddenComponents(ExpectedManifest expected,
                                          InstalledManifest manifest) {
        Map<String, ComponentInfo> forbiddenComponents = manifest.getForbiddenComponents();
        ArrayList<ComponentInfo> forbiddenComponents2 = expected.getForbiddenComponents();
        for (ComponentInfo forbiddenComponent : forbiddenComponents2) {
            String name = forbiddenComponent.getName();
            ComponentInfo component = forbiddenComponents.get(name);
            if (component != null) {
                errors.add(Base64CipherKt.decryptBase64(new byte[]{},0x61) + name);
            }
        }
    }


    /**
     * Each expected activity must exist, have the same theme, and carry matching intent filters.
     * The continue statements give at most one error per activity. Expected aliases, in contrast,
     * must not appear among the installed activities.
     */
    private void checkIntentFilters(ExpectedManifest expected, InstalledManifest manifest) {
        ArrayList<ActivityEntry> expectedActivities = expected.getActivities();
        ArrayList<ActivityEntry> expectedActivityAliases = expected.getActivityAliases();
        Map<String, ActivityEntry> installedActivities = manifest.getActivities();

        for (ActivityEntry expectedActivity : expectedActivities) {
            String name = expectedActivity.getName();
            ActivityEntry installedActivity = installedActivities.get(name);
            if (installedActivity == null) {
                errors.add(Base64CipherKt.decryptBase64(new byte[]{},0xf2) + name);
                continue;
            }
            // Themes are compared directly with !=; a mismatch skips the filter comparison for
            // that activity.
            if (expectedActivity.getTheme() != installedActivity.getTheme()) {
                errors.add(Base64CipherKt.decryptBase64(new byte[]{},0x8d) + name);
                continue;
            }
            ArrayList<IntentFilter> expectedIntentFilters = expectedActivity.getIntentFilters();
            ArrayList<IntentFilter> installedIntentFilters = installedActivity.getIntentFilters();
            compareFilterLists(expectedIntentFilters, installedIntentFilters, name);
        }
        // Names listed as aliases on the expected side are looked up in the installed activities
        // map, not an alias map, and a hit is an error.
        for (ActivityEntry activityAlias : expectedActivityAliases) {
            String name = activityAlias.getName();
            ActivityEntry installedActivity = installedActivities.get(name);
            if (installedActivity != null) {
                errors.add(StringDecoder.decode(new byte[]{},0xd1) + name);
            }
        }
    }

    /**
     * Does nothing unless MiitHelper.isOutward() is true. It reads a JSON asset and unwraps three
     * levels: a string field holding JSON, another string field holding JSON, and then a string
     * value. It returns cleanly only when that innermost value is non-empty and differs from the
     * constant at the comparison.
     */
    private void checkOutwardConfig() {
        if (!MiitHelper.isOutward()) {
            return;
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(Base64CipherKt.decryptBase64(new byte[]{},0xf9));
            if (is == null) {
                errors.add(StringDecoder.decode(new byte[]{},0x98));
                return;
            }
            // InputStreamReader without a charset uses the platform default to decode the asset
            // bytes.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line terminators, so lines are joined directly; JSON still parses as
            // long as no string value spans lines.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            JSONObject jsonObject = new JSONObject(sb.toString());
            String configStr = JsonParser.getString(jsonObject, StringDecoder.decode(new byte[]{},0x39));
            // A missing or empty field at any level skips the deeper parsing and falls through to
            // the error below.
            if (!TextUtils.isEmpty(configStr)) {
                JSONObject config = new JSONObject(configStr);
                String outConfig = JsonParser.getString(config, Base64CipherKt.decryptBase64(new byte[]{},0x50));
                if (!TextUtils.isEmpty(outConfig)) {
                    JSONObject outConfig2 = new JSONObject(outConfig);
                    String configValue = JsonParser.getString(outConfig2, StringDecoder.decode(new byte[]{},0xc));
                    if (!TextUtils.isEmpty(configValue)) {
                        // An empty innermost value, or one equal to the constant, also falls
                        // through and is recorded as an error.
                        if (!configValue.equals(StringDecoder.decode(new byte[]{},0x5a))) {
                            return;
                        }
                    }
                }
            }
            errors.add(StringDecoder.decode(new byte[]{},0xac));
        } catch (IOException e) {
            LOG.e(StringDecoder.decode(new byte[]{},0x73),StringDecoder.decode(new byte[]{},0xe3), e);
            // A failed open leaves is null and records an error, while a read failure after
            // opening is only logged.
            if (is == null) {
                errors.add(StringDecoder.decode(new byte[]{},0x89));
            }
        } catch (JSONException e2) {
            // Malformed JSON is logged only and adds no error, so it does not make reportErrors
            // throw.
            LOG.e(StringDecoder.decode(new byte[]{},0x13),StringDecoder.decode(new byte[]{},0x74),e2);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Starts by treating every expected filter as missing and every installed filter as
     * unexpected, then removes each one that finds a match. Anything left over gives one error for
     * the activity. Example: expected [A] and installed [A2, B], where A matches A2 only, leaves B
     * unexpected and reports an error.
     */
    private void compareFilterLists(ArrayList<IntentFilter> expectedFilters,
                                    ArrayList<IntentFilter> installedFilters, String activityName) {
        boolean match;
        ArrayList<IntentFilter> expectedMissingFilters = new ArrayList<IntentFilter>();
        ArrayList<IntentFilter> unexpectedFilters = new ArrayList<IntentFilter>();
        int expectedSize = expectedFilters.size();
        int installedSize = installedFilters.size();
        // With no expected filters, any installed filter is unexpected; when both lists are empty,
        // nothing is added and no error results.
        if (expectedSize == 0) {
            unexpectedFilters.addAll(installedFilters);
        } else if (installedSize == 0) {
            expectedMissingFilters.addAll(expectedFilters);
        } else {
            expectedMissingFilters.addAll(expectedFilters);
            unexpectedFilters.addAll(installedFilters);
            for (int i = 0; i < expectedSize; i++) {
                IntentFilter expectedFilter = expectedFilters.get(i);
                match = false;
                // The inner loop does not stop at the first hit, so one expected filter can clear
                // several installed filters, and one installed filter can satisfy several expected
                // ones.
                for (int j = 0; j < installedSize; j++) {
                    IntentFilter installedFilter = installedFilters.get(j);
                    if (filtersMatch(expectedFilter, installedFilter)) {
                        match = true;
                        unexpectedFilters.remove(installedFilter);
                    }
                }
                if (match) {
                    expectedMissingFilters.remove(expectedFilter);
                }
            }
        }
        if ((unexpectedFilters.size() > 0) || (expectedMissingFilters.size() > 0)) {
            errors.add(StringDecoder.decode(new byte[]{},0x9b) + activityName);
        }
    }

    /**
     * Filters match only when all five parts agree; other filter parts such as MIME types or ports
     * play no part here.
     */
    private boolean filtersMatch(IntentFilter expectedFilter, IntentFilter installedFilter) {
        if (!filterPartMatch(expectedFilter, installedFilter, 0 /*ACTION*/)) {
            return false;
        }
        if (!filterPartMatch(expectedFilter, installedFilter, 1 /*CATEGORY*/)) {
            return false;
        }
        if (!filterPartMatch(expectedFilter, installedFilter, 2 /*DATA_SCHEME*/)) {
            return false;
        }
        if (!filterPartMatch(expectedFilter, installedFilter, 3 /*DATA_AUTHORITY*/)) {
            return false;
        }
        if (!filterPartMatch(expectedFilter, installedFilter, 4 /*DATA_PATH*/)) {
            return false;
        }
        return true;
    }

    /**
     * Counts must be equal, and then every expected value must equal some installed value.
     * Duplicates can let different lists pass, for example expected {x, x} against installed {x,
     * y}. A type code outside 0 to 4 leaves both counts at zero and returns true.
     */
    private boolean filterPartMatch(IntentFilter expectedFilter,
                                    IntentFilter installedFilter, int type) {
        int expectedCount = 0;
        int installedCount = 0;

        if (type == 0) {

            expectedCount = expectedFilter.countActions();
            installedCount = installedFilter.countActions();

        } else if (type == 1) {

            expectedCount = expectedFilter.countCategories();
            installedCount = installedFilter.countCategories();

        } else if (type == 2) {

            expectedCount = expectedFilter.countDataSchemes();
            installedCount = installedFilter.countDataSchemes();

        } else if (type == 3) {

            expectedCount = expectedFilter.countDataAuthorities();
            installedCount = installedFilter.countDataAuthorities();

        } else if (type == 4) {

            expectedCount = expectedFilter.countDataPaths();
            installedCount = installedFilter.countDataPaths();
        }

        // The count check comes first, so extra installed values fail the match even though the
        // loop below only looks for expected ones.
        if (expectedCount != installedCount) {
            return false;
        }

        for (int i = 0; i < expectedCount; i++) {
            boolean match = false;
            for (int j = 0; j < installedCount; j++) {
                String expectedString = null;
                String installedString = null;
                if (type == 0) {

                    expectedString = expectedFilter.getAction(i);
                    installedString = installedFilter.getAction(j);

                } else if (type == 1) {

                    expectedString = expectedFilter.getCategory(i);
                    installedString = installedFilter.getCategory(j);

                } else if (type == 2) {

                    expectedString = expectedFilter.getDataScheme(i);
                    installedString = installedFilter.getDataScheme(j);

                } else if (type == 3) {
                    // Authorities are compared by host only, so two filters that differ only in
                    // port count as a match.
                    expectedString = expectedFilter.getDataAuthority(i).getHost();
                    installedString = installedFilter.getDataAuthority(j).getHost();
                } else if (type == 4) {

                    // getPath gives the pattern text but not its pattern type, so literal and
                    // prefix paths with the same text compare equal.
                    expectedString = expectedFilter.getDataPath(i).getPath();
                    installedString = installedFilter.getDataPath(j).getPath();
                }

                if (expectedString.equals(installedString)) {
                    match = true;
                }
            }

            if (!match) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads in 4096-byte chunks until read returns -1 and holds the whole content in memory. It
     * does not close the stream; doTask closes it in finally.
     */
    private static byte[] readStream(final InputStream stream) throws IOException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }

    /**
     * The listed names must not exist in the app. getIdentifier returns 0 when a name is absent,
     * so any positive id is an error. Each of the three lists is looked up under its own resource
     * type string.
     */
    private void checkResources(ExpectedManifest expected) {
        ArrayList<String> resourceNames = expected.getResourceNames();
        ArrayList<String> secondaryResourceNames = expected.getSecondaryResourceNames();
        ArrayList<String> tertiaryResourceNames = expected.getTertiaryResourceNames();

        for (String resName : resourceNames) {
            int resId = context.getResources().getIdentifier(resName,Base64CipherKt.decryptBase64(new byte[]{},0x1f), context.getPackageName());
            if (resId > 0) {
                errors.add(StringDecoder.decode(new byte[]{},0xdd) + resName);
            }
        }
        for (String resName : secondaryResourceNames) {
            int resId = context.getResources().getIdentifier(resName,Base64CipherKt.decryptBase64(new byte[]{},0xf6), context.getPackageName());
            if (resId > 0) {
                errors.add(Base64CipherKt.decryptBase64(new byte[]{},0xbe) + resName);
            }
        }
        for (String resName : tertiaryResourceNames) {
            int resId = context.getResources().getIdentifier(resName,StringDecoder.decode(new byte[]{},0x5d), context.getPackageName());
            if (resId > 0) {
                errors.add(StringDecoder.decode(new byte[]{},0x24) + resName);
            }
        }
    }
}
