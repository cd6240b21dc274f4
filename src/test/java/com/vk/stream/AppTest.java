package com.vk.stream;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that run the app from its start under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The launched activity ends with the test, so that none of its timers runs into the next one. */
    @After
    public void forgetProcessState() throws Exception {
        Host.closeLaunched();
        Host.forgetPicasso();
    }
}
