/*
 * Holds SDK-wide settings: static version strings and a package-limit flag, plus a lazily created
 * singleton that carries the device id and an only-Alipay flag. getDeviceId returns null until
 * init has run on the instance. init also configures the global ImageLoader.
 */
package com.zalrivel.pay.sdk.app.common.contants;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalrivel.pay.sdk.app.util.DeviceIdUtil;

public class AppConfiguration
{
  private static String ZALRIVEL_SDK_VERSION = "sdk_version_code_v1.3.6";
  private static String SDK_VERSION_CODE = "136";
  public static String RES_APK_NAME = "JFPayResource.apk";
  public static final String RES_PACKAGE_NAME = "com.zalrivel.pay.resource";
  private static boolean limitPackage = true;

  private static AppConfiguration config = null;
  private String deviceId;
  /**
   * Starts false and is read through onlyAlipay(); no method in this class sets it.
   */
  private boolean isOnlyAlipay = false;

  private AppConfiguration()
  {
  }

  /**
   * Creates the instance on the first call and returns that same one on every later call.
   */
  public static AppConfiguration getInstance()
  {
    if (config == null)
      config = new AppConfiguration();
    return config;
  }

  public static String getSDKVersion()
  {
    return ZALRIVEL_SDK_VERSION;
  }

  public static String getSDKVersionCode()
  {
    return SDK_VERSION_CODE;
  }

  public static boolean isLimitPackage()
  {
    return limitPackage;
  }

  public String getDeviceId()
  {
    return deviceId;
  }

  public void init(Context context)
  {
    deviceId = DeviceIdUtil.getDeviceId(context);
    initImageLoaderConfiguration(context);
  }

  public void initImageLoaderConfiguration(Context context)
  {
    // Settings: thread priority 3 and one cached size per image in memory. Disk cache files are
    // named by the MD5 of the image URI, and LIFO ordering runs the most recently queued loads
    // first. Debug logs are written.
    ImageLoaderConfiguration loaderConfig = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
    ImageLoader.getInstance().init(loaderConfig);
  }

  public boolean onlyAlipay()
  {
    return isOnlyAlipay;
  }

	
}
