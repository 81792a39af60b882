/*
 * Holds an app tag and a jfpay directory path under external storage; the path is computed once,
 * when the class initializes.
 */
package com.zalrivel.pay.sdk.app.common.contants;

import android.os.Environment;

import java.io.File;

public class StorageConstants
{
  public static String appTag = "JFPAY";
  public static final String storageDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "jfpay";
}
