/*
 * Robolectric check that the app boots with its own Application class and lands on the login
 * screen. The test checks the Application singleton and its DAO session, resolves the launch
 * intent from the package manager, and expects LoginActivity there. It then builds that activity
 * to find its login button and a visible account field.
 */
package com.vallanex.app.zhw;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.vallanex.app.zhw.activity.LoginActivity;
import com.vallanex.app.zhw.app.ZHWApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Before
    public void setUp() throws Exception {
        // The test servers are started before each test, so any requests made during the app's
        // start have something to answer them.
        TestServers.start();
    }

    @Test
    public void launcherOpensTheLoginScreenOfTheSetUpApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZHWApplication);
        assertSame(app, ZHWApplication.instance);
        assertNotNull(((ZHWApplication) app).getDaoSession());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives create, start, postCreate, resume and visible, so the views are attached
        // and isShown can be true.
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull(login.findViewById(R.id.btn_login));
        assertTrue(login.findViewById(R.id.et_account).isShown());
    }
}
