/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.vk.stream.models.events;

public class ShowGiftsEvent {
}
