/*
 * Reads an XML description of what the host app's manifest is expected to contain and builds an
 * ExpectedManifest from it. A pull parser walks the stream once, and only start tags are acted on.
 * Each tag either records a component (activity, extra activity, service, receiver, meta-data),
 * attaches intent-filter data to the most recent component, or records a bare name (permission,
 * provider, activity name). Two locals, componentInfo and filter, carry across loop iterations, so
 * child tags must come after the tag they belong to. The stream is always closed, and a parse
 * error returns whatever was collected up to that point.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.xmlpull.v1.XmlPullParser;

/**
 * parser of the expected manifest description
 */
public class ManifestParser {

    /**
     * parse manifest
     */
    public static ExpectedManifest parse(Context context, InputStream inputStream) {
        // A null stream gives null rather than an empty manifest, so callers can tell "no input"
        // apart from "nothing expected".
        if (inputStream == null) {
            return null;
        }
        ExpectedManifest expectedManifest = new ExpectedManifest();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The character encoding for reading the stream is the string returned by
            // StringDecoder.
            parser.setInput(inputStream, StringDecoder.decode(new byte[]{}, 251));
            int eventType = parser.getEventType();
            ComponentInfo componentInfo = null;
            IntentFilter filter = null;
            // Only START_TAG events do anything, and getName is null for other events. Text, end
            // tags and all other events fall through to parser.next().
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (Base64CipherKt.decryptBase64(new byte[]{}, 80).equals(tagName)) {
                            tagName = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 103));
                            if (!TextUtils.isEmpty(tagName)) {
                                // Every occurrence of the placeholder in the name is replaced with
                                // the host's package name, so one description can serve any app.
                                // The replace runs only when the attribute is present.
                                tagName = tagName.replace(Base64CipherKt.decryptBase64(new byte[]{}, 26), context.getPackageName());
                            }
                            ActivityEntry declaredActivity = new ActivityEntry(tagName);
                            // When the flag does not read as true, the entry becomes a plain
                            // activity. Otherwise it is a launch activity and its theme is
                            // resolved as well.
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 68)), true)) {
                                expectedManifest.addActivity(declaredActivity);
                            } else {
                                expectedManifest.addLaunchActivity(declaredActivity);
                                String resourceName = parser.getAttributeValue(null, Base64CipherKt.decryptBase64(new byte[]{}, 108));
                                int resourceId = 0;
                                boolean isEmpty = !TextUtils.isEmpty(resourceName);
                                // Despite its name, isEmpty is true when a resource value was
                                // given. When no value is given, the theme stays 0.
                                if (isEmpty) {
                                    // only the part after the last separator is the resource name
                                    resourceName = resourceName.substring(resourceName.lastIndexOf(StringDecoder.decode(new byte[]{}, 86)) + 1, resourceName.length());
                                    if (!TextUtils.isEmpty(resourceName)) {
                                        // getIdentifier returns 0 when no resource matches, so an
                                        // unknown theme name ends as theme 0 rather than failing.
                                        resourceId = context.getResources().getIdentifier(resourceName, StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 243));
                                    }
                                }
                                declaredActivity.setTheme(resourceId);
                            }
                            // Becomes the current component so that following filter tags attach
                            // to it.
                            componentInfo = declaredActivity;
                        } else if (StringDecoder.decode(new byte[]{}, 20).equals(tagName)) {
                            tagName = parser.getAttributeValue(null, Base64CipherKt.decryptBase64(new byte[]{}, 133));
                            // Unlike the first activity branch, the name is used without
                            // placeholder substitution.
                            ActivityEntry declaredActivity = new ActivityEntry(tagName);
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 49)), true)) {
                                expectedManifest.addExtraActivity(declaredActivity);
                            }
                            // Set as current even when it was not added, so its filters are still
                            // built, only on an unrecorded entry.
                            componentInfo = declaredActivity;
                        } else if (Base64CipherKt.decryptBase64(new byte[]{}, 71).equals(tagName)) {
                            tagName = parser.getAttributeValue(null, Base64CipherKt.decryptBase64(new byte[]{}, 94));
                            ComponentInfo navitveComponentInfo = new ComponentInfo(tagName);
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, Base64CipherKt.decryptBase64(new byte[]{}, 89)), true)) {
                                // Services are recorded only when the flag does not read as true,
                                // but they always become the current component.
                                expectedManifest.addService(navitveComponentInfo);
                            }
                            componentInfo = navitveComponentInfo;
                        } else if (Base64CipherKt.decryptBase64(new byte[]{}, 248).equals(tagName)) {
                            // A new filter becomes current for the action, category and data tags
                            // that follow. The cast requires the last component tag to have
                            // produced an ActivityEntry.
                            filter = new IntentFilter();
                            ((ActivityEntry) componentInfo).addIntentFilter(filter);
                        } else if (Base64CipherKt.decryptBase64(new byte[]{}, 82).equals(tagName)) {
                            tagName = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 255));
                            // Action, category and data tags write into the latest filter, so they
                            // must come after a filter tag.
                            filter.addAction(tagName);
                        } else if (Base64CipherKt.decryptBase64(new byte[]{}, 237).equals(tagName)) {
                            tagName = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 205));
                            filter.addCategory(tagName);
                        } else if (Base64CipherKt.decryptBase64(new byte[]{}, 134).equals(tagName)) {
                            tagName = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 75));
                            if (!TextUtils.isEmpty(tagName)) {
                                // The scheme gets the same package-name substitution as activity
                                // names.
                                filter.addDataScheme(tagName.replace(Base64CipherKt.decryptBase64(new byte[]{}, 250), context.getPackageName()));
                            }
                            tagName = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 104));
                            if (!TextUtils.isEmpty(tagName)) {
                                // A null port lets the authority match any port.
                                filter.addDataAuthority(tagName, null);
                            }
                            tagName = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 177));
                            if (!TextUtils.isEmpty(tagName)) {
                                // Pattern type 0 is PatternMatcher.PATTERN_LITERAL, so the path
                                // must match exactly.
                                filter.addDataPath(tagName, 0);
                            }
                        } else if (Base64CipherKt.decryptBase64(new byte[]{}, 123).equals(tagName)) {
                            tagName = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 181));
                            ComponentInfo navitveComponentInfo = new ComponentInfo(tagName);
                            // Receivers are always recorded, with no flag check.
                            expectedManifest.addReceiver(navitveComponentInfo);
                            componentInfo = navitveComponentInfo;
                        } else if (Base64CipherKt.decryptBase64(new byte[]{}, 50).equals(tagName)) {
                            tagName = parser.getAttributeValue(null, Base64CipherKt.decryptBase64(new byte[]{}, 46));
                            String content = parser.getAttributeValue(null, Base64CipherKt.decryptBase64(new byte[]{}, 230));
                            // one specific name always gets a fixed value
                            if (Base64CipherKt.decryptBase64(new byte[]{}, 185).equals(tagName)) {
                                content = Base64CipherKt.decryptBase64(new byte[]{}, 115);
                            }
                            MetaDataEntry metaDataEntry = new MetaDataEntry(tagName, content);
                            // Meta-data becomes the current component too, so later filter tags
                            // would cast it to ActivityEntry.
                            componentInfo = metaDataEntry;
                            expectedManifest.addMetaData(metaDataEntry);
                        } else if (StringDecoder.decode(new byte[]{}, 234).equals(tagName)) {
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, Base64CipherKt.decryptBase64(new byte[]{}, 14)), true)) {
                                // Permissions, providers and activity names are stored as plain
                                // strings and never become the current component.
                                expectedManifest.addPermission(parser.getAttributeValue(null, Base64CipherKt.decryptBase64(new byte[]{}, 130)));
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 14).equals(tagName)) {
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 142)), true)) {
                                expectedManifest.addProvider(parser.getAttributeValue(null, Base64CipherKt.decryptBase64(new byte[]{}, 27)));
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 28).equals(tagName)) {
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 80)), true)) {
                                String name = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 82));
                                expectedManifest.addActivityName(name);
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any exception stops the loop. Entries parsed before the failure stay in the returned
            // manifest.
            LOG.d(StringDecoder.decode(new byte[]{}, 212), Base64CipherKt.decryptBase64(new byte[]{}, 185), e);
        } finally {
            if (inputStream != null) {
                try {
                    // Errors from closing the stream are ignored so that they cannot replace the
                    // result.
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return expectedManifest;
    }
}
