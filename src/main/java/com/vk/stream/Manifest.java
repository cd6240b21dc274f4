/*
 * Holds the app-defined C2D_MESSAGE permission name as a string constant.
 */
package com.vk.stream;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.vk.stream.permission.C2D_MESSAGE";
  }
}
