// Stand-in for Fresco's initialiser (not served as a jar): the stand-in drawee views load nothing,
// so there is nothing to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    /**
     * Sets up nothing here, unlike Fresco, which builds its image pipeline.
     */
    public static void initialize(Context context) {
    }
}
