/*
 * Contract for presenters: one start method with no arguments or result.
 */
package com.vk.stream.helpers;

public interface BasePresenter {

    void start();

}
