/*
 * Robolectric tests for the bridge between the hybrid page and native code. call() sends a page
 * request as "zhw:" plus a JSON method-and-args object through the WebChromeClient's onJsPrompt,
 * then parses the JSON answer that holds a code and a result. Answers that reach the page later
 * through callbacks are seen as the last javascript: URL loaded into the WebView. Calls that need
 * a signed-in user first run login() against the test API server. Posted events are gathered by
 * the two subscribe methods, and every opened activity is torn down after each test.
 */
package com.vallanex.app.zhw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.base.core.social.WeChatListener;
import com.base.core.social.WeChatManager;
import com.vallanex.app.zhw.activity.ChatGuildActivity;
import com.vallanex.app.zhw.activity.DownloadInstallSettingActivity;
import com.vallanex.app.zhw.activity.H5HybirdActivity;
import com.vallanex.app.zhw.activity.ImageUploadActivity;
import com.vallanex.app.zhw.activity.JFPayActivity;
import com.vallanex.app.zhw.activity.LoginActivity;
import com.vallanex.app.zhw.activity.MainActivity;
import com.vallanex.app.zhw.activity.MyDownloadActivity;
import com.vallanex.app.zhw.api.ApiClient;
import com.vallanex.app.zhw.api.response.LoginResponse;
import com.vallanex.app.zhw.app.AppFlags;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.event.DownloadProgress;
import com.vallanex.app.zhw.event.GameTabEvent;
import com.vallanex.app.zhw.event.WxBindEvent;
import com.vallanex.app.zhw.utils.AppSettings;
import com.vallanex.app.zhw.view.ActionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.vallanex.app.zhw.TestServers.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private H5HybirdActivity activity;
    private WebView webView;
    /**
     * WxBindEvent and GameTabEvent instances, in the order they were posted.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Every activity opened in a test, so tearDown can destroy each one, not just the last.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        // Global login state and the saved token are cleared, so nothing from an earlier test's
        // login is visible.
        GlobalState.reset();
        AppSettings.getInstance().setToken("");
        // Registering here is what lets the two on() methods collect events; tearDown unregisters.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : opened) {
            // Pausing, stopping and destroying ends each activity's lifecycle before the next test
            // runs.
            c.pause().stop().destroy();
        }
    }

    @Subscribe
    public void on(WxBindEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(GameTabEvent e) {
        events.add(e);
    }

    /**
     * A later open() replaces activity and webView, while the earlier controller stays in opened
     * for teardown.
     */
    private void open(Intent intent) {
        ActivityController<H5HybirdActivity> c = Robolectric.buildActivity(H5HybirdActivity.class, intent).setup();
        opened.add(c);
        activity = c.get();
        webView = activity.findViewById(R.id.webview);
    }

    private void open() {
        open(new Intent().putExtra("url", "http://127.0.0.1/page.html"));
    }

    /** What the page's prompt() gets back for "zhw:" + {"method":name,"args":[...]}. */
    private JSONObject call(String method, Object... args) throws Exception {
        // Varargs become the args array, for example call("wxpay", "sign=abc", 3) sends args
        // ["sign=abc",3].
        JSONObject request = new JSONObject().put("method", method).put("args", new JSONArray(args));
        AtomicReference<String> answer = new AtomicReference<>();
        // The answer is captured when the bridge confirms the prompt result with a string.
        JsPromptResult result = new JsPromptResult(r -> answer.set(((JsPromptResult) r).getStringResult()));
        // onJsPrompt must return true, meaning the message was handled; idling then runs posted
        // work before the answer is read.
        assertTrue(shadowOf(webView).getWebChromeClient()
                .onJsPrompt(webView, webView.getUrl(), "zhw:" + request, "", result));
        shadowOf(getMainLooper()).idle();
        return new JSONObject(answer.get());
    }

    private Object result(String method, Object... args) throws Exception {
        JSONObject answer = call(method, args);
        // 200 marks success, and the message shows the whole answer; an unknown method answers
        // 500, as checked below.
        assertEquals(answer.toString(), 200, answer.getInt("code"));
        return answer.get("result");
    }


    private String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String login() throws Exception {
        // Creates the account on the test API server before logging in with it.
        TestServers.api.addAccount("jsbridge", "pw123", "桥接玩家");
        AtomicReference<String> token = new AtomicReference<>();
        ApiClient.getInstance().doLogin("jsbridge", "pw123", "", new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // The token is set from a background callback; if login fails it stays null and
                // waitFor below keeps polling.
                token.set(response.body().data);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
        waitFor(() -> token.get() != null);
        return token.get();
    }

    @Test
    public void pageCallsReturnValuesAndTheTouchCallbackReachesThePage() throws Exception {
        open();
        assertEquals("http://127.0.0.1/page.html", lastUrl());
        GlobalState.authToken = "tok-1";
        assertEquals("tok-1", result("getToken"));
        // With no user logged in, getUser answers JSON null.
        assertEquals(JSONObject.NULL, result("getUser"));
        result("showToast", "你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        View loading = activity.findViewById(R.id.loading);
        // Finishing the page load comes first, so the show and hide calls act on a loaded page.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        result("showLoadingDialog");
        assertEquals(View.VISIBLE, loading.getVisibility());
        result("hideLoadingDialog");
        assertEquals(View.GONE, loading.getVisibility());

        result("setAutoInstall", false);
        assertEquals(false, result("isAutoInstall"));
        result("setNotWifiNotify", true);
        assertEquals(true, result("isNotWifiNotify"));
        result("setAutoRemoveApk", false);
        assertEquals(false, result("isAutoRemoveApk"));
        assertEquals(2, result("isNetworkConnected")); // Robolectric's default network is mobile
        assertEquals(true, result("isApkInstalled", activity.getPackageName()));
        assertEquals(false, result("isApkInstalled", "no.such.app"));
        assertTrue((Integer) result("getAppVersion") > 0);
        // Cleared so the check reads false before setH5CheckUpdate sets it.
        AppFlags.updateChecked = false;
        assertEquals(false, result("isH5CheckUpdate"));
        result("setH5CheckUpdate");
        assertEquals(true, result("isH5CheckUpdate"));
        assertEquals(500, call("noSuchMethod").getInt("code"));

        result("registerTouchCallback", 7);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP on the WebView triggers the registered touch callback, id 7, with action
        // touchEnd.
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("javascript:window[\"zhw\"].callback(7,1,{\"action\":\"touchEnd\"});", lastUrl());
        result("registerDownloadCallback", 8);
        DownloadProgress progress = new DownloadProgress();
        progress.setPackageName("com.example.game");
        progress.setProgress(40);
        // A progress event posted on the bus reaches the page through download callback id 8.
        EventBus.getDefault().post(progress);
        assertTrue(lastUrl(), lastUrl().startsWith("javascript:window[\"zhw\"].callback(8,1,{\"package\":\"com.example.game\""));
    }

    @Test
    public void screenExtrasBackAndSchemeLinks() throws Exception {
        // The extras turn on the action bar and set its title.
        open(new Intent().putExtra("url", "http://127.0.0.1/a.html").putExtra("has_actionbar", true).putExtra("title", "活动"));
        ActionBar bar = activity.findViewById(R.id.action_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("活动", bar.getTitle());
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1/a.html");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1/b.html");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        // With two history entries, back goes to the previous page; a second back with no history
        // left closes the activity.
        activity.onBackPressed();
        assertEquals("http://127.0.0.1/a.html", webView.getOriginalUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "zhw://my_download"));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("zhw://my_download"), view.getData());
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/c.html"));
    }

    @Test
    public void screensEventsAndFinishing() throws Exception {
        open();
        result("myDownload");
        assertEquals(MyDownloadActivity.class.getName(), nextStarted().getComponent().getClassName());
        result("downloadSetting");
        assertEquals(DownloadInstallSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        result("wxpay", "sign=abc", 3);
        Intent pay = nextStarted();
        assertEquals(JFPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("sign=abc", pay.getStringExtra("data"));
        // For this app's own package, runApp starts LoginActivity; for a package that is not
        // installed, it shows the toast checked below.
        result("runApp", activity.getPackageName());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        result("runApp", "no.such.app");
        assertEquals("没有安装", ShadowToast.getTextOfLatestToast());

        // Each entry of values becomes a result extra by index, so "b" at index 1 is value1.
        result("finishWithData", new JSONObject().put("values", new JSONArray().put("a").put("b")).toString());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("b", shadow.getResultIntent().getStringExtra("value1"));
        assertTrue(activity.isFinishing());

        open();
        result("wxbindFinish");
        assertTrue(activity.isFinishing());
        open();
        result("gotoGameTab");
        assertTrue(activity.isFinishing());
        // Both screens closed and posted their events in call order: bind first, then game tab.
        assertTrue(events.get(0) instanceof WxBindEvent);
        assertTrue(events.get(1) instanceof GameTabEvent);
        open();
        result("justFinish");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toMainWithASavedTokenOpensTheMainScreen() throws Exception {
        open();
        // With no saved token, toMain closes the page and opens login.
        result("toMain");
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        AppSettings.getInstance().setToken(login());
        open();
        result("toMain");
        // With a token, the profile is fetched first; MainActivity opens after it, and getUser
        // then returns it.
        waitFor(() -> GlobalState.userProfile != null);
        assertEquals("桥接玩家", GlobalState.userProfile.nickname);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("桥接玩家", ((JSONObject) result("getUser")).getString("nickname"));
    }

    @Test
    public void guildChatJoinLoadsTheGuildFirstAndQuitForgetsIt() throws Exception {
        GlobalState.authToken = login();
        open();
        // The guild is loaded before the chat opens, and the loading view is hidden again
        // afterwards.
        result("joinGuildChat", "1001");
        waitFor(() -> GlobalState.guildGroup != null);
        Intent chat = nextStarted();
        assertEquals(ChatGuildActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1001", chat.getStringExtra("targetId"));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        // Quitting clears both the guild info and the group.
        result("quitGuild");
        assertNull(GlobalState.guildInfo);
        assertNull(GlobalState.guildGroup);
    }

    @Test
    public void alipayUnpaidAnswerReachesTheCallback() throws Exception {
        open();
        result("alipay", "6", 4);
        // Without a token, the payment call closes the page.
        assertTrue(activity.isFinishing()); // no token: back to login

        GlobalState.authToken = login();
        open();
        result("alipay", "6", 4);
        // Callback id 4 is answered with status 0 and the code string from the payment result.
        waitFor(() -> String.valueOf(lastUrl()).contains("callback(4"));
        assertEquals("javascript:window[\"zhw\"].callback(4,0,\"6001\");", lastUrl());
    }

    @Test
    public void weChatLoginAnswersThePageThatAskedForIt() throws Exception {
        open();
        result("wxLogin", 9);
        // With WeChat not installed, the call still registers its listener; the toast tells the
        // user.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // What WeChat hands back once a user has signed in there (its stand-in has no one to sign in).
        Field listener = WeChatManager.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((WeChatListener) listener.get(WeChatManager.getInstance())).onComplete(WeChatManager.TAG_LOGIN, "{\"unionid\":\"u-1\"}");
        assertEquals("javascript:window[\"zhw\"].callback(9,0,\"u-1\");", lastUrl());
    }

    @Test
    public void uploadedImageReachesTheUploadCallback() throws Exception {
        GlobalState.authToken = login();
        open();
        // The chooser call opens ImageUploadActivity, which asks for an image with a chooser
        // intent.
        result("showImageChooser", 5);
        Intent intent = nextStarted();
        assertEquals(ImageUploadActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ImageUploadActivity> c = Robolectric.buildActivity(ImageUploadActivity.class, intent).setup();
        opened.add(c);
        ImageUploadActivity upload = c.get();
        Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // A name with a space and non-ASCII characters exercises the upload path with such file
        // names.
        File image = File.createTempFile("绿色 截图", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The bytes begin with the PNG signature, followed by a few filler bytes.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor(upload::isFinishing);
        String js = lastUrl();
        assertTrue(js, js.startsWith("javascript:window[\"zhw\"].callback(5,0,{\"api\":\"upload\""));
        // The stored name is the server's latest upload, and the callback for id 5 must carry it.
        String stored = TestServers.api.uploads().get(TestServers.api.uploads().size() - 1);
        assertTrue(js, js.contains(stored));
    }
}
