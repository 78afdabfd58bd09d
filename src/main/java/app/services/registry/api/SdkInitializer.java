package app.services.registry.api;

/** The service that keeps the total amount spent. */
public interface SdkInitializer {

    int getTotalAmount();

    void addAmount(int amount);
}
