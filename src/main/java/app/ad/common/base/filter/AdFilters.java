package app.ad.common.base.filter;

import app.ad.common.base.filter.rule.AdFilter;

/** The ad filter in force; none unless one is set. */
public final class AdFilters {
    public static AdFilter current;

    private AdFilters() {
    }
}
