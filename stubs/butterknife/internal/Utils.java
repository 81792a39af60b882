// Stand-in for ButterKnife's internal Utils (the runtime is served only as an AAR): the view
// lookups and casts the generated _ViewBinding classes call.
package butterknife.internal;

import android.content.res.Resources;
import android.view.View;

public final class Utils {

    private Utils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null) return view;
        throw new IllegalStateException("the layout has no view " + getResourceEntryName(source, id) + " for " + who);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    /** A missing view gives null. */
    public static <T> T findOptionalViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(source.findViewById(id), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        // A view of the wrong type throws ClassCastException here; ButterKnife throws
        // IllegalStateException naming the field.
        return cls.cast(view);
    }

    private static String getResourceEntryName(View view, int id) {
        try {
            return view.getContext().getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}
