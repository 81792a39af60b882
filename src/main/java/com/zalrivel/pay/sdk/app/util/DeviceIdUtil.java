/*
 * Produces a device identifier string. When phone-state permission seems granted, or getUuid
 * returns an empty value, it builds an MD5 of the telephony device ID, thirteen digits taken from
 * Build field lengths, and ANDROID_ID, as 32 lowercase hex characters. Otherwise it returns a
 * random UUID that getUuid keeps in a file through FileUtil, so later calls read the same value.
 */
package com.zalrivel.pay.sdk.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceIdUtil {
		/**
		 * 得到全局唯一UUID
		 */
		public static String getDeviceId(Context context){
			String uniqueId="";
			// Because of short-circuiting, getUuid, which may create the UUID file, runs here only
			// when hasPhonePermission is false.
			if(hasPhonePermission(context)||TextUtils.isEmpty(getUuid(context))){
			    
			    
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			    String tmDevice;
			    tmDevice = "" + tm.getDeviceId();
			    // Each field adds its length mod 10 as one digit. For example, a 6-character BRAND
			    // adds "6" and an 11-character MODEL adds "1".
			    String  buildDigits = "" +
			            Build.BOARD.length()%10+ Build.BRAND.length()%10 +
			            Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
			            Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
			            Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
			            Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
			            Build.TAGS.length()%10 + Build.TYPE.length()%10 +
			            Build.USER.length()%10 ; //13 digits
			    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			    String longId = tmDevice + buildDigits + androidId;
			    // compute md5
			    MessageDigest digest = null;
			    try {
			        digest = MessageDigest.getInstance("MD5");
			    } catch (NoSuchAlgorithmException e) {
			        e.printStackTrace();
			    }
			    digest.update(longId.getBytes(),0,longId.length());
			    // get md5 bytes
			    byte md5Data[] = digest.digest();
			    // create a hex string
			    String hexId = new String();
			    for (int i=0;i<md5Data.length;i++) {
			        // Masking with 0xFF turns a signed byte such as -1 into 255, so toHexString
			        // gives "ff"; values up to 0xF get a leading "0", giving two characters per
			        // byte.
			        int b =  (0xFF & md5Data[i]);
			        // if it is a single digit, make sure it have 0 in front (proper padding)
			        if (b <= 0xF)
			            hexId+="0";
			        // add number to string
			        hexId+=Integer.toHexString(b);
			    }
			    uniqueId = hexId ;
			}else{
			    uniqueId = getUuid(context);
			}
			    
			return uniqueId;
		}
		private static boolean hasPhonePermission(Context context){
			// Below API 23, permissions are granted at install time, so on those versions the
			// method reports true whatever checkPermission returns.
			if (context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE" , "packageName") == PackageManager.PERMISSION_GRANTED)
		        return true;
			else
				return android.os.Build.VERSION.SDK_INT < 23?true:false;
		}
		private static String getUuid(Context context){
			String imei = null;
			try
			{
				String path=FileUtil.getImeiPath(context);
				imei=FileUtil.readFile(path);
				// Empty covers both a missing file, for which readFile returns "", and an empty
				// one; a fresh random UUID is then written to the same path.
				if(TextUtils.isEmpty(imei))
				{
					imei=UUID.randomUUID().toString();
					FileUtil.writeFile(
							FileUtil.getImeiPath(context) , imei);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			return imei;
		}

}
