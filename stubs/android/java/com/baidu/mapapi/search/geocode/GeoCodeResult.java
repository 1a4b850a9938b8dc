/* Stand-in for the Baidu search SDK's GeoCodeResult (not the real SDK): the stand-in does no forward geocoding, so
 * none is ever delivered. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
