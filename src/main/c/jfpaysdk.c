/*
 * Stand-in for the payment SDK's native library JFPaySDK, which can't be had.
 *
 * PayActivity.getUrl(url, packageName, orderInfo) is the SDK's package limit, a licence check
 * on the app that takes payments. This stand-in licenses no package: it answers null for every
 * package, whatever the inputs, which PayActivity reports as error 2016.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_zalrivel_pay_sdk_app_ui_view_PayActivity_getUrl(JNIEnv *env, jobject thiz,
        jstring url, jstring packageName, jstring orderInfo)
{
    (void) env;
    (void) thiz;
    (void) url;
    (void) packageName;
    (void) orderInfo;
    return NULL;
}
