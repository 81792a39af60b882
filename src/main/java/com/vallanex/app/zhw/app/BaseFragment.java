package com.vallanex.app.zhw.app;

import android.support.v4.b.m;

public class BaseFragment extends m {
}
