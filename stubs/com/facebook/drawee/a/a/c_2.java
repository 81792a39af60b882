// Stand-in for Fresco's initialiser under the obfuscated name its callers use (not served as a jar):
// the stand-in drawee views load nothing, so there is nothing to set up.
package com.facebook.drawee.a.a;

import android.content.Context;

public class c_2 {
    public static void a(Context context) {
    }
}
