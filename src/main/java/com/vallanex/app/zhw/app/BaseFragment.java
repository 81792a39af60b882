/*
 * Empty base fragment that adds nothing to the support Fragment.
 */
package com.vallanex.app.zhw.app;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
