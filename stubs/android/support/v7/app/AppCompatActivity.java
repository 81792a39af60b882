// Stand-in for the support library's AppCompatActivity (not served as a jar): a framework Activity
// whose support fragment manager hands on to the framework's FragmentManager.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // Makes a new wrapper on each call; the library returns one manager.
        return new FragmentManager(getFragmentManager());
    }
}
