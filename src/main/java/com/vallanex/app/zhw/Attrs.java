package com.vallanex.app.zhw;

/**
 * Attribute arrays of SettingView, H5View, SearchBar and ImageMsgView, read with fixed indexes
 * through obtainStyledAttributes; entries rise by attribute id (declaration order in
 * res/values/attrs.xml).
 */
public final class Attrs {

    private Attrs() {
    }

    public static final class Styleable {
        /**
         * 0 title, 1 title size, 2 title colour, 3 right icon, 4 left icon, 5 check drawable,
         * 6 subtitle, 7 subtitle size, 8 subtitle colour.
         */
        public static final int[] SettingView = {
                R.attr.settingTitle, R.attr.settingTitleSize, R.attr.settingTitleColor,
                R.attr.rightIcon, R.attr.leftIcon, R.attr.checkDrawable,
                R.attr.settingSubtitle, R.attr.settingSubtitleSize, R.attr.settingSubtitleColor
        };

        /** 0 scheme, 1 chrome client class name. */
        public static final int[] H5View = {R.attr.h5Scheme, R.attr.chromeClientClass};

        /** 0 hint, 1 text colour, 2 hint colour, 3 text size, 4 logo, 5 clear icon. */
        public static final int[] SearchBar = {
                R.attr.searchHint, R.attr.searchTextColor, R.attr.searchHintColor,
                R.attr.searchTextSize, R.attr.searchLogo, R.attr.searchClear
        };

        /** 0 the image drawn over the content. */
        public static final int[] ImageMsgView = {R.attr.maskImage};

        private Styleable() {
        }
    }
}
