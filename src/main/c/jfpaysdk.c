/*
 * libJFPaySDK: PayActivity.getUrl(url, packageName, orderInfo).
 *
 * The SDK is limited to the packages listed below: for one of them the payment URL is the
 * payment endpoint followed by the URL-encoded sign, "<url>paramStr=<orderInfo>" (the same URL
 * PayActivity builds itself when the package is not limited); any other package, or a missing
 * argument, gets null, which PayActivity reports as error 2016.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char *const allowed_packages[] = {
    "com.vallanex.app.zhw",
};

static int is_allowed_package(const char *package_name)
{
    size_t i;
    for (i = 0; i < sizeof(allowed_packages) / sizeof(allowed_packages[0]); i++) {
        if (strcmp(package_name, allowed_packages[i]) == 0) {
            return 1;
        }
    }
    return 0;
}

JNIEXPORT jstring JNICALL
Java_com_zalrivel_pay_sdk_app_ui_view_PayActivity_getUrl(JNIEnv *env, jobject thiz,
        jstring url, jstring packageName, jstring orderInfo)
{
    const char *url_chars;
    const char *package_chars;
    const char *order_chars;
    static const char param_key[] = "paramStr=";
    char *buffer;
    size_t length;
    jstring result = NULL;
    (void) thiz;

    if (url == NULL || packageName == NULL || orderInfo == NULL) {
        return NULL;
    }

    package_chars = (*env)->GetStringUTFChars(env, packageName, NULL);
    if (package_chars == NULL) {
        return NULL;
    }
    if (!is_allowed_package(package_chars)) {
        (*env)->ReleaseStringUTFChars(env, packageName, package_chars);
        return NULL;
    }
    (*env)->ReleaseStringUTFChars(env, packageName, package_chars);

    url_chars = (*env)->GetStringUTFChars(env, url, NULL);
    order_chars = (*env)->GetStringUTFChars(env, orderInfo, NULL);
    if (url_chars != NULL && order_chars != NULL) {
        length = strlen(url_chars) + strlen(param_key) + strlen(order_chars) + 1;
        buffer = (char *) malloc(length);
        if (buffer != NULL) {
            strcpy(buffer, url_chars);
            strcat(buffer, param_key);
            strcat(buffer, order_chars);
            result = (*env)->NewStringUTF(env, buffer);
            free(buffer);
        }
    }
    if (url_chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, url, url_chars);
    }
    if (order_chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, orderInfo, order_chars);
    }
    return result;
}
