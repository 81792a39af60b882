/*
 * Robolectric tests for the permission screen and the floating overlay. grant() opens
 * GrantPermissionActivity with the permissions to ask for. overlayAskedAndAnswered walks the
 * overlay path that two tests share: the dialog, the settings screen, then the return with overlay
 * permission set either way. The float test creates FloatViewService, takes the single view it
 * adds to the window manager, and drives it with touch(), which needs statusBar set first.
 */
package com.vallanex.app.zhw;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.base.android.util.DensityUtils;
import com.base.android.util.StatusBarUtils;
import com.vallanex.app.zhw.activity.GrantPermissionActivity;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.service.FloatViewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    private Application app;
    /**
     * Status bar height in pixels; the float test sets it before any touch() call, since touch()
     * subtracts it from the y offset.
     */
    private int statusBar;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        app = RuntimeEnvironment.getApplication();
    }

    private Activity grant(String... permissions) {
        // The permissions go in the "data" extra as a String array; an empty array is tested too.
        Intent intent = new Intent(app, GrantPermissionActivity.class).putExtra("data", permissions);
        Activity activity = Robolectric.buildActivity(GrantPermissionActivity.class, intent).setup().get();
        // Idling runs what the activity posted at start-up, such as its dialog or permission
        // request.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Asks first; OK opens the overlay setting; back from it, the float starts only when allowed. */
    private Intent overlayAskedAndAnswered(boolean allowed) {
        Activity activity = grant(Manifest.permission.SYSTEM_ALERT_WINDOW);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.request_alert_window_permission),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        // OK sends the user to the overlay setting for this app's own package, and the activity
        // stays open meanwhile.
        Intent setting = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());
        assertEquals("package:" + app.getPackageName(), setting.getDataString());
        assertFalse(activity.isFinishing());

        ShadowSettings.setCanDrawOverlays(allowed);
        // The result code is CANCELED in both cases, so whether the float starts follows from the
        // overlay setting, not from the code.
        shadow.receiveResult(setting, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Null when no service was started.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void overlayGrantedStartsTheFloatViewService() {
        Intent service = overlayAskedAndAnswered(true);
        assertEquals(new ComponentName(app, FloatViewService.class), service.getComponent());
    }

    @Test
    public void overlayNotGrantedSaysSoAndStartsNothing() {
        Intent service = overlayAskedAndAnswered(false);
        assertNull(service);
        assertEquals(app.getString(R.string.cancel_grant), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelOtherPermissionsOrNoneClose() {
        Activity activity = grant(Manifest.permission.SYSTEM_ALERT_WINDOW);
        // Cancel closes the screen without opening the settings page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        activity = grant(asked);
        // Permissions other than the overlay go through the runtime request with request code 2.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(asked.length, request.requestedPermissions.length);
        assertFalse(activity.isFinishing());
        // Even with one permission denied, the result closes the screen.
        activity.onRequestPermissionsResult(2, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());

        assertTrue(grant().isFinishing());
    }

    /** A touch at screen point (rawX, rawY) on the float at its current place. */
    private void touch(View view, int action, float rawX, float rawY) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        long now = SystemClock.uptimeMillis();
        // The event is made at the screen point and then shifted by the window's x and y plus the
        // status bar, which gives coordinates relative to the view.
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        event.offsetLocation(-params.x, -params.y - statusBar);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void floatViewShowsFollowsADragSettlesAtTheNearerEdgeAndGoesAway() {
        statusBar = StatusBarUtils.getStatusBarHeight(app);
        ServiceController<FloatViewService> controller = Robolectric.buildService(FloatViewService.class).create();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        // The service adds exactly one window view on create.
        assertEquals(1, windows.getViews().size());
        View floatView = windows.getViews().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        // It starts 100 dp from the right edge and 150 dp from the bottom, converted to pixels.
        assertEquals(GlobalState.screenWidth - DensityUtils.dp2px(app, 100), params.x);
        assertEquals(GlobalState.screenHeight - DensityUtils.dp2px(app, 150), params.y);
        int x = params.x, y = params.y;

        touch(floatView, MotionEvent.ACTION_DOWN, x + 10, y + statusBar + 20);
        // From (x+10, y+20) to (x-90, y-80) on screen is a move of -100 in both axes, and the
        // window follows by the same amount.
        touch(floatView, MotionEvent.ACTION_MOVE, x - 90, y + statusBar - 80);
        assertEquals(x - 100, params.x);
        assertEquals(y - 100, params.y);
        // Let go left of its start, the float settles at the left edge, x = 0.
        touch(floatView, MotionEvent.ACTION_UP, x - 140, y + statusBar - 80);
        assertEquals(0, params.x);
        touch(floatView, MotionEvent.ACTION_DOWN, 10, params.y + statusBar + 10);
        // Dragged from near the left edge to near the right edge, it settles at or past the screen
        // width.
        touch(floatView, MotionEvent.ACTION_UP, GlobalState.screenWidth - 10, params.y + statusBar + 10);
        assertTrue(params.x >= GlobalState.screenWidth);

        // Closing system dialogs makes the service stop itself; destroying it removes its window
        // view.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(getMainLooper()).idle();
        assertEquals(new ComponentName(app, FloatViewService.class), shadowOf(app).getNextStoppedService().getComponent());
        controller.destroy();
        assertTrue(windows.getViews().isEmpty());
    }
}
