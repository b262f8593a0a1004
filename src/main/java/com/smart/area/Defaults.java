/*
 * Holds a single shared int constant, NONE, equal to zero.
 */
package com.smart.area;

public class Defaults {
  public static final int NONE = 0;
}
