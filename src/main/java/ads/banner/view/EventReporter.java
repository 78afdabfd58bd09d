package ads.banner.view;

/** Hears an ad view close. */
public interface EventReporter {
    void onClose();
}
