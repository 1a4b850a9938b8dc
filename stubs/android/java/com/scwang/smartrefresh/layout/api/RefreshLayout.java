/* Stand-in for SmartRefreshLayout 1.0's RefreshLayout interface (not the real library): what a header or footer
 * creator may set on the layout it is made for. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Whether the content moves down with the header while refreshing (otherwise the header lies over it). */
    RefreshLayout setEnableHeaderTranslationContent(boolean enable);

    /** Whether reaching the end of the content loads more by itself, without a pull. */
    RefreshLayout setEnableAutoLoadmore(boolean enable);
}
