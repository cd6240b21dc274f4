/*
 * Contract for views that receive their presenter of type T through setPresenter.
 */
package com.vk.stream.helpers;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
