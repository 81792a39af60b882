// Stand-in for the support library's Fragment (not served as a jar): the framework Fragment,
// run by the framework FragmentManager.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
