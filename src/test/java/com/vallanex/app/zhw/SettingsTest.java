/*
 * Checks the router for the app's link scheme and the settings screens under Robolectric. setUp
 * starts the test servers and drops the cached AppSettings singleton, so each test, and each
 * restart the switch tests simulate, reads settings back from stored preferences. The switch tests
 * toggle a CheckBox, destroy the screen, reload, and reopen to prove the value was saved. Other
 * tests walk the folder chooser through its ListView adapter, count taps on the version label,
 * empty the cache folder, and run the update check against versions set on the fake API server,
 * through to a finished download.
 */
package com.vallanex.app.zhw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.vallanex.app.zhw.activity.AboutActivity;
import com.vallanex.app.zhw.activity.ChooseDirectoryActivity;
import com.vallanex.app.zhw.activity.CommonSettingActivity;
import com.vallanex.app.zhw.activity.DownloadInstallSettingActivity;
import com.vallanex.app.zhw.activity.MainActivity;
import com.vallanex.app.zhw.activity.MyDownloadActivity;
import com.vallanex.app.zhw.activity.RouterActivity;
import com.vallanex.app.zhw.activity.SettingActivity;
import com.vallanex.app.zhw.activity.TestActivity;
import com.vallanex.app.zhw.bean.DownloadTask;
import com.vallanex.app.zhw.download.DownloadManager;
import com.vallanex.app.zhw.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static com.vallanex.app.zhw.TestServers.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        app = RuntimeEnvironment.getApplication();
        // Without this, an AppSettings built by an earlier test would keep its in-memory values.
        reloadAppSettings();
    }

    /** As on a fresh start of the app: AppSettings reads this application's stored preferences again. */
    private static void reloadAppSettings() throws Exception {
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // For a static field, the target object passed to set is ignored, so null is accepted.
        instance.set(null, null);
    }

    @Test
    public void routerSendsEachHostToItsScreenAndAlwaysFinishes() {
        // The scheme is read from resources, so the links match the one the app declares.
        String scheme = app.getString(R.string.scheme);
        // A link of the app's scheme reaches the router whatever its host, or with none.
        for (String link : new String[]{"://setting", "://other", "://"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + link));
            assertEquals(RouterActivity.class.getName(),
                    app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        }

        // Known hosts map to their own screens, and any other host falls back to the main screen.
        assertRoute(scheme + "://my_download", MyDownloadActivity.class);
        assertRoute(scheme + "://setting", SettingActivity.class);
        assertRoute(scheme + "://other", MainActivity.class);
        // A link without a host is an unknown one too.
        assertRoute(scheme + ":no-host", MainActivity.class);
    }

    /**
     * Runs the router with the link as its data and expects the first screen it starts to be the
     * given one, and the router itself to finish.
     */
    private void assertRoute(String link, Class<? extends Activity> expected) {
        Intent intent = new Intent(app, RouterActivity.class).setData(Uri.parse(link));
        Activity router = Robolectric.buildActivity(RouterActivity.class, intent).setup().get();
        assertEquals(expected.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
        assertTrue(router.isFinishing());
    }

    @Test
    public void settingMenuLeadsToTheSettingsScreensWhoseSwitchesSurviveARestart() throws Exception {
        // Each menu row starts its own settings screen.
        Activity menu = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertStarts(menu, R.id.item_common_setting, CommonSettingActivity.class);
        assertStarts(menu, R.id.item_install_setting, DownloadInstallSettingActivity.class);
        assertStarts(menu, R.id.item_about, AboutActivity.class);

        // Turned on first, so the click below turns it off.
        AppSettings.getInstance().setChatMsgNotification(true);
        ActivityController<CommonSettingActivity> common = Robolectric.buildActivity(CommonSettingActivity.class).setup();
        CheckBox chat = checkBox(common.get(), R.id.item_chat_notification);
        assertTrue(chat.isChecked());
        chat.performClick();
        common.pause().stop().destroy();
        // Reloading after the destroy proves the unchecked state came from stored preferences, not
        // from the old screen.
        reloadAppSettings();
        assertFalse(checkBox(Robolectric.buildActivity(CommonSettingActivity.class).setup().get(),
                R.id.item_chat_notification).isChecked());

        // The same round trip for the auto-delete switch.
        AppSettings.getInstance().setAutoDelete(true);
        ActivityController<DownloadInstallSettingActivity> install =
                Robolectric.buildActivity(DownloadInstallSettingActivity.class).setup();
        checkBox(install.get(), R.id.item_auto_delete_apk).performClick();
        install.pause().stop().destroy();
        reloadAppSettings();
        assertFalse(checkBox(Robolectric.buildActivity(DownloadInstallSettingActivity.class).setup().get(),
                R.id.item_auto_delete_apk).isChecked());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolderAndSaysSo() throws Exception {
        // A nested folder holding a file checks that the clear goes below the top level.
        File nested = new File(app.getCacheDir(), "img/a");
        assertTrue(nested.mkdirs());
        assertTrue(new File(nested, "x.png").createNewFile());
        Activity common = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        common.findViewById(R.id.item_clear_cache).performClick();
        shadowOf(getMainLooper()).idle();
        // Zero entries means every file and folder under the cache directory is gone.
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(app.getString(R.string.cache_cleared), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingAFolderWalksInAndSavesTheShownFolder() {
        File root = Environment.getExternalStorageDirectory();
        File games = new File(root, "games");
        // mkdirs returns false when the folders already exist, so isDirectory accepts folders left
        // by an earlier run.
        assertTrue(new File(games, "apks").mkdirs() || new File(games, "apks").isDirectory());
        // Starting from the storage root makes the chooser open there.
        AppSettings.getInstance().setDownloadPath(root.getAbsolutePath());

        DownloadInstallSettingActivity install = Robolectric.buildActivity(DownloadInstallSettingActivity.class).setup().get();
        install.findViewById(R.id.item_download_path).performClick();
        Intent started = shadowOf(install).getNextStartedActivity();
        assertEquals(ChooseDirectoryActivity.class.getName(), started.getComponent().getClassName());

        ChooseDirectoryActivity chooser = Robolectric.buildActivity(ChooseDirectoryActivity.class, started).setup().get();
        ListView list = chooser.findViewById(R.id.list);
        TextView path = chooser.findViewById(R.id.tv_current_path);
        // At the storage root there is no parent entry.
        awaitPath(path, "/");
        assertEquals("games", rowText(list, indexOf(list, "games")));
        assertEquals(-1, indexOf(list, app.getString(R.string.parent_directory)));

        // Clicking a folder row enters that folder and updates the label.
        list.getChildAt(indexOf(list, "games")).performClick();
        awaitPath(path, "/games");
        // Inside a folder, the parent entry comes first and the subfolders follow.
        assertEquals(0, indexOf(list, app.getString(R.string.parent_directory)));
        assertEquals(1, indexOf(list, "apks"));

        list.getChildAt(indexOf(list, "apks")).performClick();
        awaitPath(path, "/games/apks");
        // The confirm button saves the folder shown, as an absolute path, to AppSettings and to
        // the sys preferences under downloadPath, then finishes.
        chooser.findViewById(R.id.button).performClick();
        assertEquals(new File(games, "apks").getAbsolutePath(), AppSettings.getInstance().getDownloadPath());
        assertEquals(new File(games, "apks").getAbsolutePath(),
                app.getSharedPreferences("sys", Context.MODE_PRIVATE).getString("downloadPath", null));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndManyTapsOpenTheTestScreen() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.tv_version);
        assertEquals("1.0", version.getText().toString());
        // Ten taps start nothing; the eleventh opens the test screen.
        for (int i = 0; i < 10; i++) {
            version.performClick();
        }
        assertNull(shadowOf(about).getNextStartedActivity());
        version.performClick();
        Intent test = shadowOf(about).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        TextView info = Robolectric.buildActivity(TestActivity.class, test).setup().get().findViewById(R.id.tv_test_info);
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // The info text is the test_info format filled with the version name, the number 1, and
        // the screen width and height in pixels.
        assertEquals(app.getString(R.string.test_info, "1.0", 1, screen.widthPixels, screen.heightPixels),
                info.getText().toString());
    }

    @Test
    public void checkForUpdateSaysLatestWhenTheServerHasNoNewerVersion() {
        // Version 1 with size 1024 is not newer than the installed app.
        TestServers.api.setAppVersion(1, 1024, "same", false);
        // Earlier toasts are cleared, so only the update result can end the wait.
        ShadowToast.reset();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.item_check_update).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The exact toast text is compared, and no update dialog may appear.
        assertEquals("\u5df2\u662f\u6700\u65b0\u7248", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void checkForUpdateOffersTheNewerVersionAndDownloadsItOnOk() {
        // Version 3 is newer; 2048 becomes the download's total size, and "new things" becomes the
        // dialog message.
        TestServers.api.setAppVersion(3, 2048, "new things", false);
        // The mobile-network alert is on and auto install is off, so the flow stops at the alert
        // and no install follows the download.
        AppSettings.getInstance().setNoWifiDownloadNotify(true);
        AppSettings.getInstance().setAutoInstall(false);
        // A task left for this package by an earlier test is removed, because tasks are looked up
        // by the package name.
        DownloadManager.getInstance().getTasks().remove("com.vallanex.app.zhw");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.item_check_update).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("new things", shadowOf(dialog).getMessage().toString());

        // On a mobile network (Robolectric's default) with the alert on, a second dialog asks first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The first OK queues nothing, because the download waits for the network alert.
        assertNull(DownloadManager.getInstance().getTask("com.vallanex.app.zhw"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.mobile_download_alert), shadowOf(alert).getMessage().toString());
        // Confirming the network alert creates the task.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        DownloadTask task = DownloadManager.getInstance().getTask("com.vallanex.app.zhw");
        assertNotNull(task);
        assertTrue(task.getUrl().endsWith("/files/app.apk"));
        assertEquals(2048, task.getTotalBytes());
        // The bytes arrive from the test server in the background, and the file in the download
        // folder ends at the full 2048.
        waitFor(() -> task.getSoFarBytes() == 2048);
        assertEquals(2048, new File(AppSettings.getInstance().getDownloadPath(), new File(task.getAbsolutePath()).getName()).length());
    }

    /**
     * Clicks a row and checks which screen was started first.
     */
    private static void assertStarts(Activity activity, int rowId, Class<? extends Activity> expected) {
        activity.findViewById(rowId).performClick();
        assertEquals(expected.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each row wraps its switch in layouts, so the row is searched for it.
     */
    private static CheckBox checkBox(Activity activity, int rowId) {
        return findCheckBox((ViewGroup) activity.findViewById(rowId));
    }

    /**
     * Depth-first over the children in order, returning the first CheckBox or null; a subtree that
     * holds one is searched twice, once to test and once to return.
     */
    private static CheckBox findCheckBox(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CheckBox) {
                return (CheckBox) child;
            }
            if (child instanceof ViewGroup && findCheckBox((ViewGroup) child) != null) {
                return findCheckBox((ViewGroup) child);
            }
        }
        return null;
    }

    /**
     * Compares row labels over adapter positions rather than on-screen children, and returns -1
     * when none matches.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(rowText(list, i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a fresh row view from the adapter, so it works for rows not on screen; the row must
     * be a TextView.
     */
    private static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /**
     * Formats the current_directory string with the expected path and waits until the label equals
     * it.
     */
    private void awaitPath(TextView path, String shown) {
        String expected = app.getString(R.string.current_directory, shown);
        waitFor(() -> expected.equals(path.getText().toString()));
    }

}
