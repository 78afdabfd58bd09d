/*
 * Parses an XML string with a pull parser into three results kept in fields: a map from tags
 * inside a section to their text, names split out of one element's text, and the values of one
 * attribute across elements. lastXml makes a repeat call with an equal string a no-op, while a
 * different string clears the previous results first. Item elements also produce ConfigItem
 * objects collected into local lists.
 */
package app.promo.config;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.crypto.text.StringDecoder;
import sdk.shared.internal.text.decode.TextDecoder;

public class ConfigParser {

    public HashMap<String, String> sections;
    public String lastXml;
    public final ArrayList<String> splitNames = new ArrayList<>();
    public final ArrayList<String> attributeValues = new ArrayList<>();

    public void parse(String xml) {
        if (lastXml != null && lastXml.equals(xml)) {
            return;
        }
        // Stays null when the input has no section tag, so readers of sections must check for
        // null.
        sections = null;
        splitNames.clear();
        attributeValues.clear();
        XmlPullParser parser = Xml.newPullParser();
        // The bytes are fed to the parser together with the encoding named on the next line.
        ByteArrayInputStream ins = new ByteArrayInputStream(xml.getBytes());
        try {
            parser.setInput(ins, TextDecoder.decode(new byte[]{}, 131));
            int eventType = parser.getEventType();


            // Each of the five list tags below replaces this with a new list, so items join the
            // list opened most recently.
            List<ConfigItem> configItems = null;
            boolean parsingSection = false;
            ConfigItem configItem = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();


                    if (StringDecoder.decode(new byte[]{}, 207).equals(tagName)) {
                        configItems = new ArrayList();
                    } else if (StringDecoder.decode(new byte[]{}, 23).equals(tagName)) {
                        configItems = new ArrayList();
                    } else if (StringDecoder.decode(new byte[]{}, 107).equals(tagName)) {
                        configItems = new ArrayList();
                    } else if (TextDecoder.decode(new byte[]{}, 147).equals(tagName)) {
                        configItems = new ArrayList();
                    } else if (StringDecoder.decode(new byte[]{}, 14).equals(tagName)) {
                        configItems = new ArrayList();
                    } else if (StringDecoder.decode(new byte[]{}, 252).equals(tagName)) {
                        HashMap<String, String> attrs = new HashMap<>();
                        for (int i = 0, attrCount = parser.getAttributeCount(); i < attrCount; i++) {
                            String attrName = parser.getAttributeName(i);
                            String attrValue = parser.getAttributeValue(i);
                            attrs.put(attrName, attrValue);
                        }
                        // Holds only the latest item; it is added when the matching end tag is
                        // seen, and a null is added if that end tag comes before any item.
                        configItem = new ConfigItem(attrs);
                    }

                    else if (StringDecoder.decode(new byte[]{}, 203).equals(tagName)) {
                        parsingSection = true;
                        // A second section tag replaces the earlier map instead of merging into
                        // it.
                        sections = new HashMap<>();
                    } else if (parsingSection) {
                        String value = parser.nextText();
                        sections.put(tagName, value);
                    }

                    else if (StringDecoder.decode(new byte[]{}, 162).equals(tagName)) {
                        String value = parser.nextText();
                        if (value.length() > 0) {
                            // split drops trailing empty strings; addAll keeps order and
                            // duplicates.
                            String[] vs = value.split(TextDecoder.decode(new byte[]{}, 216));
                            if (vs.length > 0) {
                                Collections.addAll(splitNames, vs);
                            }
                        }
                    }

                    else if (StringDecoder.decode(new byte[]{}, 116).equals(tagName)) {
                        // A null namespace matches the attribute by name alone; elements without
                        // it add nothing.
                        String value = parser.getAttributeValue(null, TextDecoder.decode(new byte[]{}, 19));
                        if (value != null) {
                            attributeValues.add(value);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String tagName = parser.getName();
                    if (StringDecoder.decode(new byte[]{}, 205).equals(tagName)) {
                        if (configItems != null) {
                            configItems.add(configItem);
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 147).equals(tagName)) {
                        // Ends the section so later tags go back to the remaining branches.
                        parsingSection = false;
                    }
                }
                // After nextText the parser sits on the element's END_TAG, so this moves past it.
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        lastXml = xml;
    }
}
