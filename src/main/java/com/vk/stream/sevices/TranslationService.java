/*
 * Declares an empty service interface with no methods, usable only as a type.
 */
package com.vk.stream.sevices;

public interface TranslationService {
}
