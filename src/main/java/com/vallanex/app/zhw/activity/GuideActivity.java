/*
 * An empty activity that only inherits EventBusActivity's behaviour.
 */
package com.vallanex.app.zhw.activity;

import com.vallanex.app.zhw.app.EventBusActivity;

public class GuideActivity extends EventBusActivity {
}
