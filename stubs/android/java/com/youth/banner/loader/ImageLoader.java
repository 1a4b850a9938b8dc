/* Stand-in for the com.youth.banner 1.4 ImageLoader (not the library's code): the caller's way of putting one
 * banner image into its ImageView. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
