/*
 * Declares an empty class with no fields or methods.
 */
package com.vk.stream.widgets;

public class KeyBoardFrameLayout {
}
