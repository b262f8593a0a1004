/*
 * Wraps a single object in a one-element list built by UnmodifiableLists.asUnmodifiableList.
 */
package com.smart.scan.share.ui;

import com.smart.scan.camera.UnmodifiableLists;

import java.util.List;

public final class ObjectListHelper {
  
  public static List toList(Object object) {
    return UnmodifiableLists.asUnmodifiableList(new Object[] { object });
  }
}
