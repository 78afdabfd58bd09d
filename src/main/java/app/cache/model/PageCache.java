/*
 * Holds a page cache as plain mutable data: a name, a version number, a JSON object and a list of
 * Page records. Each Page carries display and request attributes plus four string-keyed maps
 * (children, parents, siblings, nested) that point at other Page objects, so pages can form a
 * graph rather than a tree. Accessors only read or assign the public fields and keep lists and
 * maps by reference, so callers can just as well write the fields directly. The link maps start
 * null: a map must be installed with a setter before putChild or putParent, while the remove
 * helpers tolerate a missing map.
 */
package app.cache.model;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class PageCache {

    public String name;

    /**
     * Null until setPages or a direct assignment; the list passed in is kept as is, so later
     * changes to it show up here.
     */
    public List<Page> pages;

    public JSONObject jsonData;

    public int version;

    public void reserve(int i) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Page> getPages() {
        return this.pages;
    }

    public JSONObject getJsonData() {
        return this.jsonData;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

    public void setJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getName() {
        return this.name;
    }

    /**
     * One node of the page graph. The link maps are ConcurrentHashMap instances, which reject null
     * keys and values, so every put into them needs non-null arguments.
     */
    public static class Page {
        public int count;

        public int depth;

        /**
         * A plain HashMap, unlike the link maps, so it accepts null keys and values.
         */
        public HashMap<String, String> params;

        public String title;

        public int level;

        public int pageId;

        /**
         * Starts null; putChild fails with a NullPointerException until a map is set here.
         */
        public ConcurrentHashMap<String, Page> children;

        public int type;

        public int flags;

        public String label;

        /**
         * Starts null; putParent needs it set first, while removeParent skips a null map.
         */
        public ConcurrentHashMap<String, Page> parents;

        public String mimeType;

        public String url;

        public int width;

        public int height;

        public String referer;

        /**
         * Siblings and nested links have only a getter and a setter, with no put or remove helper,
         * so callers edit the returned map directly.
         */
        public ConcurrentHashMap<String, Page> siblings;

        public ConcurrentHashMap<String, Page> nested;

        public int order;

        public String key;

        /**
         * Installs the given map itself, so later puts through putChild also land in the caller's
         * map.
         */
        public void setChildren(ConcurrentHashMap<String, Page> children) {
            this.children = children;
        }

        public int getDepth() {
            return this.depth;
        }

        public int getWidth() {
            return this.width;
        }

        public int getFlags() {
            return this.flags;
        }

        public String getLabel() {
            return this.label;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ConcurrentHashMap<String, Page> getChildren() {
            return this.children;
        }

        public HashMap<String, String> getParams() {
            return this.params;
        }

        public void setParents(ConcurrentHashMap<String, Page> parents) {
            this.parents = parents;
        }

        public String getMimeType() {
            return this.mimeType;
        }

        public ConcurrentHashMap<String, Page> getSiblings() {
            return this.siblings;
        }

        public void setDepth(int depth) {
            this.depth = depth;
        }

        /**
         * A null parents map makes this a no-op, and an absent key leaves the map unchanged; a
         * null key still throws, because ConcurrentHashMap.remove rejects null.
         */
        public void removeParent(String key) {
            ConcurrentHashMap<String, Page> concurrentHashMap = this.parents;
            if (concurrentHashMap != null) {
                concurrentHashMap.remove(key);
            }
        }

        public int getPageId() {
            return this.pageId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getLevel() {
            return this.level;
        }

        public ConcurrentHashMap<String, Page> getNested() {
            return this.nested;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Replaces any page already stored under the same key. Throws NullPointerException if
         * children was never set or if key or page is null.
         */
        public void putChild(String key, Page page) {
            this.children.put(key, page);
        }

        public ConcurrentHashMap<String, Page> getParents() {
            return this.parents;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void touch(String str) {
        }

        public String getKey() {
            return this.key;
        }

        public int getType() {
            return this.type;
        }

        public void setPageId(int pageId) {
            this.pageId = pageId;
        }

        /**
         * Same null handling as removeParent: a missing map is skipped and a missing key changes
         * nothing.
         */
        public void removeChild(String key) {
            ConcurrentHashMap<String, Page> concurrentHashMap = this.children;
            if (concurrentHashMap != null) {
                concurrentHashMap.remove(key);
            }
        }

        public String getUrl() {
            return this.url;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void attachList(CopyOnWriteArrayList<Page> list) {
        }

        public String getTitle() {
            return this.title;
        }

        public void setParams(HashMap<String, String> params) {
            this.params = params;
        }

        public int getHeight() {
            return this.height;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getOrder() {
            return this.order;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getCount() {
            return this.count;
        }

        public void setNested(ConcurrentHashMap<String, Page> nested) {
            this.nested = nested;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setReferer(String referer) {
            this.referer = referer;
        }

        public String getReferer() {
            return this.referer;
        }

        /**
         * Same rules as putChild, applied to the parents map: it must be set beforehand and
         * neither argument may be null.
         */
        public void putParent(String key, Page page) {
            this.parents.put(key, page);
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setSiblings(ConcurrentHashMap<String, Page> siblings) {
            this.siblings = siblings;
        }
    }
}
