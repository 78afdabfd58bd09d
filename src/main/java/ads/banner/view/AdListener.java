/*
 * Callback interface with four methods for ad events; only onAdLoaded receives a reporter and only
 * onAdFailed an ad host.
 */
package ads.banner.view;

import ad.open.manager.AdHost;

public interface AdListener {

    void onAdLoaded(EventReporter reporter);

    void onAdFailed(AdHost adHost);

    void onAdShown();

    void onClick();
}
