package com.vk.stream.models.events;

/**
 * Pauses (stop = true) or resumes (stop = false) the flying hearts animation.
 */
public class StopHeartsEvent {

    private boolean stop;

    public StopHeartsEvent(boolean stop) {
        this.stop = stop;
    }

    public boolean isStop() {
        return stop;
    }
}
