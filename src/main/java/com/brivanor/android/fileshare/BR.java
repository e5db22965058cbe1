/*
 * Integer ids for the variables and properties that data-binding layouts bind; _all, id 0, stands
 * for every property at once.
 */
package com.brivanor.android.fileshare;

public class BR {
  public static final int _all = 0;

  public static final int checkedChangeListener = 1;

  public static final int clickListener = 2;

  public static final int fileItem = 3;

  public static final int longClickListener = 4;

  public static final int position = 5;

  public static final int threeDotsClickListener = 6;
}
