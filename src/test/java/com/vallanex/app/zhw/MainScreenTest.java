/*
 * Drives the main screen under Robolectric after a real login against the test servers. setUp gets
 * a token through ApiClient and fills GlobalState the way the login screen would, so MainActivity
 * starts with a logged-in user. The tests cover tab pages loaded into the H5View's WebView,
 * back-button handling, IM messages becoming sticky EventBus events and notifications, IM connect
 * failure, runtime permissions, and the repeating online alarm with the one-shot config service.
 * The helpers read state from shadows and idle the main looper so posted work runs before each
 * check.
 */
package com.vallanex.app.zhw;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.vallanex.app.zhw.activity.LoginActivity;
import com.vallanex.app.zhw.activity.MainActivity;
import com.vallanex.app.zhw.api.ApiClient;
import com.vallanex.app.zhw.api.response.LoginResponse;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.bean.UserProfile;
import com.vallanex.app.zhw.event.ConnectionStatusEvent;
import com.vallanex.app.zhw.event.GameTabEvent;
import com.vallanex.app.zhw.event.MessagePositionEvent;
import com.vallanex.app.zhw.service.OnceService;
import com.vallanex.app.zhw.utils.AppSettings;
import com.vallanex.app.zhw.utils.NotificationHelper;
import com.vallanex.app.zhw.utils.PreferenceStore;
import com.vallanex.app.zhw.view.H5View;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.vallanex.app.zhw.TestServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Base of every tab page; the route after the hash selects the page.
     */
    private static final String PAGES = "http://app.h5game.example/#/";

    private Application app;
    /**
     * Server-side uid of the demo account, used as the profile uid and expected in the online
     * reports.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        app = RuntimeEnvironment.getApplication();
        GlobalState.reset();
        // Notifications start out on; the message test turns them off itself.
        AppSettings.getInstance().setChatMsgNotification(true);
        // Sticky events stay in the default bus across tests, and clearing them keeps an earlier
        // connection or message event from satisfying a check.
        EventBus.getDefault().removeAllStickyEvents();
        // A one-slot array lets the anonymous callback hand the token out, because a captured
        // local must be effectively final.
        final String[] token = new String[1];
        ApiClient.getInstance().doLogin("demo", "123456", "", new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                token[0] = response.body().data;
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
        waitFor(() -> token[0] != null);
        uid = TestServers.api.account("demo").uid;
        GlobalState.authToken = token[0];
        // Only the uid is set; the tests need a non-null profile, and the no-profile case is
        // covered by nulling it.
        GlobalState.userProfile = new UserProfile();
        GlobalState.userProfile.uid = uid;
    }

    @Test
    public void tabsAreBuiltOnceReloadOnShowAndGameTabEventSwitchesBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Tab pages load through posted work, so the looper runs before the URL is read.
        idle();
        // The game tab is the one shown at start.
        assertEquals(PAGES + "game/Game", shownUrl(activity));
        assertTrue(activity.findViewById(R.id.tab_game).isSelected());

        click(activity, R.id.tab_me);
        assertEquals(PAGES + "Account/MyAccount", shownUrl(activity));
        // Kept so it can be compared after switching away and back.
        Fragment me = activity.getFragmentManager().findFragmentByTag("TabMe");
        click(activity, R.id.tab_fenlei);
        assertEquals(PAGES + "classification/class", shownUrl(activity));
        click(activity, R.id.tab_huigou);
        assertEquals(PAGES + "consignment/BuyBack", shownUrl(activity));
        assertTrue(activity.findViewById(R.id.tab_huigou).isSelected());
        assertFalse(activity.findViewById(R.id.tab_me).isSelected());
        click(activity, R.id.tab_me);
        // The same instance means the tab's fragment was reused, not built again.
        assertSame(me, activity.getFragmentManager().findFragmentByTag("TabMe"));
        assertEquals(PAGES + "Account/MyAccount", shownUrl(activity));

        // The page moves on; once the screen is shown again the tab's own page loads again.
        webView(activity).loadUrl(PAGES + "Account/Orders");
        // Stopping and restarting, as when the user leaves and returns, makes the current tab load
        // its own page again.
        controller.pause().stop();
        controller.restart().resume();
        idle();
        assertEquals(PAGES + "Account/MyAccount", shownUrl(activity));

        // A GameTabEvent posted on the bus switches back to the game tab and updates which tab is
        // selected.
        EventBus.getDefault().post(new GameTabEvent());
        idle();
        assertEquals(PAGES + "game/Game", shownUrl(activity));
        assertTrue(activity.findViewById(R.id.tab_game).isSelected());
        assertFalse(activity.findViewById(R.id.tab_me).isSelected());
    }

    @Test
    public void backWalksWebHistoryThenNeedsASecondPressWithinTwoSeconds() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        WebView webView = webView(activity);
        // The game page was loaded, then the page opened another one, and both finished loading.
        shadowOf(webView).pushEntryToHistory(PAGES + "game/Game");
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(PAGES + "game/Detail");
        shadowOf(webView).pushEntryToHistory(PAGES + "game/Detail");
        idle();

        // While web history remains, back goes back one page and shows no toast.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(PAGES + "game/Game", webView.getUrl());
        assertNull(ShadowToast.getLatestToast());

        // With no history left, the first press only shows a toast and the screen stays.
        activity.onBackPressed();
        assertEquals(app.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press after more than two seconds only asks again.
        Thread.sleep(2100);
        // 2100 ms is past the two-second window, so this press counts as a first press again; the
        // toast count of 2, not the text, proves a second toast was shown.
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // Pressed right after that toast, back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void incomingMessageNotifiesAndOpensTheAppUnlessTheSettingIsOff() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the screen has connected to IM, after which the sticky status event reads
        // CONNECTED.
        waitFor(() -> GlobalState.loggedIn);
        assertEquals(ConnectionStatus.CONNECTED, EventBus.getDefault().getStickyEvent(ConnectionStatusEvent.class).status);

        // Each delivered message is posted as a sticky MessagePositionEvent, whether or not a
        // notification follows.
        RongIMClient.deliver(text(Conversation.ConversationType.PRIVATE, "20002", "成员002", "晚上开团"));
        idle();
        MessagePositionEvent position = EventBus.getDefault().getStickyEvent(MessagePositionEvent.class);
        assertEquals("20002", position.message.getTargetId());
        List<Notification> shown = shadowOf(notificationManager()).getAllNotifications();
        assertEquals(1, shown.size());
        // The content is the sender name, a colon, and the message text.
        assertEquals("成员002:晚上开团", shadowOf(shown.get(0)).getContentText().toString());
        // Tapping the notification opens the main screen.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // Guild messages follow the guild setting; with chat notifications off nothing is shown.
        new PreferenceStore(app, uid).putBoolean("guild_notify", false);
        RongIMClient.deliver(text(Conversation.ConversationType.GROUP, "1001", "成员003", "收到"));
        idle();
        assertEquals("1001", EventBus.getDefault().getStickyEvent(MessagePositionEvent.class).message.getTargetId());
        // Still one, because the group message raised no notification.
        assertEquals(1, shadowOf(notificationManager()).getAllNotifications().size());
        // With chat notifications off, a private message raises none either, though its event is
        // still posted.
        AppSettings.getInstance().setChatMsgNotification(false);
        RongIMClient.deliver(text(Conversation.ConversationType.PRIVATE, "20004", "成员004", "在吗"));
        idle();
        assertEquals("20004", EventBus.getDefault().getStickyEvent(MessagePositionEvent.class).message.getTargetId());
        assertEquals(1, shadowOf(notificationManager()).getAllNotifications().size());

        // Destroying the screen disconnects IM and cancels the online alarm.
        controller.pause().stop().destroy();
        idle();
        assertEquals(ConnectionStatus.DISCONNECTED, EventBus.getDefault().getStickyEvent(ConnectionStatusEvent.class).status);
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void imConnectFailureIsToldAndNoConfigGoesBackToLogin() throws Exception {
        // The server answers an IM token the IM cloud never issued: the client turns it down and
        // the user is told.
        RongIMClient.getInstance().disconnect();
        server.ApiServer.Account demo = TestServers.api.account("demo");
        String imToken = demo.imToken;
        // The account record belongs to the shared test server, so the real token is put back in
        // finally for later tests.
        demo.imToken = demo.uid + "@forged";
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The failure is reported asynchronously; any toast ends the wait, and its text is
            // checked next.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(R.string.connect_rongcloud_faild), ShadowToast.getTextOfLatestToast());
            assertFalse(GlobalState.loggedIn);
            // A failed IM connect leaves the user on the main screen but not logged in.
            assertFalse(activity.isFinishing());
        } finally {
            demo.imToken = imToken;
        }

        // Without a profile, the screen finishes during setup and starts the login screen.
        GlobalState.userProfile = null;
        MainActivity noConfig = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(noConfig.isFinishing());
        Intent next = shadowOf(noConfig).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void permissionsMakeCacheFoldersAndPermanentDenialShowsSettingsDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four permissions are asked for in one request at start.
        String[] perms = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, perms.length);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;

        // -1 and 0 are PackageManager's PERMISSION_DENIED and PERMISSION_GRANTED; when all four
        // are denied, a dialog with the permissions title appears.
        activity.onRequestPermissionsResult(code, perms, new int[]{-1, -1, -1, -1});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settings.isShowing());
        assertEquals(app.getString(R.string.permissions_title), shadowOf(settings).getTitle().toString());

        // Granting on the shadow first makes the granted result agree with the app's permission
        // state.
        shadowOf(app).grantPermissions(perms);
        activity.onRequestPermissionsResult(code, perms, new int[]{0, 0, 0, 0});
        // Once the permissions are granted, the screen creates the apks and voices folders under
        // the external cache.
        assertTrue(new File(app.getExternalCacheDir(), "apks").isDirectory());
        assertTrue(new File(app.getExternalCacheDir(), "voices").isDirectory());
    }

    @Test
    public void onlineRefreshAlarmReportsUidAndOnceServiceFetchesConfig() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 240000 ms is a repeat every four minutes.
        assertEquals(240000L, alarm.getIntervalMs());
        // Counting before firing means only a new report ends the wait below.
        int before = TestServers.api.onlineUpdates().size();
        // Sending the alarm's pending intent runs the same path as the alarm going off.
        alarm.operation.send();
        waitFor(() -> TestServers.api.onlineUpdates().size() > before);
        List<String> updates = TestServers.api.onlineUpdates();
        // The newest report carries the profile uid.
        assertEquals(uid, updates.get(updates.size() - 1));

        // The main screen also starts OnceService.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(OnceService.class.getName(), service.getComponent().getClassName());
        // Clearing the splash image first means the wait only passes once the service writes a new
        // value.
        AppSettings.getInstance().setSplashImage("");
        // handleIntent runs the service's work on the test thread rather than a background one.
        Robolectric.buildIntentService(OnceService.class, service).handleIntent();
        waitFor(() -> AppSettings.getInstance().getSplashImage().endsWith("/files/splash.png"));
    }

    /**
     * Builds an incoming text message whose user info id is the sender without its first two
     * characters (for "成员002" the id is "002") and whose name is the full sender.
     */
    private static Message text(Conversation.ConversationType type, String targetId, String sender, String content) {
        TextMessage body = TextMessage.obtain(content);
        body.setUserInfo(new UserInfo(sender.substring(2), sender, null));
        return Message.obtain(targetId, type, body);
    }

    /**
     * NotificationHelper keeps its manager in a private field; reading that field by reflection
     * lets the shadow inspect the same manager the app posts to.
     */
    private static NotificationManager notificationManager() throws Exception {
        Field field = NotificationHelper.class.getDeclaredField("notificationManager");
        field.setAccessible(true);
        return (NotificationManager) field.get(NotificationHelper.getInstance());
    }

    private static void click(MainActivity activity, int tabId) {
        activity.findViewById(tabId).performClick();
        idle();
    }

    private static WebView webView(MainActivity activity) {
        // The tab WebView sits in an H5View inside the content container.
        return ((H5View) activity.findViewById(R.id.content).findViewById(R.id.h5view)).getWebView();
    }

    private static String shownUrl(MainActivity activity) {
        // The last URL passed to the shadow's load calls; the history is not consulted.
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
