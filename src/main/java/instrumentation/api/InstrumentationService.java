package instrumentation.api;

/** The two answers of the "please log in" prompt: try again, or leave the game. */
public interface InstrumentationService {

    void attach();

    void detach();
}
