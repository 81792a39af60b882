// Stand-in for Fresco's SimpleDraweeView (not served as a jar): an ImageView that keeps the image URI
// it is given and shows its hierarchy's placeholder; it fetches nothing.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy hierarchy;
    private Uri imageUri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
        setImageDrawable(hierarchy.getPlaceholder());
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        imageUri = uri;
        if (hierarchy != null) {
            setImageDrawable(hierarchy.getPlaceholder());
        }
    }

    public Uri getImageURI() {
        return imageUri;
    }
}
