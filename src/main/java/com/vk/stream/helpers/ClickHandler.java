/*
 * Callback contract with a single no-argument handleClick method.
 */
package com.vk.stream.helpers;

public interface ClickHandler {
    void handleClick();
}
