/*
 * Looks up resource IDs by name in the host app's own package through Resources.getIdentifier,
 * with one method per type: layout, drawable, style, id, color and dimen. Each returns 0 when no
 * resource of that name and type exists, so a 0 result means the name was not found.
 */
package com.zalrivel.pay.sdk.app.util;

import android.content.Context;

public class ResourceIds {

    public static int getLayoutId(Context context, String layoutName){
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawableName){
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String styleName){
        return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
    }

    public static int getViewId(Context context, String viewIdName){
        return context.getResources().getIdentifier(viewIdName, "id", context.getPackageName());
    }

    public static int getColorId(Context context, String color){
        return context.getResources().getIdentifier(color, "color", context.getPackageName());
    }

    public static int getDimenId(Context context, String dimen){
        return context.getResources().getIdentifier(dimen, "dimen", context.getPackageName());
    }
}
