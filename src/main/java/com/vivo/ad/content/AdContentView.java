/*
 * A vertical LinearLayout of two TextViews, the title above the description, filled from the
 * AdModel a Builder carries. The private constructor is reached only through Builder.build, which
 * creates the views and binds them once; update can later rebind the same view to another
 * builder's model.
 */
package com.vivo.ad.content;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

/** The ad's content in an ad dialog: its title and description; a new builder rebinds it. */
public class AdContentView extends LinearLayout {
    private final TextView titleView;
    private final TextView descriptionView;

    private AdContentView(Builder builder) {
        super(builder.context);
        setOrientation(VERTICAL);
        titleView = new TextView(builder.context);
        descriptionView = new TextView(builder.context);
        addView(titleView);
        addView(descriptionView);
        // Binding inside the constructor means a freshly built view already shows its model's
        // texts.
        update(builder);
    }

    /**
     * A null model sets both texts to null instead of failing; only the builder's model is read
     * here, not its context, position id or listeners.
     */
    public void update(Builder builder) {
        titleView.setText(builder.adModel == null ? null : builder.adModel.getTitle());
        descriptionView.setText(builder.adModel == null ? null : builder.adModel.getDescription());
    }

    public static class Builder {
        private final Context context;
        private final AdModel adModel;
        private final String posId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context, AdModel adModel, String posId) {
            this.context = context;
            this.adModel = adModel;
            this.posId = posId;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            showListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public AdContentView build() {
            return new AdContentView(this);
        }
    }
}
