package com.vallanex.app.zhw;

/**
 * View ids looked up by id and the attribute arrays that the views under {@code view/} read with
 * fixed indexes through obtainStyledAttributes. An index is the position in the array; entries must
 * rise by attribute id, which aapt gives in the order of res/values/attrs.xml.
 */
public final class ViewIdHolder {

    private ViewIdHolder() {
    }

    public static final class ViewId {
        public static final int action_bar = R.id.action_bar;
        public static final int tv_version = R.id.tv_version;
        public static final int item_check_update = R.id.item_check_update;
        public static final int item_function = R.id.item_function;
        public static final int item_feedback = R.id.item_feedback;

        private ViewId() {
        }
    }

    public static final class Styleable {
        /**
         * ActionBar reads 28 title, 29 title size, 30 title colour, 31 left, 32 right and 33 extra
         * button images, 34 title background; 0..27 are unused.
         */
        public static final int[] ActionBar = {
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                R.attr.barTitle, R.attr.barTitleSize, R.attr.barTitleColor,
                R.attr.leftImage, R.attr.rightImage, R.attr.extraImage, R.attr.titleBackground
        };

        /** 0 the xml resource with the tab definitions. */
        public static final int[] BottomBar = {R.attr.tabMenu};

        /** 0 text, 1 badge colour, 2 text colour, 3 text size, 4 icon, 5 label top margin. */
        public static final int[] BottomBarTab = {
                R.attr.tabText, R.attr.tabBadgeColor, R.attr.tabTextColor, R.attr.tabTextSize,
                R.attr.tabIcon, R.attr.tabLabelMarginTop
        };

        /** ChatToolbar reads no attribute. */
        public static final int[] ChatToolbar = {};

        /** 0 badge text size, 1 badge text colour, 2 badge colour, 3 badge size, 4 avatar placeholder. */
        public static final int[] BadgetImageView = {
                R.attr.avatarBadgeTextSize, R.attr.avatarBadgeTextColor, R.attr.avatarBadgeColor,
                R.attr.avatarBadgeSize, R.attr.avatarPlaceholder
        };

        /** 0 text, 1 text size, 2 text colour, 3 badge colour, 4 badge size. */
        public static final int[] BadgeText = {
                R.attr.badgeLabel, R.attr.badgeLabelSize, R.attr.badgeLabelColor, R.attr.badgeColor,
                R.attr.badgeSize
        };

        private Styleable() {
        }
    }
}
