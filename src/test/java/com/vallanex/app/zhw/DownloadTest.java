/*
 * Robolectric tests that drive the app's APK downloads from start to finish. A download is started
 * either through the page's JS bridge or directly on the download manager, and it fetches from
 * local HTTP servers on background threads. The tests then poll for notifications, files on disk
 * and database rows. setUp rebuilds three singletons for the current application and fakes a Wi-Fi
 * connection, and network() switches the connection per test. slowFile holds back the second half
 * of a file until the gate semaphore gets a permit, which lets a test pause or cancel partway
 * through. tearDown frees the gate so no handler thread stays blocked. rows() reads the APK table
 * fresh, so the checks see what was persisted rather than cached objects.
 */
package com.vallanex.app.zhw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.OpenableColumns;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pedant.SafeWebViewBridge.JsCallback;

import com.sun.net.httpserver.HttpServer;
import com.vallanex.app.zhw.activity.H5HybirdActivity;
import com.vallanex.app.zhw.activity.MyDownloadActivity;
import com.vallanex.app.zhw.app.ZHWApplication;
import com.vallanex.app.zhw.bean.DownloadTask;
import com.vallanex.app.zhw.download.DownloadManager;
import com.vallanex.app.zhw.js.JsApi;
import com.vallanex.app.zhw.receiver.DownloadNotificationReceiver;
import com.vallanex.app.zhw.utils.AppSettings;
import com.vallanex.app.zhw.utils.NotificationHelper;
import com.vallanex.app.zhw.view.H5View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import static com.vallanex.app.zhw.TestServers.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Tasks are keyed by package name, so getTask(PKG) finds the download started for this
     * package.
     */
    private static final String PKG = "com.example.game";
    /**
     * 64 KiB, which is 65536 bytes; slowFile stops after SIZE / 2 = 32768 bytes until the gate
     * opens.
     */
    private static final int SIZE = 64 * 1024;

    private ZHWApplication app;
    private ShadowNotificationManager notifications;
    private HttpServer slowServer;
    /**
     * Starts with no permits, so the slow server's tryAcquire blocks until the test releases one,
     * or gives up after 10 seconds.
     */
    private final Semaphore gate = new Semaphore(0);
    /**
     * Each slow-server request appends its Range header here ("null" when absent); the list is
     * copy-on-write because handler threads add while the test thread reads.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // TestServers.api below hosts the files the downloads fetch.
        TestServers.start();
        app = (ZHWApplication) RuntimeEnvironment.getApplication();
        // These singletons outlive the application of an earlier test: make them for this one.
        for (Class<?> c : new Class<?>[]{AppSettings.class, NotificationHelper.class, DownloadManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        NotificationHelper.init(app);
        // Building the manager from the DAO session is what brings stored tasks back; the restart
        // steps in the tests repeat this call.
        DownloadManager.init(app, app.getDaoSession());
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Every test starts on Wi-Fi, so downloadApk starts at once with no mobile-data dialog;
        // the network test changes this.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // Ten permits wake any slow-server handler still waiting in tryAcquire, so it finishes at
        // once instead of sitting out its 10-second timeout.
        gate.release(10);
        if (slowServer != null) {
            slowServer.stop(0);
        }
    }

    @Test
    public void pageDownloadRunsToCompletedNotificationRowAndInstall() throws Exception {
        // putFile returns the URL of a SIZE-byte file; api.file("game.apk") later returns the same
        // bytes to compare against.
        String url = TestServers.api.putFile("game.apk", SIZE);
        WebView web = page();
        // The callback id 7 and the "zhw" namespace appear in the javascript: URL checked below as
        // callback(7,1,...).
        JsApi.registerDownloadCallback(web, new JsCallback(web, "zhw", 7));

        JsApi.downloadApk(web, url, "http://127.0.0.1/icon.png", PKG, "Game", SIZE);
        DownloadTask task = DownloadManager.getInstance().getTask(PKG);
        // The notification id is the task id; polling continues until the download thread posts
        // the completed text.
        waitFor(() -> notificationText(task.getTaskId()).equals(app.getString(R.string.download_complete)));

        File apk = new File(task.getAbsolutePath());
        assertEquals(AppSettings.getInstance().getDownloadPath(), apk.getParent());
        assertArrayEquals(TestServers.api.file("game.apk"), Files.readAllBytes(apk.toPath()));
        // The page's download callback heard the progress.
        String js = shadowOf(web).getLastLoadedUrl();
        // getLastLoadedUrl holds the newest javascript: URL sent to the page, so progress 100 here
        // means the final callback reported completion.
        assertTrue(js, js.contains("callback(7,1,{\"package\":\"" + PKG + "\",\"progress\":100})"));
        // The notification installs through the FileProvider.
        Intent install = shadowOf(notifications.getNotification(task.getTaskId()).contentIntent).getSavedIntent();
        assertEquals("content", install.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Querying the content URI goes through the FileProvider, and the SIZE column it reports
        // must equal the bytes written.
        try (Cursor c = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(SIZE, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
        // Auto-install after a second, once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent installing = shadowOf(app).getNextStartedActivity();
        assertEquals(install.getData(), installing.getData());
        // Started from the application, not an activity: it needs a task of its own.
        assertTrue((installing.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A second empty poll shows the install started only once, and the completed notification
        // is gone once it has.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(notifications.getNotification(task.getTaskId()));

        // One row is persisted, with the full byte count and the final path.
        List<DownloadTask> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(PKG, rows.get(0).getPackageName());
        assertEquals(SIZE, rows.get(0).getSoFarBytes());
        assertEquals(apk.getPath(), rows.get(0).getAbsolutePath());

        // After a restart the task comes back from the database and the page can install it.
        DownloadManager.getInstance().getTasks().clear();
        app.getDaoSession().getApkDao().detachAll();
        DownloadManager.init(app, app.getDaoSession());
        assertTrue(JsApi.isApkFileExist(web, PKG));
        JsApi.installApk(web, PKG);
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
        // A package with no task gives false.
        assertFalse(JsApi.isApkFileExist(web, "com.example.other"));

        // A removed task is gone from the database too, so no restart brings it back.
        DownloadManager.getInstance().removeTask(PKG);
        assertFalse(apk.exists());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void networkDecidesWhetherTheDownloadStartsAsksOrIsRefused() throws Exception {
        String url = TestServers.api.putFile("net.apk", 1024);
        WebView web = page();
        // A negative type makes network() set no active network at all.
        network(-1);
        JsApi.downloadApk(web, url, "", PKG, "Net", 1024);
        // With no network the download is refused with a toast, and no task is created.
        assertEquals(app.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(DownloadManager.getInstance().getTask(PKG));

        // On mobile data the download waits for the dialog; no task exists until the positive
        // button is pressed and the main looper runs what it posted.
        network(ConnectivityManager.TYPE_MOBILE);
        JsApi.downloadApk(web, url, "", PKG, "Net", 1024);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.mobile_download_alert), shadowOf(dialog).getMessage().toString());
        assertNull(DownloadManager.getInstance().getTask(PKG));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(DownloadManager.getInstance().getTask(PKG));

        // With the mobile-data prompt turned off, a second download starts straight away on the
        // same mobile network.
        AppSettings.getInstance().setNoWifiDownloadNotify(false);
        JsApi.downloadApk(web, url, "", "com.example.second", "Second", 1024);
        assertNotNull(DownloadManager.getInstance().getTask("com.example.second"));
        // Both run to their end here, not in the next test.
        for (String pkg : new String[]{PKG, "com.example.second"}) {
            int id = DownloadManager.getInstance().getTask(pkg).getTaskId();
            waitFor(() -> notificationText(id).equals(app.getString(R.string.download_complete)));
        }
    }

    @Test
    public void failedDownloadIsTold() throws Exception {
        WebView web = page();
        // The server has no such file, so the transfer fails.
        JsApi.downloadApk(web, TestServers.api.root() + "/files/missing.apk", "", PKG, "Lost", 1024);
        // The failure toast is built from the app name passed in ("Lost") followed by a fixed
        // suffix.
        waitFor(() -> ("Lost下载失败").equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The task stays registered, but no notification is left under its id.
        assertNull(notifications.getNotification(DownloadManager.getInstance().getTask(PKG).getTaskId()));
    }

    @Test
    public void notificationActionsPauseRestartAndCancel() throws Exception {
        String url = slowFile();
        // startDownload returns the task's notification id.
        int id = DownloadManager.getInstance().startDownload(url, "", PKG, "Slow", SIZE);
        DownloadTask task = DownloadManager.getInstance().getTask(PKG);
        // Bytes go to the path plus ".temp" until the download completes.
        File temp = new File(task.getAbsolutePath() + ".temp");
        // Once 32768 bytes are on disk and the progress notification exists, the server is blocked
        // on the gate for the second half.
        waitFor(() -> temp.length() == SIZE / 2 && notifications.getNotification(id) != null);

        // A tap on the progress notification pauses; it is taken once the read under way returns.
        notifications.getNotification(id).contentIntent.send();
        shadowOf(getMainLooper()).idle();
        // One permit lets the blocked handler send the rest, so the read under way returns and the
        // pause is taken after it.
        gate.release();
        waitFor(() -> "下载已暂停".equals(notificationText(id)));
        long soFar = task.getSoFarBytes();
        // The pause lands between the two halves, for example at 32768 or later but below 65536.
        assertTrue(soFar >= SIZE / 2 && soFar < SIZE);
        assertEquals(task.getPercent(), shadowOf(notifications.getNotification(id)).getProgress());
        // On the paused notification, the content intent now restarts the download rather than
        // pausing it.
        PendingIntent restart = notifications.getNotification(id).contentIntent;
        DownloadManager.getInstance().pauseAll(); // as MainActivity's onDestroy does: saved for the next start
        // pauseAll writes the paused byte count to the table row.
        assertEquals(soFar, rows().get(0).getSoFarBytes());
        restart.send(); // a tap on the paused one restarts
        shadowOf(getMainLooper()).idle();
        waitFor(() -> notificationText(id).equals(app.getString(R.string.download_complete)));
        // The restart asks only for the rest of the file, for example "bytes=32768-", and slowFile
        // answers 206 with the remaining bytes.
        assertEquals("bytes=" + soFar + "-", ranges.get(ranges.size() - 1));
        byte[] whole = new byte[SIZE];
        // slowFile fills every byte with 7, so the completed file must match this exactly.
        Arrays.fill(whole, (byte) 7);
        assertArrayEquals(whole, Files.readAllBytes(new File(task.getAbsolutePath()).toPath()));

        DownloadManager.getInstance().startDownload(url, "", "com.example.cancel", "Cancel", SIZE);
        DownloadTask cancel = DownloadManager.getInstance().getTask("com.example.cancel");
        File cancelTemp = new File(cancel.getAbsolutePath() + ".temp");
        waitFor(() -> cancelTemp.length() == SIZE / 2);
        // The stop action reaches DownloadNotificationReceiver with the task in its "data" extra;
        // it deletes the temp file and drops the task.
        receive("STOP_ACTION", cancel);
        assertFalse(cancelTemp.exists());
        assertNull(DownloadManager.getInstance().getTask("com.example.cancel"));
        // The stopped transfer still reports its pause; the notification goes a second after the stop.
        gate.release();
        waitFor(() -> "下载已暂停".equals(notificationText(cancel.getTaskId())));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(notifications.getNotification(cancel.getTaskId()));
        // The cancelled task leaves no row, so only the first download remains.
        assertEquals(1, rows().size());
        assertEquals(PKG, rows().get(0).getPackageName());
    }

    @Test
    public void myDownloadsListsTasksAndFollowsTheirProgress() throws Exception {
        // A task built in memory as half done: 100 of 200 bytes should show as 50%.
        DownloadTask half = new DownloadTask();
        half.setPackageName(PKG);
        half.setApkFileName("Half");
        half.setTotalBytes(200);
        half.setSoFarBytes(100);
        half.setAbsolutePath(new File(AppSettings.getInstance().getDownloadPath(), "Half.apk").getPath());
        // putTask registers the task without starting a transfer, so the list has a row to show
        // before any download.
        DownloadManager.getInstance().putTask(PKG, half);
        // setup() runs the activity through its start-up callbacks, so the list adapter is
        // populated.
        Activity activity = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals("Half", rowText(list, 0, R.id.tv_name));
        assertEquals("50%", rowText(list, 0, R.id.tv_progress));
        assertEquals(50, ((ProgressBar) row(list, 0).findViewById(R.id.pb_progress)).getProgress());

        // The app's update download (JS downloadNewVersion) shows up and runs to 100 while the list is open.
        JsApi.downloadNewVersion(page(), TestServers.api.putFile("update.apk", SIZE), SIZE);
        // The update task appears as a second row, and its progress text reaches 100% while this
        // activity is open.
        waitFor(() -> list.getCount() == 2 && "100%".equals(rowText(list, 1, R.id.tv_progress)));
        assertEquals("朕会玩", rowText(list, 1, R.id.tv_name));

        // After a restart of the manager the tasks come back from the database, oldest first.
        DownloadManager.getInstance().getTasks().clear();
        app.getDaoSession().getApkDao().detachAll();
        DownloadManager.init(app, app.getDaoSession());
        // A fresh activity after the reload shows the stored tasks in the order they were added.
        ListView again = Robolectric.buildActivity(MyDownloadActivity.class).setup().get().findViewById(R.id.list);
        assertEquals("Half", rowText(again, 0, R.id.tv_name));
        assertEquals("朕会玩", rowText(again, 1, R.id.tv_name));
    }

    /**
     * Builds a hybrid page activity and returns the WebView inside its H5View, which the JsApi
     * calls take as their context.
     */
    private WebView page() {
        H5HybirdActivity activity = Robolectric.buildActivity(H5HybirdActivity.class).setup().get();
        return ((H5View) activity.findViewById(R.id.h5view)).getWebView();
    }

    /**
     * A negative type clears the active network; any other value installs connected network info
     * of that type.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The action is the app's prefix plus the given suffix, for example STOP_ACTION; the task
     * travels in the "data" extra, and idling the main looper lets the receiver run before
     * returning.
     */
    private void receive(String action, DownloadTask task) {
        Intent intent = new Intent("com.vallanex.app.zhw.intent.action." + action)
                .setClass(app, DownloadNotificationReceiver.class).putExtra("data", task);
        app.sendBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Returns "" when no notification exists, so the equals checks inside waitFor never
     * dereference null.
     */
    private String notificationText(int id) {
        Notification n = notifications.getNotification(id);
        return n == null ? "" : String.valueOf(shadowOf(n).getContentText());
    }

    /** The APK table's rows, read anew (not the session's cached entities). */
    private List<DownloadTask> rows() {
        app.getDaoSession().getApkDao().detachAll();
        return app.getDaoSession().getApkDao().loadAll();
    }

    /**
     * Passing a null convertView makes the adapter build a new row view from current data each
     * time.
     */
    private static android.view.View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Serves SIZE bytes: a whole request gets half of them and the rest once the gate lets it; a range
     * request gets the rest at once. */
    private String slowFile() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the returned URL.
        slowServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a range request be served while another handler is still blocked on
        // the gate.
        slowServer.setExecutor(Executors.newCachedThreadPool());
        slowServer.createContext("/slow.apk", ex -> {
            byte[] bytes = new byte[SIZE];
            Arrays.fill(bytes, (byte) 7);
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Stripping non-digits from a header such as "bytes=32768-" leaves 32768 as the start
            // offset.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
            // A whole request gets 200 and a range request gets 206; the declared length is the
            // bytes from the offset to the end.
            ex.sendResponseHeaders(range == null ? 200 : 206, SIZE - from);
            try (OutputStream out = ex.getResponseBody()) {
                if (range == null) {
                    out.write(bytes, 0, SIZE / 2);
                    out.flush();
                    // If the wait times out, the code carries on and sends the rest anyway, so the
                    // request still completes.
                    gate.tryAcquire(10, TimeUnit.SECONDS);
                    // After the wait, the write below sends bytes 32768 to the end.
                    from = SIZE / 2;
                }
                out.write(bytes, from, SIZE - from);
            } catch (Exception e) {
                // The client went away (a paused or cancelled download).
            }
        });
        slowServer.start();
        return "http://127.0.0.1:" + slowServer.getAddress().getPort() + "/slow.apk";
    }

}
