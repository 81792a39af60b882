// Stand-in for Fresco's GenericDraweeHierarchy (not served as a jar): holds the placeholder image a
// SimpleDraweeView shows.
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

public class GenericDraweeHierarchy {
    private Drawable placeholder;

    GenericDraweeHierarchy() {
    }

    public void setPlaceholderImage(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }
}
