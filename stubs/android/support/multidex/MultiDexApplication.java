// Stand-in for the support library's MultiDexApplication (android.support.multidex, not served as a
// jar): the app's Application derives from it; the framework Application does the work.
package android.support.multidex;

import android.app.Application;

/**
 * Installs no secondary dex files, unlike the library class.
 */
public class MultiDexApplication extends Application {
}
