/*
 * Builds resized image URLs by appending an imageView2 query to the original address: width 100
 * for thumbnails or 720 for previews, quality 85, JPEG output, e.g. a.png becomes
 * a.png?imageView2/0/w/100/q/85/format/jpg.
 */
package com.vallanex.app.zhw.utils;

import java.util.Locale;

/**
 * 图片地址
 */

public class ImageUrlUtils {
    /**
     * 缩略图大小
     */
    private static final int ICON_WIDTH = 100;
    /**
     * 预览图大小
     */
    private static final int PREVIEW_WIDTH = 720;

    /**
     * 返回缩略图地址
     */
    public static String thumbnailUrl(String origin) {
        return String.format(Locale.CHINA, "%1$s?imageView2/0/w/%2$d/q/85/format/jpg", origin, ICON_WIDTH);
    }

    /**
     * 返回预览图地址
     */
    public static String previewUrl(String origin) {
        return String.format(Locale.CHINA, "%1$s?imageView2/0/w/%2$d/q/85/format/jpg", origin, PREVIEW_WIDTH);
    }
}
