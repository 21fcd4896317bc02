/*
 * Accepts file names containing the referenced log file's name with its extension replaced by an
 * underscore.
 */
package com.bralaza.common.net.util;

import java.io.File;
import java.io.FilenameFilter;

final class BaseNameFilter implements FilenameFilter {
  private Logger.LogFileRef logFile;
  BaseNameFilter(final Logger.LogFileRef logFile) {
    this.logFile = logFile;
  }
  
  public final boolean accept(final File file, final String name) {
    String base = logFile.file.getName();
    // For example, app.log gives app_, so app_1.log matches. A name with no dot makes
    // substring(-1) throw StringIndexOutOfBoundsException.
    String baseName = base.replace(base.substring(base.lastIndexOf(".")), "_");
    return name.contains(baseName);
  }
}
