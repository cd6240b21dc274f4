/*
 * Declares an empty service interface with no methods.
 */
package com.vk.stream.sevices;

public interface LiveUserService {
}
