/*
 * Declares a class whose only member is one public int constant, _all, fixed at zero.
 */
package com.galrelor;

public class BR {
  public static final int _all = 0;
}
