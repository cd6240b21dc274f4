/*
 * Declares no methods, so implementing it only marks a type.
 */
package com.vk.stream.fragments;

public interface VideoViewProvider {
}
