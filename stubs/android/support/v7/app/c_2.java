// Stand-in for the support library's activity base (android.support.v7.app.c, not served as a jar):
// a framework Activity whose support fragment manager hands on to the framework's FragmentManager.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class c_2 extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    /** The activity itself, as the context for the views and dialogs it opens. */
    public Activity e() {
        return this;
    }
}
