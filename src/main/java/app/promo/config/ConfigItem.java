/*
 * Created by ConfigParser from one item element's attribute map.
 */
package app.promo.config;

import java.util.HashMap;

public class ConfigItem {

    public ConfigItem(HashMap<String, String> attrs) {

    }
}
