/*
 * Builds an in-memory catalog from a JSON object. The outer constructor reads an id and a limit,
 * optional header and footer margins into Layout2, an optional item array into ItemList, and a
 * section array into both an ordered list and a title-keyed map. Every lookup key comes from
 * Base64CipherKt.decryptBase64 or StringDecoder.decode at run time. The inner classes read values
 * with optInt and optString, so absent keys give 0 or an empty string rather than an error, and
 * parse failures are printed while keeping whatever was filled so far.
 */
package app.content.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ad.log.Logger;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentCatalog {
    public String logTag;

    public int id;
    public int limit;
    public Layout2 header;
    public Layout2 footer;
    public ItemList groups;
    public List<Section> sections;
    /**
     * Keyed by Section.getTitle; when two sections share a title the later one replaces the
     * earlier here, while sections keeps both in array order.
     */
    public HashMap<String, Section> sectionsByName;

    public ContentCatalog(JSONObject jsonData){
        logTag = ContentCatalog.class.getSimpleName();
        // With null input only a debug message is logged; every field except logTag keeps its
        // default, so sections and sectionsByName stay null and the getters return null or 0.
        if(jsonData == null){
            Logger.logDebug(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 63));
            return;
        }
        try{
            // optInt yields 0 when the key is missing or its value cannot be read as a number, so
            // an id of 0 looks the same as an absent one.
            id = jsonData.optInt(Base64CipherKt.decryptBase64(new byte[]{105, 79, 67, 80, 43, 75, 102, 75, 113, 57, 77, 61, 10}, 251));
            limit = jsonData.optInt(StringDecoder.decode(new byte[]{}, 166));
            // The object is fetched once to test for presence and again to build Layout2; a
            // missing header just leaves header null, whereas a missing footer also logs a debug
            // message.
            if(jsonData.optJSONObject(Base64CipherKt.decryptBase64(new byte[]{}, 214)) != null) {
                header = new Layout2(jsonData.optJSONObject(StringDecoder.decode(new byte[]{}, 209)));
            }
            if(jsonData.optJSONObject(Base64CipherKt.decryptBase64(new byte[]{}, 198)) != null)
                footer = new Layout2(jsonData.optJSONObject(StringDecoder.decode(new byte[]{}, 251)));
            else{
                Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 250));
            }
            if(jsonData.optJSONArray(StringDecoder.decode(new byte[]{}, 92)) != null)
                groups = new ItemList(jsonData.optJSONArray(StringDecoder.decode(new byte[]{}, 27)));
            JSONArray sectionArray = jsonData.optJSONArray(Base64CipherKt.decryptBase64(new byte[]{}, 254));
            // The collections are created only after the header, footer and groups steps, so if an
            // exception is thrown before this point they stay null.
            sections = new ArrayList<>();
            sectionsByName = new HashMap<>();
            if(sectionArray != null && sectionArray.length() > 0){
                Section section;
                JSONObject sectionObj;
                for(int i=0; i < sectionArray.length(); i++){
                    // getJSONObject throws when an element is not an object; the catch below then
                    // ends the loop, keeping the sections already added.
                    sectionObj = sectionArray.getJSONObject(i);
                    section = new Section(sectionObj);
                    sectionsByName.put(Section.getTitle(section), section);
                    sections.add(section);
                }
            }
        }catch(Exception e){
            // The exception is only printed, so the object is still constructed with the fields
            // set up to the failure.
            e.printStackTrace();
        }
    }

    public Layout2 getFooter() {
        return footer;
    }

    public int getLimit() {
        return limit;
    }

    public int getId() {
        return id;
    }

    public Layout2 getHeader() {
        return header;
    }

    public ItemList getGroups() {
        return groups;
    }

    public class Section {
        public String title;
        public int order;
        public int count;
        public int start;
        public int end;

        public Section(JSONObject sectionJSON){
            title = sectionJSON.optString(StringDecoder.decode(new byte[]{}, 106));
            // order falls back to -1 when absent, while the other fields fall back to 0: an empty
            // object gives order -1, count 0 and an empty title.
            order = sectionJSON.optInt(StringDecoder.decode(new byte[]{}, 133), -1);
            count = sectionJSON.optInt(Base64CipherKt.decryptBase64(new byte[]{}, 46));
            start = sectionJSON.optInt(StringDecoder.decode(new byte[]{}, 42));
            end = sectionJSON.optInt(StringDecoder.decode(new byte[]{}, 153));
        }

        /**
         * Used by the outer constructor to pick the sectionsByName key.
         */
        public static String getTitle(Section section){
            return section.title;
        }
    }

    public class Layout2 {
        public int top;
        public int bottom;
        public int left;
        public int right;

        public Layout2(JSONObject data){
            top = data.optInt(StringDecoder.decode(new byte[]{}, 103));
            left = data.optInt(Base64CipherKt.decryptBase64(new byte[]{}, 55));
            // read but not stored
            data.optInt(StringDecoder.decode(new byte[]{}, 169));
            right = data.optInt(StringDecoder.decode(new byte[]{}, 105));
            bottom = data.optInt(Base64CipherKt.decryptBase64(new byte[]{}, 64));
            // read but not stored
            data.optInt(Base64CipherKt.decryptBase64(new byte[]{}, 163));
        }
    }

    public class CatalogItem {
        public String name;
        public int id;
        public int rank;
        public int x;
        public int y;
        public int width;
        public int height;
        public int color;
        public int flags;

        public CatalogItem(JSONObject data){
            name = data.optString(Base64CipherKt.decryptBase64(new byte[]{}, 191));
            id = data.optInt(StringDecoder.decode(new byte[]{}, 205));
            rank = data.optInt(Base64CipherKt.decryptBase64(new byte[]{}, 188));
            x = data.optInt(Base64CipherKt.decryptBase64(new byte[]{}, 225));
            y = data.optInt(Base64CipherKt.decryptBase64(new byte[]{}, 81));
            width = data.optInt(Base64CipherKt.decryptBase64(new byte[]{}, 235));
            height = data.optInt(Base64CipherKt.decryptBase64(new byte[]{}, 215));
            color = data.optInt(Base64CipherKt.decryptBase64(new byte[]{}, 238));
            flags = data.optInt(StringDecoder.decode(new byte[]{}, 103));
        }
    }

    public class ItemList {

        public List<CatalogItem> items;
        public HashMap<String, CatalogItem> itemsByName;

        /**
         * Each array element becomes a CatalogItem appended in array order and indexed by name;
         * items lacking a name all get the empty-string key, so only the last of them stays in
         * itemsByName.
         */
        public ItemList(JSONArray jsonData){
            items = new ArrayList<CatalogItem>();
            itemsByName = new HashMap<String, CatalogItem>();
            try{
                int catItemCnt = jsonData.length();
                JSONObject item;
                CatalogItem catItem;
                for(int i=0; i < catItemCnt; i++) {
                    // A non-object element throws here and the catch stops the loop, keeping the
                    // items read before it.
                    item = jsonData.getJSONObject(i);
                    catItem = new CatalogItem(item);
                    items.add(catItem);
                    itemsByName.put(catItem.name, catItem);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
