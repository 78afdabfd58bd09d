package sdk.core;

import android.content.Context;

import sdk.provider.OuidFacade;

/** Where OuidManager reads the OUID: the vendor's content provider through {@link OuidFacade}. */
public final class OuidSource {

    public static final OuidSource loader = new OuidSource();

    public final OuidSource impl = this;

    private OuidSource() {
    }

    public boolean isEnabled(Context context) {
        return OuidFacade.isEnabled(context);
    }

    public String readOuid(Context context, String name) {
        return OuidFacade.getOuid(context);
    }
}
