/*
 * Orders File objects by name, ignoring case; the constructor argument is ignored.
 */
package com.bralaza.common.net.util;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
  FileNameComparator(final Logger.LogFileRef outer) {}
  
  public final int compare(final Object f1, final Object f2) {
    // Any argument that is not a File throws ClassCastException.
    return String.CASE_INSENSITIVE_ORDER.compare(((File) f1).getName(), ((File) f2).getName());
  }
}
