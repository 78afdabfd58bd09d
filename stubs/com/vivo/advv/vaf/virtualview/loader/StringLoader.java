// Stand-in for the ad template engine: attribute names to ids (an id is the name's hash code).
package com.vivo.advv.vaf.virtualview.loader;

public class StringLoader {

    public int getStringId(String name, boolean create) {
        return name == null ? 0 : name.hashCode();
    }
}
