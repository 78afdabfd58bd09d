package com.vivo.unionsdk.plugin.load2;

import android.content.Context;

/** A module named in the client's configuration, loaded once the client is set up. */
public interface Plugin {

    void load(Context context);
}
