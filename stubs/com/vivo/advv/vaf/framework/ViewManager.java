// Stand-in for the ad template engine: builds template views by type name. A template here is JSON:
// {"type": name, "attrs": {attribute: value}, "children": [templates]}. Built in: FrameLayout, NText,
// NImage, NLine; more types come with registerBuilder. rp sizes are relative to a 750-wide screen.
package com.vivo.advv.vaf.framework;

import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViewManager {
    private final VafContext context;
    private final Map<String, ViewBase.IBuilder> builders = new HashMap<>();

    public ViewManager(VafContext context) {
        this.context = context;
        builders.put("FrameLayout", Layout::new);
        builders.put("NText", NativeText::new);
        builders.put("NImage", NativeImage::new);
        builders.put("NLine", NativeLine::new);
    }

    public void registerBuilder(String type, ViewBase.IBuilder builder) {
        builders.put(type, builder);
    }

    public int rp2px(double rp) {
        int width = context.forViewConstruction().getResources().getDisplayMetrics().widthPixels;
        return (int) (rp * width / 750 + 0.5);
    }

    /** The view tree of a template; null for an unknown type. */
    public ViewBase getView(JSONObject template) {
        ViewBase.IBuilder builder = builders.get(template.optString("type"));
        if (builder == null) {
            return null;
        }
        ViewCache cache = new ViewCache();
        ViewBase view = builder.build(context, cache);
        JSONObject attrs = template.optJSONObject("attrs");
        for (Iterator<String> keys = attrs == null ? null : attrs.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            Object value = attrs.opt(key);
            int id = context.getStringLoader().getStringId(key, false);
            if (value instanceof Integer || value instanceof Long) {
                view.setAttribute(id, ((Number) value).intValue());
            } else if (value instanceof Number) {
                view.setAttribute(id, ((Number) value).floatValue());
            } else {
                view.setAttribute(id, String.valueOf(value));
            }
        }
        JSONArray children = template.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            ViewBase child = getView(children.optJSONObject(i));
            if (child != null && view instanceof Layout) {
                ((Layout) view).addView(child);
            }
        }
        view.onParseValueFinished(1f);
        return view;
    }
}
