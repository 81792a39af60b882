// Stand-in for the support library's Application base (android.support.b.b, not served as a jar):
// the app's Application derives from it; the framework Application does the work.
package android.support.b;

import android.app.Application;

public class b_2 extends Application {
}
