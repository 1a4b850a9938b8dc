/*
 * Loads images into an ImageView with Glide, without Glide's default animation, showing ic_empty
 * while loading. The overloads differ only in the source (a URL string or a drawable resource id)
 * and in the image shown on failure.
 */
package com.ch.qtt.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ch.qtt.R;

public class ImageLoadUtil {


    public static void loading(Context con, String url, ImageView iv){
        Glide.with(con)
                .load(url)
                .dontAnimate()
                .placeholder(R.mipmap.ic_empty)
                .error(R.mipmap.ic_empty).into(iv);
    }

    /**
     * erroImg is a resource id that is shown on failure instead of ic_empty.
     */
    public static void loading(Context con, String url,int erroImg, ImageView iv){
        Glide.with(con)
                .load(url)
                .dontAnimate()
                .placeholder(R.mipmap.ic_empty)
                .error(erroImg).into(iv);
    }

    public static void loading(Context con, int drawable, ImageView iv){
        Glide.with(con)
                .load(drawable)
                .dontAnimate()
                .placeholder(R.mipmap.ic_empty)
                .error(R.mipmap.ic_empty).into(iv);
    }

}
