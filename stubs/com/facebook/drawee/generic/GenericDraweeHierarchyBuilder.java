// Stand-in for Fresco's GenericDraweeHierarchyBuilder (not served as a jar): builds an empty
// GenericDraweeHierarchy.
package com.facebook.drawee.generic;

import android.content.res.Resources;

public class GenericDraweeHierarchyBuilder {
    public static GenericDraweeHierarchyBuilder newInstance(Resources resources) {
        return new GenericDraweeHierarchyBuilder();
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy();
    }
}
