package ad.open.manager;

/** The ad-request record; so far only the protocol an API request takes by default. */
public class AdItem {

    public static int defaultProtocol = 0;
}
