package app.device.info;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A pay channel's fee info: the products it sells, one element each under the root, with the
 * attributes {@code id} (the pay code), {@code price} (in cents), {@code value} and {@code description}.
 */
public class DescribeConfig {

    private final List<ConfigItem> items = new ArrayList<>();

    /** The fee info in the XML text; null when the text is empty, unreadable or names no product. */
    public static DescribeConfig parse(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
            DescribeConfig config = new DescribeConfig();
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    config.items.add(new ConfigItem((Element) node));
                }
            }
            return config.items.isEmpty() ? null : config;
        } catch (Exception e) {
            return null;
        }
    }

    public List<ConfigItem> getItems() {
        return Collections.unmodifiableList(items);
    }

    /** The first product with the pay code, or null. */
    public ConfigItem getFirstItemByKey(String id) {
        for (ConfigItem item : items) {
            if (item.getID().equals(id)) {
                return item;
            }
        }
        return null;
    }

    public static class ConfigItem {
        private final String id;
        private final int price;
        private final String value;
        private final String description;

        ConfigItem(Element element) {
            id = element.getAttribute("id");
            int parsed;
            try {
                parsed = Integer.parseInt(element.getAttribute("price").trim());
            } catch (NumberFormatException e) {
                parsed = 0;
            }
            price = parsed;
            value = element.getAttribute("value");
            description = element.getAttribute("description");
        }

        public String getID() {
            return id;
        }

        /** The price in cents. */
        public int getVersion() {
            return price;
        }

        public String getValue() {
            return value;
        }

        public String getDescription() {
            return description;
        }
    }
}
