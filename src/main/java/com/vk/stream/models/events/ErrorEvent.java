package com.vk.stream.models.events;

/**
 * Carries the text of an API error to whoever listens for errors.
 */
public class ErrorEvent {

    private String message;

    public static ErrorEvent build(String message) {
        ErrorEvent errorEvent = new ErrorEvent();
        errorEvent.message = message;
        return errorEvent;
    }
}
