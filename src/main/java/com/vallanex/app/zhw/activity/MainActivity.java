/*
 * Hosts the app's main screen: four web-page tabs switched from a bottom bar, plus the chat
 * client's setup and the way out to login. On create it adds the game tab and registers chat
 * listeners that post sticky events and show notifications. It also fetches a chat token with the
 * stored auth token, connects with it, and asks for storage, audio, camera and network
 * permissions. Much of its state lives in GlobalState: the auth token, the chat ids and the login
 * flag. A ReloginEvent, a missing token or a missing profile clears saved credentials, resets that
 * state and replaces this screen with login.
 */
package com.vallanex.app.zhw.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.lib.util.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.api.ApiCallback;
import com.vallanex.app.zhw.api.ApiClient;
import com.vallanex.app.zhw.api.response.TokenResponse;
import com.vallanex.app.zhw.app.EventBusActivity;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.bean.MessageContentParser;
import com.vallanex.app.zhw.download.DownloadManager;
import com.vallanex.app.zhw.event.ConnectionStatusEvent;
import com.vallanex.app.zhw.event.GameTabEvent;
import com.vallanex.app.zhw.event.MessagePositionEvent;
import com.vallanex.app.zhw.event.ReconnectEvent;
import com.vallanex.app.zhw.event.ReloginEvent;
import com.vallanex.app.zhw.service.OnceService;
import com.vallanex.app.zhw.utils.AppSettings;
import com.vallanex.app.zhw.utils.ApkMetaReader;
import com.vallanex.app.zhw.utils.NotificationHelper;
import com.vallanex.app.zhw.utils.PreferenceStore;
import com.vallanex.app.zhw.utils.RefreshAlarmKt;
import com.vallanex.app.zhw.view.BottomBar;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends EventBusActivity implements EasyPermissions.PermissionCallbacks {
  @BindView(R.id.content)
  FrameLayout mContent;
  @BindView(R.id.bottomBar)
  BottomBar mBottomBar;

  /**
   * The fragment now in the content frame. switchFragment compares against it to skip a same-tab
   * switch, and onBackPressed checks it for web history.
   */
  private Fragment currentFragment;
  /**
   * Time of the last back press in milliseconds, read by handleBackPress to spot a second press
   * within two seconds.
   */
  private long lastBackPressTime;
  /**
   * The game tab is built in initTabs. The other three are built on first selection and then
   * reused.
   */
  private H5Fragment gameTab;
  private H5Fragment meTab;
  private H5Fragment classifyTab;
  private H5Fragment buyBackTab;

  /**
   * Per-user preferences keyed by the profile uid, read by the message listener for the guild
   * notification switch.
   */
  private PreferenceStore notifySettings;

  private final int permissionRequestCode = 0x0111;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);

    // Tabs come first so that the bottom bar listener and the game tab exist. initRongIm then
    // registers the listeners and starts the token request.
    initTabs();
    initRongIm();
    requestStoragePermissions();
    // Without a config the notification store is never created, and the activity goes back to
    // login instead, unless loading the user has already sent it there.
    if (GlobalState.userProfile != null) {
      notifySettings = new PreferenceStore(this, GlobalState.userProfile.uid);
      RefreshAlarmKt.scheduleRefreshAlarm(this);
      OnceService.startOnce(this);
    } else if (!isFinishing()) {
      onMessageEvent(new ReloginEvent());
      finish();
    }
  }

  private void initRongIm() {
    RongIMClient.setOnReceiveMessageListener(
        new RongIMClient.OnReceiveMessageListener() {
          // Every path returns false. The position event is sticky, so a screen that subscribes
          // later still gets the latest one.
          @Override public boolean onReceived(Message message, int i) {
            // 通知界面更新消息位置
            EventBus.getDefault().postSticky(new MessagePositionEvent(message, i));
            // 通知栏提示
            switch (message.getConversationType()) {
              // A group message notifies only when the user's guild switch is on and the guild
              // chat screen is not the one in front. The switch counts as on when it was never
              // set. Other conversation types always go to showNotification.
              case GROUP:
                if (!notifySettings.getBoolean("guild_notify", true)) {
                  return false;
                }
                if (ChatGuildActivity.class.getName().equals(getActivityName())) {
                  return false;
                }
                showNotification(message);
                break;
              default:
                showNotification(message);
                break;
            }
            return false;
          }
        });
    RongIMClient.setConnectionStatusListener(
        new RongIMClient.ConnectionStatusListener() {
          @Override public void onChanged(ConnectionStatus connectionStatus) {
            // Posted sticky so that a screen opened later can read the current connection status.
            EventBus.getDefault().postSticky(new ConnectionStatusEvent(connectionStatus));
          }
        });
    loadUserInfo();
  }

  /**
   * Shows nothing when chat notifications are off in AppSettings. The notification id is the hash
   * of the conversation target id, so messages from one target share an id.
   */
  private void showNotification(Message message) {
    if (AppSettings.getInstance().isChatMsgNotification()) {
      String content = MessageContentParser.getSummary(message.getContent());
      // A tap on the notification brings the app back to the main screen.
      PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_ONE_SHOT);
      NotificationHelper.getInstance()
          .showNotification(
              message.getTargetId().hashCode(), "\u6e38\u620f\u5e73\u53f0", content, pi,
              false);
    }
  }

  private void loadUserInfo() {
    // With no auth token the IM token request is skipped and the user is sent back to login.
    if (!TextUtils.isEmpty(GlobalState.authToken)) {
      ApiClient.getInstance()
          .getRongCloudToken(
              GlobalState.authToken, new ApiCallback<TokenResponse>(getApplicationContext(), true) {
                // The ids are stored in GlobalState before connecting, and the chat user id is
                // attached to crash reports under the key rcuid.
                @Override public void onSuccess(TokenResponse tokenResponse) {
                  GlobalState.imUserId = tokenResponse.userId;
                  GlobalState.imToken = tokenResponse.token;
                  connectRongIm(GlobalState.imToken);
                  CrashReport.putUserData(activity, "rcuid", GlobalState.imUserId);
                }

                @Override public void onError(String errorMessage) {
                }
              });
    } else {
      onMessageEvent(new ReloginEvent());
    }
  }

  @Override public void onStart() {
    super.onStart();
    GlobalState.networkType = mBottomBar.getHeight();
    System.out.println(GlobalState.networkType);
  }

  /**
   * Releases what onCreate started: downloads are paused, the receive listener is removed, the
   * chat client disconnects and the refresh alarm is cancelled.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    DownloadManager.getInstance().pauseAll();
    RongIMClient.setOnReceiveMessageListener(null);
    RongIMClient.getInstance().disconnect();
    RefreshAlarmKt.cancelRefreshAlarm(this);
  }

  /**
   * A web tab that has page history goes back one page. Otherwise the press goes to the
   * double-press exit check.
   */
  @Override public void onBackPressed() {
    if (currentFragment instanceof H5Fragment) {
      H5Fragment h5Fragment = (H5Fragment) currentFragment;
      if (h5Fragment.canGoBack()) {
        h5Fragment.goBack();
      } else {
        handleBackPress();
      }
    } else {
      handleBackPress();
    }
  }

  /**
   * A second press within 2000 ms leaves the screen. For example, with presses at 10000 and 11500
   * ms, the first shows the hint and the second (a gap of 1500) calls super. The time is stored on
   * every press, so presses 2500 ms apart keep showing the hint.
   */
  private void handleBackPress() {
    long now = System.currentTimeMillis();
    if (now - lastBackPressTime > 2000) {
      ToastUtil.show(getString(R.string.press_again));
    } else {
      super.onBackPressed();
    }
    lastBackPressTime = now;
  }

  private void switchFragment(Fragment target, String tag) {
    if (currentFragment != target) {
      // replace removes whatever fragment is in the content frame, so only one tab fragment is
      // attached at a time. The tab objects kept in fields are added again when selected.
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.replace(R.id.content, target, tag);
      ft.commit();
      currentFragment = target;
    }
  }

  /**
   * The first tab uses add because the frame is empty; later switches go through switchFragment.
   * Each tab page is flagged to reload when shown.
   */
  private void initTabs() {
    gameTab = H5Fragment.newInstance("http://app.h5game.example/#/game/Game");
    gameTab.setReloadOnShow(true);
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.add(R.id.content, gameTab, "TabGame");
    ft.commit();
    currentFragment = gameTab;
    mBottomBar.setOnTabSelectListener(new BottomBar.OnTabSelectListener() {
      @Override public void onTabSelected(int resId) {
        if (resId == R.id.tab_game) {
          switchFragment(gameTab, "TabGame");
        } else if (resId == R.id.tab_me) {
          // Built on first selection only, so later selections reuse the same fragment object.
          if (meTab == null) {
            meTab = H5Fragment.newInstance("http://app.h5game.example/#/Account/MyAccount");
            meTab.setReloadOnShow(true);
          }
          switchFragment(meTab, "TabMe");
        } else if (resId == R.id.tab_fenlei) {
          if (classifyTab == null) {
            classifyTab = H5Fragment.newInstance("http://app.h5game.example/#/classification/class");
            classifyTab.setReloadOnShow(true);
          }
          switchFragment(classifyTab, "TabFenLei");
        } else if (resId == R.id.tab_huigou) {
          if (buyBackTab == null) {
            buyBackTab = H5Fragment.newInstance("http://app.h5game.example/#/consignment/BuyBack");
            buyBackTab.setReloadOnShow(true);
          }
          switchFragment(buyBackTab, "TabHuiGou");
        }
      }
    });
  }

  /**
   * GlobalState.loggedIn tracks the result. It is true on success, and false with a toast on a
   * rejected token or any other error.
   */
  private void connectRongIm(String token) {
    RongIMClient.connect(
        token, new RongIMClient.ConnectCallback() {
          @Override public void onTokenIncorrect() {
            ToastUtil.show(getString(R.string.connect_rongcloud_faild));
            GlobalState.loggedIn = false;
          }

          @Override public void onSuccess(String s) {
            GlobalState.loggedIn = true;
          }

          @Override public void onError(RongIMClient.ErrorCode errorCode) {
            ToastUtil.show(getString(R.string.connect_rongcloud_faild));
            GlobalState.loggedIn = false;
          }
        });
  }

  /**
   * Also called directly from onCreate and loadUserInfo. Clears the saved token, the saved
   * password and GlobalState, then opens login and closes this screen.
   */
  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ReloginEvent event) {
    ToastUtil.show(R.string.login_token_invalid);
    AppSettings.getInstance().setToken("");
    AppSettings.getInstance().setPassword("");
    GlobalState.reset();
    startActivity(new Intent(this, LoginActivity.class));
    finish();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ReconnectEvent event) {
    // Runs the whole token fetch and connect again with the current auth token.
    loadUserInfo();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(GameTabEvent event) {
    // Shows the game tab and moves the bottom bar's selection to the first tab to match.
    switchFragment(gameTab, "TabGame");
    mBottomBar.setTabSelect(0);
  }

  @Override public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the result to EasyPermissions. It calls onPermissionsGranted or onPermissionsDenied,
    // and calls the annotated method when all permissions are granted.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @AfterPermissionGranted(0x0111)
  private void requestStoragePermissions() {
    // All four permissions must be held before the apks and voices folders are made under the
    // external cache dir. If any is missing, the user is asked, with the rationale text shown.
    String[] perms = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_NETWORK_STATE,
    };
    if (EasyPermissions.hasPermissions(this, perms)) {
      ApkMetaReader.ensureDirectory(getExternalCacheDir(), "/apks");
      ApkMetaReader.ensureDirectory(getExternalCacheDir(), "/voices");
    } else {
      EasyPermissions.requestPermissions(
          this, getString(R.string.permissions_rationale), permissionRequestCode, perms);
    }
  }

  /**
   * Left empty: the fully granted case is handled by the annotated requestStoragePermissions.
   */
  @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
  }

  @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
    // The dialog that sends the user to the app's system settings shows only when some permission
    // was denied with "don't ask again". A plain denial does nothing.
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      new AppSettingsDialog.Builder(this).setTitle(R.string.permissions_title)
          .setRationale(R.string.permissions_rationale)
          .build()
          .show();
    }
  }
}
