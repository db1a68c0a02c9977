/*
 * Adapts the banner library's image loader by passing each banner image view and its path to
 * ImageHelper for loading.
 */
package com.brirodex.charitable.model;

import android.content.Context;
import android.ImageHelper;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageHelper.get().load(imageView, path);
    }

}
