// Stand-in for the support library's LinearLayoutManager (not served as a jar): the vertical,
// top-to-bottom layout the ListView-based RecyclerView stand-in gives its rows.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    /** The app asks for a vertical, not reversed layout: the one the list gives. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
