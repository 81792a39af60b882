/*
 * Shows the registration layout and adds no behaviour beyond the base activity.
 */
package com.vallanex.app.zhw.activity;

import android.os.Bundle;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.app.BaseActivity;

public class RegisterActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
  }
}
