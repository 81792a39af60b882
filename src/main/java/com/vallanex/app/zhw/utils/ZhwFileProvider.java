/*
 * Adds nothing to FileProvider; it only gives the provider its own class.
 */
package com.vallanex.app.zhw.utils;

import android.support.v4.content.FileProvider;

public class ZhwFileProvider extends FileProvider {
}
