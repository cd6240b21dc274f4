/*
 * Declares one private method whose body is empty, so it does nothing.
 */
package com.vk.stream.helpers;

public class Rotations {
    private void handleRotations(boolean needLock) {
    }
}
