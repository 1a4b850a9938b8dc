/* Stand-in for the Baidu map SDK's Overlay (not the real SDK): something drawn on the map. */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
