/* Stand-in for the com.youth.banner 1.4 OnBannerListener (not the library's code): a tap on page `position`. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
