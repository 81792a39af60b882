// Stand-in for Fresco's SimpleDraweeView (not served as a jar): an ImageView, inflated from layouts,
// that shows its hierarchy's placeholder for any image URI it is given; it fetches nothing.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy hierarchy;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
        setImageDrawable(hierarchy.getPlaceholder());
    }

    /**
     * Loads nothing here; Fresco's view fetches the URI's image and shows it.
     */
    public void setImageURI(String uriString) {
        if (hierarchy != null) {
            setImageDrawable(hierarchy.getPlaceholder());
        }
    }
}
