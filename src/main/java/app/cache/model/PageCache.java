package app.cache.model;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class PageCache {

    public String name;

    public List<Page> pages;

    public JSONObject jsonData;

    public int version;

    public void reserve(int i) {
    }

    public void setName(String str) {
        this.name = str;
    }

    public List<Page> getPages() {
        return this.pages;
    }

    public JSONObject getJsonData() {
        return this.jsonData;
    }

    public void setPages(List<Page> list) {
        this.pages = list;
    }

    public void setJsonData(JSONObject jSONObject) {
        this.jsonData = jSONObject;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int i) {
        this.version = i;
    }

    public String getName() {
        return this.name;
    }

    public static class Page {
        public int count;

        public int depth;

        public HashMap<String, String> params;

        public String title;

        public int level;

        public int pageId;

        public ConcurrentHashMap<String, Page> children;

        public int type;

        public int flags;

        public String label;

        public ConcurrentHashMap<String, Page> parents;

        public String mimeType;

        public String url;

        public int width;

        public int height;

        public String referer;

        public ConcurrentHashMap<String, Page> siblings;

        public ConcurrentHashMap<String, Page> nested;

        public int order;

        public String key;

        public void setChildren(ConcurrentHashMap<String, Page> concurrentHashMap) {
            this.children = concurrentHashMap;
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

        public void setTitle(String str) {
            this.title = str;
        }

        public ConcurrentHashMap<String, Page> getChildren() {
            return this.children;
        }

        public HashMap<String, String> getParams() {
            return this.params;
        }

        public void setParents(ConcurrentHashMap<String, Page> concurrentHashMap) {
            this.parents = concurrentHashMap;
        }

        public String getMimeType() {
            return this.mimeType;
        }

        public ConcurrentHashMap<String, Page> getSiblings() {
            return this.siblings;
        }

        public void setDepth(int i) {
            this.depth = i;
        }

        public void removeParent(String str) {
            ConcurrentHashMap<String, Page> concurrentHashMap = this.parents;
            if (concurrentHashMap != null) {
                concurrentHashMap.remove(str);
            }
        }

        public int getPageId() {
            return this.pageId;
        }

        public void setUrl(String str) {
            this.url = str;
        }

        public int getLevel() {
            return this.level;
        }

        public ConcurrentHashMap<String, Page> getNested() {
            return this.nested;
        }

        public void setHeight(int i) {
            this.height = i;
        }

        public void setType(int i) {
            this.type = i;
        }

        public void setCount(int i) {
            this.count = i;
        }

        public void putChild(String str, Page page) {
            this.children.put(str, page);
        }

        public ConcurrentHashMap<String, Page> getParents() {
            return this.parents;
        }

        public void setWidth(int i) {
            this.width = i;
        }

        public void touch(String str) {
        }

        public String getKey() {
            return this.key;
        }

        public int getType() {
            return this.type;
        }

        public void setPageId(int i) {
            this.pageId = i;
        }

        public void removeChild(String str) {
            ConcurrentHashMap<String, Page> concurrentHashMap = this.children;
            if (concurrentHashMap != null) {
                concurrentHashMap.remove(str);
            }
        }

        public String getUrl() {
            return this.url;
        }

        public void setKey(String str) {
            this.key = str;
        }

        public void attachList(CopyOnWriteArrayList<Page> list) {
        }

        public String getTitle() {
            return this.title;
        }

        public void setParams(HashMap<String, String> hashMap) {
            this.params = hashMap;
        }

        public int getHeight() {
            return this.height;
        }

        public void setOrder(int i) {
            this.order = i;
        }

        public int getOrder() {
            return this.order;
        }

        public void setLabel(String str) {
            this.label = str;
        }

        public int getCount() {
            return this.count;
        }

        public void setNested(ConcurrentHashMap<String, Page> concurrentHashMap) {
            this.nested = concurrentHashMap;
        }

        public void setFlags(int i) {
            this.flags = i;
        }

        public void setLevel(int i) {
            this.level = i;
        }

        public void setReferer(String str) {
            this.referer = str;
        }

        public String getReferer() {
            return this.referer;
        }

        public void putParent(String str, Page page) {
            this.parents.put(str, page);
        }

        public void setMimeType(String str) {
            this.mimeType = str;
        }

        public void setSiblings(ConcurrentHashMap<String, Page> concurrentHashMap) {
            this.siblings = concurrentHashMap;
        }
    }
}
