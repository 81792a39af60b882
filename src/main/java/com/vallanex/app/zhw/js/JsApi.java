/*
 * Static bridge methods that a web page calls from JavaScript. Each one receives the hosting
 * WebView first and uses its context to show toasts, start activities or finish the host. Results
 * go back to the page either as return values or through JsCallback objects; some of these are
 * applied right away and some are kept in public static fields for use after the call returns.
 * Login state is shared through GlobalState: authToken and userProfile gate payment and user
 * queries, while guildInfo and guildGroup cache guild chat data that joinGuildChat fills and
 * quitGuild clears. Other calls read or write AppSettings and AppFlags, drive DownloadManager, or
 * post EventBus events.
 */
package com.vallanex.app.zhw.js;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewParent;
import android.webkit.WebView;

import cn.pedant.SafeWebViewBridge.JsCallback;

import com.alipay.sdk.app.PayTask;
import com.base.core.social.WeChatListener;
import com.base.core.social.WeChatManager;
import com.base.core.util.AppInfoUtils;
import com.base.core.util.NetworkUtils;
import com.base.core.util.PackageUtils;
import com.base.core.util.ToastUtils;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.tencent.bugly.crashreport.CrashReport;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.api.ApiCallback;
import com.vallanex.app.zhw.api.ApiClient;
import com.vallanex.app.zhw.api.response.AliPayResponse;
import com.vallanex.app.zhw.api.response.GuildGroupResponse;
import com.vallanex.app.zhw.api.response.GuildInfoResponse;
import com.vallanex.app.zhw.api.response.UserInfoResponse;
import com.vallanex.app.zhw.activity.ChatGuildActivity;
import com.vallanex.app.zhw.activity.DownloadInstallSettingActivity;
import com.vallanex.app.zhw.activity.H5HybirdActivity;
import com.vallanex.app.zhw.activity.ImageUploadActivity;
import com.vallanex.app.zhw.activity.JFPayActivity;
import com.vallanex.app.zhw.activity.LoginActivity;
import com.vallanex.app.zhw.activity.MainActivity;
import com.vallanex.app.zhw.activity.MyDownloadActivity;
import com.vallanex.app.zhw.app.AppFlags;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.bean.DownloadTask;
import com.vallanex.app.zhw.bean.UserProfile;
import com.vallanex.app.zhw.download.DownloadManager;
import com.vallanex.app.zhw.event.GameTabEvent;
import com.vallanex.app.zhw.event.ReloginEvent;
import com.vallanex.app.zhw.event.WxBindEvent;
import com.vallanex.app.zhw.update.UpdateChecker;
import com.vallanex.app.zhw.utils.AppSettings;
import com.vallanex.app.zhw.view.H5View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class JsApi {

    /**
     * Set by showImageChooser just before ImageUploadActivity starts; each call replaces the page
     * callback stored before it.
     */
    public static JsCallback sUploadCallback;
    /**
     * Set by registerDownloadCallback and marked permanent, so the same page function can receive
     * repeated pushes.
     */
    public static JsCallback sDownloadCallback;
    /**
     * Set by registerTouchCallback and marked permanent, in the same way as the download callback.
     */
    public static JsCallback sTouchCallback;
    /**
     * Set by wxpay before JFPayActivity opens; each payment attempt replaces it.
     */
    public static JsCallback wxPayCallback;

    /**
     * The view is not used; the message goes straight to the app's toast helper.
     */
    public static void showToast(final WebView view, String message) {
        ToastUtils.show(message);
    }

    /**
     * Looks at the WebView's grandparent and shows its loading indicator only when that
     * grandparent is an H5View. On a detached view getParent returns null, and the exception that
     * follows is swallowed, so the call does nothing.
     */
    public static void showLoadingDialog(final WebView view) {
        try {
            ViewParent parent = view.getParent().getParent();
            if (parent instanceof H5View) {
                H5View h5View = (H5View) parent;
                if (h5View != null) {
                    h5View.showLoading();
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Uses the same grandparent lookup and silent failure as showLoadingDialog, but hides the
     * indicator.
     */
    public static void hideLoadingDialog(final WebView view) {
        try {
            ViewParent parent = view.getParent().getParent();
            if (parent instanceof H5View) {
                H5View h5View = (H5View) parent;
                if (h5View != null) {
                    h5View.hideLoading();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts a WeChat login with a listener that shows the loading indicator on start and hides it
     * on every outcome. Only a completed login reaches the page callback.
     */
    public static void wxLogin(final WebView view, final JsCallback callback) {
        WeChatManager.getInstance().setListener(new WeChatListener() {
            @Override
            public void onStart(String tag) {
                showLoadingDialog(view);
            }

            @Override
            public void onCancel(String tag) {
                hideLoadingDialog(view);
            }

            @Override
            public void onError(String tag, int errorCode, String errorMsg) {
                hideLoadingDialog(view);
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onComplete(String tag, String responseStr) {
                hideLoadingDialog(view);
                try {
                    // Only the unionid field is handed to the page. optString gives an empty
                    // string when the key is absent, and text that isn't JSON just logs a stack
                    // trace, so the page gets no answer.
                    JSONObject json = new JSONObject(responseStr);
                    if (callback != null) {
                        callback.apply(json.optString("unionid"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
            }
        });
        WeChatManager.getInstance().login();
    }

    /**
     * Finishes the host only when it is an H5HybirdActivity; any other host stays open.
     */
    public static void justFinish(WebView view) {
        if (view.getContext() instanceof H5HybirdActivity) {
            Activity activity = (Activity) view.getContext();
            activity.finish();
        }
    }

    /**
     * Returns the page's values array to the caller of H5HybirdActivity as numbered string extras,
     * with RESULT_OK, before finishing. For example, {"values":["a",3]} yields value0="a" and
     * value1="3".
     */
    public static void finishWithData(WebView view, JSONObject json) {
        if (view.getContext() instanceof H5HybirdActivity) {
            Activity activity = (Activity) view.getContext();
            Intent intent = new Intent();
            JSONArray array = json.optJSONArray("values");
            for (int i = 0; i < array.length(); i++) {
                intent.putExtra("value" + i, array.optString(i));
            }
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Closes the current screen, then opens MainActivity or LoginActivity depending on whether the
     * stored token still yields a user profile.
     */
    public static void toMain(final WebView view) {
        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            activity.finish();
        }

        // The token is reloaded from settings into GlobalState here, so that later bridge calls
        // such as getToken and alipay see it.
        GlobalState.authToken = AppSettings.getInstance().getToken();
        if (!TextUtils.isEmpty(GlobalState.authToken)) {
            showLoadingDialog(view);
            // On success the profile is cached in GlobalState before MainActivity starts, so the
            // next screens can read it. Any error sends the user to the login screen instead.
            ApiClient.getInstance().getUserInfo(GlobalState.authToken, 0, new ApiCallback<UserInfoResponse>(view.getContext()) {
                @Override
                public void onSuccess(UserInfoResponse data) {
                    hideLoadingDialog(view);
                    GlobalState.userProfile = data.data;
                    view.getContext().startActivity(new Intent(view.getContext(), MainActivity.class));
                }

                @Override
                public void onError(String message) {
                    hideLoadingDialog(view);
                    view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                }
            });
        } else {
            view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
        }

        // Runs on every path, without waiting for the user-info request: the server guide sign is
        // copied to the local one.
        AppSettings.getInstance().setGuideLocalSign(AppSettings.getInstance().getGuideServerSign());
    }

    /**
     * Turns a missing token, whether null or empty, into an empty string for the page.
     */
    public static String getToken(WebView view) {
        if (TextUtils.isEmpty(GlobalState.authToken)) {
            return "";
        }
        return GlobalState.authToken;
    }

    public static void myDownload(WebView view) {
        view.getContext().startActivity(new Intent(view.getContext(), MyDownloadActivity.class));
    }

    /**
     * Returns the raw network-type code; downloadApk treats -1 as no network, 1 as WiFi and 2 as
     * mobile.
     */
    public static int isNetworkConnected(WebView view) {
        return NetworkUtils.getNetworkType(view.getContext());
    }

    /**
     * Only an Activity host can launch the chooser; with any other host the callback is neither
     * stored nor applied.
     */
    public static void showImageChooser(WebView view, JsCallback callback) {
        if (view.getContext() instanceof Activity) {
            sUploadCallback = callback;
            Activity activity = (Activity) view.getContext();
            activity.startActivity(new Intent(view.getContext(), ImageUploadActivity.class));
        }
    }

    /**
     * Chooses by network type. -1 shows a no-network toast and 1 starts the download at once. 2
     * also starts it at once, unless the no-WiFi notify setting is on; then a confirm dialog
     * starts it only on OK. Any other code does nothing.
     */
    public static void downloadApk(WebView view, final String url, final String badge, final String packageName, final String name, final long size) {
        switch (NetworkUtils.getNetworkType(view.getContext())) {
            case -1: // 无网络
                ToastUtils.show(R.string.network_unavailable);
                break;
            case 2: // 移动网络
                if (AppSettings.getInstance().isNoWifiDownloadNotify()) {
                    new AlertDialog.Builder(view.getContext())
                            .setMessage(R.string.mobile_download_alert)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    DownloadManager.getInstance().startDownload(url, badge, packageName, name, size);
                                }
                            })
                            .create()
                            .show();
                } else {
                    DownloadManager.getInstance().startDownload(url, badge, packageName, name, size);
                }
                break;
            case 1: // WiFi
                DownloadManager.getInstance().startDownload(url, badge, packageName, name, size);
                break;
        }
    }

    /**
     * Returns the profile cached in GlobalState, or null when none has been loaded, for example
     * before toMain has succeeded.
     */
    public static UserProfile getUser(WebView view) {
        if (GlobalState.userProfile != null) {
            return GlobalState.userProfile;
        }
        return null;
    }

    public static boolean isApkInstalled(WebView view, String packageName) {
        return PackageUtils.isInstalled(view.getContext(), packageName);
    }

    /**
     * Each registration replaces the one before it. The callback must be non-null, because
     * setPermanent is called on it right away.
     */
    public static void registerDownloadCallback(WebView view, JsCallback callback) {
        sDownloadCallback = callback;
        sDownloadCallback.setPermanent(true);
    }

    public static void registerTouchCallback(WebView view, JsCallback callback) {
        sTouchCallback = callback;
        sTouchCallback.setPermanent(true);
    }

    /**
     * Needs an Activity host and a token. With a token, the server builds the order for the given
     * channel and the Alipay SDK pays it. Without one, the host is finished and a ReloginEvent is
     * posted.
     */
    public static void alipay(final WebView view, final String channel, final JsCallback callback) {
        if (view.getContext() instanceof Activity) {
            final Activity activity = (Activity) view.getContext();
            if (!TextUtils.isEmpty(GlobalState.authToken)) {
                CrashReport.setUserSceneTag(activity, 503);
                ApiClient.getInstance().aliPay(GlobalState.authToken, channel, new ApiCallback<AliPayResponse>(activity) {
                    @Override
                    public void onSuccess(AliPayResponse data) {
                        // payV2 blocks until the payment flow ends, so it runs on its own thread,
                        // and the resultStatus string is passed to the page back on the UI thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(activity);
                                Map<String, String> result = alipay.payV2(data.data, true);
                                final String resultStatus = result.get("resultStatus");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            callback.apply(resultStatus);
                                        } catch (JsCallback.JsCallbackException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    }
                });
            } else {
                //Token为空
                activity.finish();
                // Posted after the host is finished, so that subscribers outside this page can
                // handle the login.
                EventBus.getDefault().post(new ReloginEvent());
            }
        }
    }

    /**
     * Stores the callback statically, then opens JFPayActivity with the payment URL in the data
     * extra. The callback is not applied here.
     */
    public static void wxpay(WebView view, String payUrl, JsCallback callback) {
        wxPayCallback = callback;
        Intent intent = new Intent(view.getContext(), JFPayActivity.class);
        intent.putExtra("data", payUrl);
        view.getContext().startActivity(intent);
    }

    /**
     * Shares a link through WeChat to the given scene. The listener only toggles the loading
     * indicator and toasts errors, so the page gets no result back.
     */
    public static void share(final WebView view, String title, String description, String url, int scene) {
        WeChatManager.getInstance().setListener(new WeChatListener() {
            @Override
            public void onStart(String tag) {
                showLoadingDialog(view);
            }

            @Override
            public void onCancel(String tag) {
                hideLoadingDialog(view);
            }

            @Override
            public void onError(String tag, int errorCode, String errorMsg) {
                hideLoadingDialog(view);
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onComplete(String tag, String responseStr) {
                hideLoadingDialog(view);
            }
        });
        WeChatManager.getInstance().share(title, description, url, null, scene);
    }

    /**
     * Installs only when DownloadManager knows the package and its task status is completed or
     * blockComplete. An unknown or unfinished task gets a toast instead.
     */
    public static void installApk(WebView view, String packageName) {
        DownloadTask downloadTask = DownloadManager.getInstance().getTask(packageName);
        if (downloadTask != null && (DownloadManager.getInstance().getTaskStatus(downloadTask) == FileDownloadStatus.completed || DownloadManager.getInstance().getTaskStatus(downloadTask) == FileDownloadStatus.blockComplete)) {
            DownloadManager.getInstance().installApk(downloadTask);
        } else {
            ToastUtils.show("应用未下载");
        }
    }

    /**
     * Applies the same completed-or-blockComplete test as installApk, but returns it as a boolean
     * instead of acting on it.
     */
    public static boolean isApkFileExist(WebView view, String packageName) {
        DownloadTask downloadTask = DownloadManager.getInstance().getTask(packageName);
        return downloadTask != null && (DownloadManager.getInstance().getTaskStatus(downloadTask) == FileDownloadStatus.completed || DownloadManager.getInstance().getTaskStatus(downloadTask) == FileDownloadStatus.blockComplete);

    }

    /**
     * Opens the guild chat directly when both guild info and guild group are cached. Otherwise it
     * fetches the info, then the group, one after the other, with the loading indicator shown
     * across both requests.
     */
    public static void joinGuildChat(final WebView view, String targetId) {
        if (GlobalState.guildInfo != null && GlobalState.guildGroup != null) {
            Intent intent = new Intent(view.getContext(), ChatGuildActivity.class);
            intent.putExtra("targetId", targetId);
            view.getContext().startActivity(intent);
        } else {
            showLoadingDialog(view);
            ApiClient.getInstance().getGuildInfo(GlobalState.authToken, new ApiCallback<GuildInfoResponse>(view.getContext(), false) {
                @Override
                public void onSuccess(GuildInfoResponse data) {
                    // The info is cached before the group request. If the group request then
                    // fails, the guard above still needs both values, so the next call fetches
                    // both again.
                    GlobalState.guildInfo = data.data;
                    ApiClient.getInstance().getGuildGroup(GlobalState.authToken, new ApiCallback<GuildGroupResponse>(view.getContext(), false) {
                        @Override
                        public void onSuccess(GuildGroupResponse data) {
                            hideLoadingDialog(view);
                            GlobalState.guildGroup = data.data;
                            Intent intent = new Intent(view.getContext(), ChatGuildActivity.class);
                            intent.putExtra("targetId", targetId);
                            view.getContext().startActivity(intent);
                        }

                        @Override
                        public void onError(String message) {
                            hideLoadingDialog(view);
                            ToastUtils.show("加入群聊失败，请重试");
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    hideLoadingDialog(view);
                    ToastUtils.show("加入群聊失败，请重试");
                }
            });
        }
    }

    /**
     * Asks the package manager for the package's launch intent and starts it. Any exception from
     * that lookup or start shows a not-installed toast.
     */
    public static void runApp(WebView view, String packageName) {
        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            try {
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.show("没有安装");
            }
        }
    }

    public static void quitGuild(WebView view) {
        if (GlobalState.guildInfo != null) {
            // Removes the guild's group conversation from Rong IM; its result is not used.
            RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, GlobalState.guildInfo.getGuildId(), new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    Boolean isSuccess = (Boolean) o;
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
            // Both guild caches are cleared right away, without waiting for the removal, so the
            // next joinGuildChat fetches them again.
            GlobalState.guildInfo = null;
            GlobalState.guildGroup = null;
        }
    }

    /**
     * Posts ReloginEvent without finishing the host, unlike the no-token path in alipay.
     */
    public static void relogin(WebView view) {
        EventBus.getDefault().post(new ReloginEvent());
    }


    public static void wxbindFinish(WebView view) {
        if (view.getContext() instanceof H5HybirdActivity) {
            Activity activity = (Activity) view.getContext();
            activity.finish();
        }
        // Posted even when the host was not an H5HybirdActivity and so stayed open.
        EventBus.getDefault().post(new WxBindEvent());
    }

    /**
     * Finishes an H5HybirdActivity host, if that is the host, then posts GameTabEvent.
     */
    public static void gotoGameTab(WebView view) {
        if (view.getContext() instanceof H5HybirdActivity) {
            Activity activity = (Activity) view.getContext();
            activity.finish();
        }
        EventBus.getDefault().post(new GameTabEvent());
    }

    /**
     * Returns the app's version code, or -1 when the lookup throws.
     */
    public static int getAppVersion(WebView view) {
        int appVersion = -1;
        try {
            appVersion = AppInfoUtils.getVersionCode(view.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Hands off to UpdateChecker, which registers the file under this app's own package name.
     */
    public static void downloadNewVersion(WebView view, String downloadUrl, long fileSize) {
        UpdateChecker.startDownload(downloadUrl, fileSize);
    }

    /**
     * Reads the process-wide AppFlags.updateChecked flag. Within this class setH5CheckUpdate only
     * ever sets it to true.
     */
    public static boolean isH5CheckUpdate(WebView view) {
        return AppFlags.updateChecked;
    }

    public static void setH5CheckUpdate(WebView view) {
        AppFlags.updateChecked = true;
    }

    public static void downloadSetting(WebView view) {
        view.getContext().startActivity(new Intent(view.getContext(), DownloadInstallSettingActivity.class));
    }

    public static void setNotWifiNotify(WebView view, boolean open) {
        AppSettings.getInstance().setNoWifiDownloadNotify(open);
    }

    public static boolean isNotWifiNotify(WebView view) {
        return AppSettings.getInstance().isNoWifiDownloadNotify();
    }

    public static boolean isAutoInstall(WebView view) {
        return AppSettings.getInstance().isAutoInstall();
    }

    public static void setAutoInstall(WebView view, boolean open) {
        AppSettings.getInstance().setAutoInstall(open);
    }

    /**
     * The page's remove-APK names map onto the auto-delete setting.
     */
    public static boolean isAutoRemoveApk(WebView view) {
        return AppSettings.getInstance().isAutoDelete();
    }

    public static void setAutoRemoveApk(WebView view, boolean open) {
        AppSettings.getInstance().setAutoDelete(open);
    }
}
