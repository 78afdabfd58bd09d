package app.ad.common.base.filter.rule;

/** A rule that says whether an ad may show at a position in its full size. */
public interface AdFilter {
    boolean isAllowed(String position, String adUnit, boolean first, boolean second, boolean third);
}
