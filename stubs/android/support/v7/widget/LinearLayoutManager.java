// Stand-in for the support library's LinearLayoutManager (not served as a jar): the vertical,
// top-to-bottom layout the ListView-based RecyclerView stand-in gives its rows.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    /** Only the vertical, not reversed layout the app asks for is supported. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != VERTICAL || reverseLayout) {
            throw new UnsupportedOperationException("Only a vertical, not reversed layout is supported");
        }
    }
}
