/*
 * Exercises the login screen and the forced return to it under Robolectric, against the servers
 * TestServers starts before each test. setUp blanks the saved token, account and password, resets
 * GlobalState and clears the pending URL, so each test begins logged out. Screens are opened
 * through open(), which records their controllers so tearDown can pause, stop and destroy them.
 * The assertions read the same AppSettings singleton and GlobalState fields the screens write,
 * along with the fake API's account records, to follow data from the form through the server into
 * stored state and the next started screen.
 */
package com.vallanex.app.zhw;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.vallanex.app.zhw.activity.H5HybirdActivity;
import com.vallanex.app.zhw.activity.LoginActivity;
import com.vallanex.app.zhw.activity.MainActivity;
import com.vallanex.app.zhw.activity.RegisterActivity;
import com.vallanex.app.zhw.app.AppFlags;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.bean.UserProfile;
import com.vallanex.app.zhw.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.vallanex.app.zhw.TestServers.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Application app;
    /**
     * Every controller built by open(), in opening order, so tearDown can close each screen this
     * test created.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        app = RuntimeEnvironment.getApplication();
        // Blank saved credentials keep values from an earlier test out; the last test shows that a
        // token saved before the login screen opens is acted on.
        AppSettings.getInstance().setToken("");
        AppSettings.getInstance().setAccount("");
        AppSettings.getInstance().setPassword("");
        GlobalState.reset();
        // Cleared as well, so a URL left by another test is not picked up after login.
        AppFlags.pendingUrl = "";
    }

    @After
    public void tearDown() {
        // Destroyed, the screens leave EventBus and the IM client for the next test.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void loginWithAccountAndPasswordOpensTheMainScreen() throws Exception {
        // The package carries its promote account in META-INF/mch.properties.
        File apk = File.createTempFile("app", ".apk");
        // The temp file is removed only when the JVM exits, not when the test ends.
        apk.deleteOnExit();
        // try-with-resources closes the entry and writes the zip's central directory before the
        // file is used as the package.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/mch.properties"));
            zip.write("{\"promote_account\":\"agent7\"}".getBytes("UTF-8"));
        }
        // Pointing sourceDir at the temp zip makes the app read its promote account from it; the
        // promoteAccount check below shows that login passed it to the server.
        app.getApplicationInfo().sourceDir = apk.getPath();

        LoginActivity login = open(LoginActivity.class, null);
        submit(login, "demo", "123456");
        // Right after the click, while the request is in flight, the form shows the loading view
        // and disables the login button.
        assertEquals(View.VISIBLE, login.findViewById(R.id.loading).getVisibility());
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        // Login finishes off the main thread, and the screen finishing is the sign that it
        // succeeded.
        waitFor(login::isFinishing);
        String token = AppSettings.getInstance().getToken();
        // The saved token and the GlobalState copy must agree.
        assertEquals(token, GlobalState.authToken);
        assertEquals("agent7", TestServers.api.account("demo").promoteAccount);
        assertEquals("demo", AppSettings.getInstance().getAccount());
        assertEquals("123456", AppSettings.getInstance().getPassword());
        // The profile fields are filled from the fake server's demo account.
        assertEquals("10001", GlobalState.userProfile.uid);
        assertEquals("演示会长", GlobalState.userProfile.nickname);
        // getNextStartedActivity pops the queued intent, so that intent is kept and used to open
        // the main screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = open(MainActivity.class, next);
        // The IM token arrives some time after the main screen starts, so it is awaited rather
        // than read at once.
        waitFor(() -> GlobalState.imToken != null);
        assertFalse(main.isFinishing());
        assertEquals(TestServers.api.account("demo").imToken, GlobalState.imToken);
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreToldAndFormButtonsWork() {
        LoginActivity login = open(LoginActivity.class, null);
        // The empty account is reported first; the password check is reached only once an account
        // is typed.
        click(login, R.id.btn_login);
        assertEquals(app.getString(R.string.account_empty), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_account, "demo");
        click(login, R.id.btn_login);
        assertEquals(app.getString(R.string.password_empty), ShadowToast.getTextOfLatestToast());
        // A validation failure never enters the loading state, so the button stays enabled.
        assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        // The failed login answer comes back asynchronously, so the test waits for the exact toast
        // text.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());
        // A failed login saves no token and leaves the screen open.
        assertEquals("", AppSettings.getInstance().getToken());
        assertFalse(login.isFinishing());

        EditText pwd = login.findViewById(R.id.et_pwd);
        // The show-password box swaps the field's transformation: the first click shows plain text
        // and the second masks it again.
        click(login, R.id.cb_show_pwd);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.cb_show_pwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Here this button only shows a toast and never enters the loading state.
        click(login, R.id.btn_login_wx);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());
        // Register and forgot-password are plain screen starts; forgot-password opens the hybrid
        // web screen with a URL ending in the reset path.
        click(login, R.id.btn_register);
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(login, R.id.btn_forget_pwd);
        Intent forget = shadowOf(login).getNextStartedActivity();
        assertEquals(H5HybirdActivity.class.getName(), forget.getComponent().getClassName());
        assertTrue(forget.getStringExtra("url").endsWith("/Account/ForgetPwd"));
    }

    @Test
    public void forcedReloginClearsTheLoginAndBringsTheLoginScreenBack() {
        // A real login comes first, so a live main screen exists for relogin to close.
        LoginActivity login = open(LoginActivity.class, null);
        submit(login, "demo", "123456");
        waitFor(login::isFinishing);
        MainActivity main = open(MainActivity.class, shadowOf(login).getNextStartedActivity());
        waitFor(() -> GlobalState.imToken != null);

        // A page opened over the main screen calls relogin through the JS bridge.
        H5HybirdActivity h5 = open(H5HybirdActivity.class, new Intent(app, H5HybirdActivity.class).putExtra("url", "about:blank"));
        // The WebView is found by type in the decor view, without looking it up by id.
        WebView page = find(h5.getWindow().getDecorView(), WebView.class);
        // The prompt text is the app's scheme, a colon, and then JSON naming the method and its
        // args; this is how the page's bridge calls arrive. The result's receiver ignores the
        // answer.
        shadowOf(page).getWebChromeClient().onJsPrompt(page, page.getUrl(),
                app.getString(R.string.scheme) + ":{\"method\":\"relogin\",\"args\":[]}", "", new JsPromptResult(r -> { }));
        // Running the looper lets the work the bridge posted finish before the checks.
        shadowOf(getMainLooper()).idle();
        assertTrue(h5.isFinishing());
        assertTrue(main.isFinishing());
        // Relogin clears the token and the password but keeps the account, so the form can be
        // filled again.
        assertEquals("", AppSettings.getInstance().getToken());
        assertEquals("", AppSettings.getInstance().getPassword());
        assertEquals("demo", AppSettings.getInstance().getAccount());
        assertNull(GlobalState.userProfile);
        assertEquals(app.getString(R.string.login_token_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A token the server no longer knows: the main screen's first call is answered 1002.
        AppSettings.getInstance().setToken("stale");
        AppSettings.getInstance().setPassword("123456");
        GlobalState.authToken = "stale";
        // A non-null profile keeps the main screen off its no-user path, so the return to login
        // must come from the server rejecting the token.
        GlobalState.userProfile = new UserProfile();
        main = open(MainActivity.class, null);
        waitFor(main::isFinishing);
        assertEquals("", AppSettings.getInstance().getToken());
        assertEquals("", AppSettings.getInstance().getPassword());
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

        // The login screen that finds a stale saved token forgets it and stays for a fresh login.
        AppSettings.getInstance().setToken("stale");
        AppSettings.getInstance().setPassword("123456");
        // Opening with the intent the main screen started reproduces that exact return.
        login = open(LoginActivity.class, back);
        waitFor(() -> "".equals(AppSettings.getInstance().getToken()));
        assertFalse(login.isFinishing());
        // Only the account is filled in; the password field stays empty.
        assertEquals("", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());
        assertEquals("demo", ((EditText) login.findViewById(R.id.et_account)).getText().toString());

        // With neither a user nor a config, the main screen sends the user back to login once.
        GlobalState.reset();
        // Empties the queue of started activities, so the count below sees only what the new main
        // screen starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what earlier screens started
        }
        main = open(MainActivity.class, null);
        // With no user and no config, the screen finishes during setup itself.
        assertTrue(main.isFinishing());
        int logins = 0;
        // Pops every queued start; a start whose component is null, as with an implicit intent, is
        // skipped.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                logins++;
            }
        }
        // Exactly one, because a second queued login start would mean the redirect fired twice.
        assertEquals(1, logins);
    }

    /**
     * Builds the screen and runs it through create, start and resume, recording the controller for
     * tearDown. A null intent lets Robolectric supply a default one for the class.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, in
     * child order, or null if there is none. The loop re-checks instanceof, so a leaf ends the
     * search at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fills both fields and submits; the click already runs the main looper.
     */
    private static void submit(Activity login, String account, String password) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_login);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling the main looper runs what the click posted, such as toasts and activity starts,
     * before the caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

}
