/*
 * Holds the app's custom maps-receive permission name as a constant.
 */
package com.health.healthmobile;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE="com.health.healthmobile.permission.MAPS_RECEIVE";
  }
}
