/*
 * Holds the same JPush message permission name, under the core package.
 */
package com.lanvotra.flash.android.core;

public final class Manifest {
 public static final class permission {
  public static final String JPUSH_MESSAGE="com.lanvotra.flash.android.permission.JPUSH_MESSAGE";
 }
}
