/* Stand-in for the Baidu search SDK's PoiDetailSearchResult (not the real SDK): the stand-in answers city searches only, so none is
 * ever delivered. */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
