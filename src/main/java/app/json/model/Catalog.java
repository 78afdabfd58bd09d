/*
 * Builds a catalog model from one JSON object. The constructor reads two integer counters, two
 * optional Limits blocks, an optional NamedItemList and an array of ItemDetail entries, and each
 * of these is parsed by its own inner-class constructor from a JSON fragment. Items are kept
 * twice: in input order in a list, and in a map keyed by label. Readers use opt accessors, so
 * absent keys fall back to defaults instead of throwing, and the getters return whatever the
 * constructor stored.
 */
package app.json.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ad.log.Logger;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class Catalog {

    public String tag = Catalog.class.getSimpleName();
    public Limits limits;
    public Limits range;
    public NamedItemList groups;
    public int level;
    public List<ItemDetail> items;
    /**
     * Holds the same objects as items, keyed by label, so a label lookup needs no list scan.
     */
    public HashMap<String, ItemDetail> itemsByName;
    public int total;


    public Catalog(JSONObject jobj) {
        // With null input the constructor only logs, so every reference field stays null and total
        // and level stay 0.
        if (jobj == null) {
            Logger.logDebug(tag, StringDecoder.decode(new byte[]{},0x9F));
            return;
        }

        // Any exception is caught here, so the fields assigned before the failing step keep their
        // values and the rest keep their defaults; for example, a failure before the lists are
        // created leaves items null.
        try {
            total = jobj.optInt(StringDecoder.decode(new byte[]{ (byte) 0x8a, (byte) 0xe6, (byte) 0x8f, (byte) 0xec, (byte) 0x87, (byte) 0xd8, (byte) 0xb5, (byte) 0xd4, (byte) 0xac },0xE9));
            level = jobj.optInt(Base64CipherKt.decryptBase64(new byte[]{},0x88));
            jobj.optInt(Base64CipherKt.decryptBase64(new byte[]{},0x5E));
            jobj.optInt(StringDecoder.decode(new byte[]{},0x30));

            JSONObject lobj = jobj.optJSONObject(StringDecoder.decode(new byte[]{},0x9C));
            // The Limits block is built only when this lookup returns an object, so limits stays
            // null when no object is found.
            if (lobj != null) {
                limits = new Limits(jobj.optJSONObject(Base64CipherKt.decryptBase64(new byte[]{},0x5F)));
            }
            JSONObject robj = jobj.optJSONObject(Base64CipherKt.decryptBase64(new byte[]{},0x59));
            if (robj != null) {
                range = new Limits(jobj.optJSONObject(Base64CipherKt.decryptBase64(new byte[]{},0x86)));
            }
            JSONArray groupArray = jobj.optJSONArray(Base64CipherKt.decryptBase64(new byte[]{},0xD7));
            if (groupArray != null) {
                groups = new NamedItemList(jobj.optJSONArray(StringDecoder.decode(new byte[]{},0xAD)));
            }
            JSONArray itemArray = jobj.optJSONArray(StringDecoder.decode(new byte[]{},0xB1));
            // Both collections are created before the array is checked, so they are non-null from
            // here on, even when the array is absent or empty.
            items = new ArrayList<ItemDetail>();
            itemsByName = new HashMap<String, ItemDetail>();

            if (itemArray != null && itemArray.length() > 0) {
                JSONObject detail;
                for (int i = 0; i < itemArray.length(); i++) {
                    // getJSONObject throws when an element is not an object; the outer catch then
                    // keeps the items parsed so far and drops the rest.
                    detail = itemArray.getJSONObject(i);
                    ItemDetail item = new ItemDetail(detail);
                    // When labels repeat, the later item replaces the earlier one in the map while
                    // the list keeps both. A missing label maps under the empty string, since
                    // optString defaults to "".
                    itemsByName.put(ItemDetail.getLabel(item), item);
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getTotal() {
        return total;
    }

    public NamedItemList getGroups() {
        return groups;
    }

    public Limits getRange() {
        return range;
    }

    public Limits getLimits() {
        return limits;
    }

    public int getLevel() {
        return level;
    }

    /**
     * These are inner, non-static classes, so each instance is tied to the enclosing Catalog being
     * built.
     */
    public class ItemDetail {
        public String label;
        public int code;
        public int weight;
        public int score;
        public int flags;
        public int depth;
        public int siblingId;
        public int childId;
        public int nextId;
        public int prevId;
        public int parentId;
        public int sortOrder;
        public int extra;

        public ItemDetail(JSONObject jitem) {
            label = jitem.optString(Base64CipherKt.decryptBase64(new byte[]{},0xD4));
            code = jitem.optInt(Base64CipherKt.decryptBase64(new byte[]{},0xAC));
            // The -1 default separates an absent key from an explicit 0: a missing key here gives
            // -1, while weight and extra give 0 when missing.
            sortOrder = jitem.optInt(StringDecoder.decode(new byte[]{},0x43), -1);
            parentId = jitem.optInt(Base64CipherKt.decryptBase64(new byte[]{},0x66), -1);
            prevId = jitem.optInt(Base64CipherKt.decryptBase64(new byte[]{},0x13), -1);
            nextId = jitem.optInt(StringDecoder.decode(new byte[]{},0x74), -1);
            childId = jitem.optInt(Base64CipherKt.decryptBase64(new byte[]{},0x5C), -1);
            siblingId = jitem.optInt(StringDecoder.decode(new byte[]{},0xC1), -1);
            depth = jitem.optInt(Base64CipherKt.decryptBase64(new byte[]{},0xC7), -1);
            flags = jitem.optInt(Base64CipherKt.decryptBase64(new byte[]{},0x05), -1);
            score = jitem.optInt(Base64CipherKt.decryptBase64(new byte[]{},0xD4), -1);
            weight = jitem.optInt(StringDecoder.decode(new byte[]{},0x1C));
            extra = jitem.optInt(StringDecoder.decode(new byte[]{},0xDC));
        }



        public static String getLabel(ItemDetail itemDetail) {
            return itemDetail.label;
        }
    }

    public class NamedItem {
        public String name;
        public ItemDetail item;

        /**
         * The name and the nested ItemDetail are both read from the same JSON object, so one entry
         * supplies both.
         */
        public NamedItem(JSONObject gobj) {
            name = gobj.optString(StringDecoder.decode(new byte[]{}, 0x94));
            item = new ItemDetail(gobj);
        }
    }


    public class NamedItemList {

        public List<NamedItem> entries = new ArrayList<NamedItem>();
        public HashMap<String, NamedItem> entriesByName = new HashMap<String, NamedItem>();

        public NamedItemList(JSONArray larray) {
            try {
                JSONObject gobj;
                // A null array throws on length(), and the catch below then leaves both
                // collections empty. A failing element stops the loop but keeps the earlier
                // entries.
                for (int i = 0; i < larray.length(); i++) {
                    gobj = larray.getJSONObject(i);
                    NamedItem namedItem = new NamedItem(gobj);
                    entries.add(namedItem);
                    entriesByName.put(namedItem.name, namedItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class Limits {
        /**
         * start, first and last default to 0 when absent, while end, step, pageSize and pageCount
         * default to -1.
         */
        public Limits(JSONObject lobj) {
            start = lobj.optInt(Base64CipherKt.decryptBase64(new byte[]{},0xD0));
            end = lobj.optInt(Base64CipherKt.decryptBase64(new byte[]{},0xBF), -1);
            step = lobj.optInt(StringDecoder.decode(new byte[]{},0x8E), -1);
            pageSize = lobj.optInt(Base64CipherKt.decryptBase64(new byte[]{},0x20), -1);
            pageCount = lobj.optInt(StringDecoder.decode(new byte[]{},0x2B), -1);
            first = lobj.optInt(StringDecoder.decode(new byte[]{},0x7B));
            last = lobj.optInt(StringDecoder.decode(new byte[]{},0x7F));
        }


        public int last;
        public int first;
        public int pageCount;
        public int pageSize;
        public int step;
        public int end;
        public int start;
    }
}
