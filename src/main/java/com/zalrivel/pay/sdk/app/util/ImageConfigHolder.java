/*
 * Lazily created singleton that hands out image-loader display options. The options cache in
 * memory and on disk, honour EXIF orientation, stretch images to fit the target exactly, and
 * decode to ARGB_8888. Each call builds a new options object, and the context is unused.
 */
package com.zalrivel.pay.sdk.app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageConfigHolder {

    private static ImageConfigHolder instance = null;

    public static ImageConfigHolder getInstance() {

        if (instance == null) {

            synchronized (ImageConfigHolder.class) {

                // The null check is repeated under the class lock so that threads which both saw
                // null still create one instance.
                if (instance == null) {

                    instance = new ImageConfigHolder();
                }
            }
        }

        return instance;
    }

    private ImageConfigHolder() {

    }

    public DisplayImageOptions createImageConfig(Context context) {
        return new DisplayImageOptions.Builder()//配置image loader
                .cacheInMemory(true)//当前Application内存缓存
                .cacheOnDisk(true)//文件缓存
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//图片缩放类型
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }
}
