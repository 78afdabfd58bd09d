/*
 * Parses XML with DOM into a flat map from each direct child element of the root to the value of
 * that element's first child node. fromXml returns null for empty input or a parse failure, and
 * valueOr reads a key with a fallback.
 */
package app.promo.config;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlValueMap {

    public final HashMap<String, String> values;

    public XmlValueMap() {
        values = new HashMap<>();
    }

    public static XmlValueMap fromXml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        XmlValueMap r = new XmlValueMap();
        if (r.loadXml(xml)) {
            return r;
        }
        return null;
    }

    public final boolean loadXml(String xml) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes());
            Document d = db.parse(bis);
            Element root = d.getDocumentElement();
            if (root != null) {
                NodeList nodeList = root.getChildNodes();
                // Only the root's direct children are read; deeper elements are ignored.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node n = nodeList.item(i);
                    if (n == null) {
                        continue;
                    }
                    if (n.getNodeType() == Node.ELEMENT_NODE) {
                        Element e = (Element) n;
                        if (e.getFirstChild() != null) {
                            // A text first child gives its text, but an element first child gives
                            // null; a repeated name overwrites the earlier value.
                            values.put(e.getNodeName(), e.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            // Parsing succeeded even if the root had no usable children, leaving the map empty.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String valueOr(String key, String defVal) {
        // containsKey means a stored null is returned as null rather than replaced by defVal.
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return defVal;
    }
}
