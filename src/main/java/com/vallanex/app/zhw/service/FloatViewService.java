/*
 * Keeps a draggable overlay view on screen while the service runs. onCreate inflates the view,
 * adds it through WindowManager with a touch listener, and registers a receiver for closing system
 * dialogs; onDestroy removes both. The touch listener, edgeSnapper and updateViewPosition share
 * the last touch point and grab offset: a drag moves the window under the finger, and a release
 * moves it to the left or right edge.
 */
package com.vallanex.app.zhw.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.base.android.util.DensityUtils;
import com.base.android.util.StatusBarUtils;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.receiver.CloseDialogReceiver;

public class FloatViewService extends Service {

    private final String TAG = "FloatViewService";
    View floatView;
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    CloseDialogReceiver screenReceiver;
    final int sdkVersion = Build.VERSION.SDK_INT;

    private int screenWidth;
    private int screenHeight;

    /**
     * Point inside the view where the finger went down; subtracting it keeps that point under the
     * finger instead of jumping the view's corner to it.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Last touch point in screen coordinates, with y already reduced by the status bar height;
     * edgeSnapper and updateViewPosition both read and change these.
     */
    private float rawX;
    private float rawY;
    private float downRawX;
    private float downRawY;

    /* 状态栏高度.*/
    private int statusBarHeight;
    private boolean dragging;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be inflated before setupFloatView, which returns without adding anything when the
        // view is null.
        floatView = View.inflate(this, R.layout.float_view_layout, null);
        setupFloatView();
        resetDragState();

        registerCloseDialogReceiver();
    }

    private void resetDragState() {
        dragging = false;
    }


    private void registerCloseDialogReceiver() {

        screenReceiver = new CloseDialogReceiver();
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onStart(Intent intent, int startId) {

        final Notification notification = null;

        startForeground(0, notification);

        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);

        windowManager.removeView(floatView);

        super.onDestroy();
    }

    /**
     * Created on the thread that builds the service, so posted runnables run there after the
     * current touch event returns.
     */
    Handler handler = new Handler();
    // 将悬浮窗吸附到屏幕左侧或右侧
    Runnable edgeSnapper = new Runnable() {
        @Override
        public void run() {
            // Left half sets x to 0; otherwise x becomes the larger screen dimension, e.g.
            // 1080x1920 with rawX 700 gives 1920. Both branches subtract the status bar height
            // from y again.
            if (Math.abs(rawX) < screenWidth / 2) {
                rawX = 0;
                rawY -= statusBarHeight;
            } else {

                if (screenWidth > screenHeight) {
                    rawX = screenWidth;
                } else {
                    rawX = screenHeight;
                }
                rawY -= statusBarHeight;
            }

            updateViewPosition();
        }
    };

    private void setupFloatView() {
        if (floatView == null) return;

        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        screenWidth = GlobalState.screenWidth;
        screenHeight = GlobalState.screenHeight;
        statusBarHeight = GlobalState.appVersionCode;
        layoutParams = new WindowManager.LayoutParams();

        // 设置悬浮窗口类型
        if (sdkVersion >= 19) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        }

        // 设置悬浮窗口不获取焦点
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes x and y offsets from the screen corner, which is what
        // updateViewPosition writes.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = GlobalState.screenWidth - DensityUtils.dp2px(getApplicationContext(), 100);
        layoutParams.y = GlobalState.screenHeight - DensityUtils.dp2px(getApplicationContext(), 150);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        // 显示自定义悬浮窗口
        windowManager.addView(floatView, layoutParams);

        // Measured after addView; the touch listener and edgeSnapper read this value.
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this);

        // 设置监听浮动窗口的触摸移动
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rawX = event.getRawX();
                rawY = event.getRawY() - statusBarHeight;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(rawX - downRawX) > 5 || Math.abs(rawY - downRawY) > 5) {

                        }

                        updateViewPosition();

                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(rawX - downRawX) < 5 && Math.abs(rawY - downRawY) < 5) {

                        }

                        updateViewPosition();
                        // Offsets are cleared so the snapped x lands on the edge itself; posting
                        // defers the snap until this event is handled.
                        touchOffsetX = touchOffsetY = 0;
                        handler.post(edgeSnapper);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        downRawX = rawX;
                        downRawY = rawY;
                        // getX and getY are relative to the view, giving the grab offset.
                        touchOffsetX = event.getX();
                        touchOffsetY = event.getY();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void updateViewPosition() {
        // Below API 19 the status bar height is added back onto the shared rawY before use.
        if (sdkVersion < 19) rawY += statusBarHeight;

        // 更新浮动窗口位置参数
        try {
            // Window corner is the finger point minus the grab offset, e.g. rawX 400 grabbed 30
            // pixels in gives x 370.
            layoutParams.x = (int) (rawX - touchOffsetX);
            layoutParams.y = (int) (rawY - touchOffsetY);
            windowManager.updateViewLayout(floatView, layoutParams);  //刷新显示
        } catch (Exception e) {
            Log.e(TAG, "fun # updateViewPosition " + e);
        }
    }
}
