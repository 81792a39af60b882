// Stand-in for the support library's Fragment under its obfuscated name android.support.v4.b.m
// (not served as a jar): the same Fragment, whose one-letter hooks the framework lifecycle calls.
package android.support.v4.b;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class m extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        d();
    }

    @Override
    public void onStop() {
        super.onStop();
        e();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        f();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        u();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        c(isVisibleToUser);
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onActivityCreated */
    public void d(Bundle savedInstanceState) {
    }

    /** onStart */
    public void d() {
    }

    /** onStop */
    public void e() {
    }

    /** onDestroyView */
    public void f() {
    }

    /** onDestroy */
    public void u() {
    }

    /** setUserVisibleHint */
    public void c(boolean isVisibleToUser) {
    }

    /** getArguments */
    public final Bundle h() {
        return getArguments();
    }

    /** getContext */
    public final Context i() {
        return getContext();
    }

    /** getActivity */
    public final Activity j() {
        return getActivity();
    }
}
