/*
 * Exposes one custom permission name as a compile-time constant.
 */
package com.iqiyi.pizza;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.iqiyi.pizza.permission.MIPUSH_RECEIVE";
  }
}
