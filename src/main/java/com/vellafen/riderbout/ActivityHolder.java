/*
 * Holds a single MainActivity reference, fixed once at construction.
 */
package com.vellafen.riderbout;

public final class ActivityHolder {
  public ActivityHolder(MainActivity activity) {
    this.activity = activity;
  }

  final MainActivity activity;
}
