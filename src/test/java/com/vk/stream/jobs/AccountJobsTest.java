package com.vk.stream.jobs;

import com.vk.stream.AppTest;
import com.vk.stream.Host;
import com.vk.stream.MainActivity;
import com.vk.stream.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1-2: the start signed out shows the tutorial; signing in there shows the live feed. */
public class AccountJobsTest extends AppTest {

    @Test
    public void signInFromTutorialShowsLiveFeed() throws Exception {
        ActivityController<MainActivity> app = Host.launch();
        MainActivity activity = app.get();
        assertTrue(activity.findViewById(R.id.bt_login_with_vk).isShown());

        activity.findViewById(R.id.bt_login_with_vk).performClick();
        Host.settle(500);
        Host.signIn(app, 1);

        List<String> feed = Host.visibleTexts(activity);
        assertTrue(feed.toString(), feed.contains("Street concert"));
        assertFalse(activity.findViewById(R.id.bt_login_with_vk) != null
                && activity.findViewById(R.id.bt_login_with_vk).isShown());
    }
}
