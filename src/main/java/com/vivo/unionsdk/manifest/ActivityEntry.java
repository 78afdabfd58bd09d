/*
 * Holds one activity or receiver taken from the app's parsed package: its name (passed to
 * ComponentInfo), its theme resource id and the intent filters gathered for it. PackageInfoReader
 * creates each entry, sets the theme, then adds the filters one at a time.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import java.util.ArrayList;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ActivityEntry extends ComponentInfo {

    private ArrayList<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
    private int theme;

    public ActivityEntry(String name) {
        super(name);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public int getTheme() {
        return this.theme;
    }

    @Override
    public String toString() {
        return Base64CipherKt.decode(new byte[]{}, 251) + getName()
                + Base64CipherKt.decode(new byte[]{}, 5) + this.intentFilters + StringDecoder.decode(new byte[]{}, 189);
    }

    /**
     * Null filters are skipped, so the list holds only non-null entries, in the order they were
     * added.
     */
    public void addIntentFilter(IntentFilter filter) {
        if (filter != null) {
            this.intentFilters.add(filter);
        }
    }
}
