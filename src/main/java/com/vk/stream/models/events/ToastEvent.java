package com.vk.stream.models.events;

/**
 * Asks the activity to show a short toast with this text.
 */
public class ToastEvent {

    private String message;

    public static ToastEvent build(String message) {
        ToastEvent toastEvent = new ToastEvent();
        toastEvent.message = message;
        return toastEvent;
    }

    public String getMessage() {
        return message;
    }
}
