package ads.banner.view;

/** Hears an ad view close (the name the native-ad manager uses). */
public interface AdCloseListener extends EventReporter {
}
