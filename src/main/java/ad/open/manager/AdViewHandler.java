package ad.open.manager;

/** The callbacks of one placement's ad views: OpenAdManager hands each ad event to the handler of its key or tag. */
public interface AdViewHandler {
    String getKey();

    int getTag();

    void onShowStart();

    void onClick();

    void onFailed(AdMetadata metadata);

    void onHidden();

    void onAdStatus(AdItem item);

    void onOpened();

    void onLoaded(AdMetadata metadata);

    void onItemReady(AdItem item);
}
