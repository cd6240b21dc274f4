package com.vk.stream;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The program's start (see README): launches the app under Robolectric, signs in when -Dlogin=USER_ID
 * is given, prints the texts on the first screen and writes a PNG of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Host.launch();
        Activity activity = controller.get();
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            activity.findViewById(R.id.bt_login_with_vk).performClick();
            Host.settle(1000);
            Host.signIn(controller, Integer.parseInt(login));
            Host.settle(5000);
        }
        System.out.println("== Visible texts ==");
        for (String text : Host.visibleTexts(activity)) System.out.println(text);
        File png = Host.screenshot(activity, new File(System.getProperty("screen", "target/start/screen.png")).getAbsoluteFile());
        System.out.println("== Screenshot: " + png);
    }
}
