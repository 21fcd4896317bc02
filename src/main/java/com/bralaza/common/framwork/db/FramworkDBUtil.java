/*
 * Static helpers that read and write rows of the "version" table, one row per plugin package with
 * its apk path, version code and plug level. Every method lazily creates the shared
 * VersionDbHelper from the first Context it is given, and later calls reuse it whatever Context
 * they pass. Lookups by package name or plug level go through queryVersionGeneral and keep only
 * the first row, while queryInstallPackages returns every row. Query and delete failures are
 * printed and turned into false, null or an empty list instead of being thrown.
 */
package com.bralaza.common.framwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bralaza.common.framwork.base.VersionBean;

import java.util.ArrayList;
import java.util.List;

public class FramworkDBUtil
{
  /**
   * One helper shared by all methods, created by whichever method runs first while it is still
   * null.
   */
  private static VersionDbHelper dbHelper;

  public static void deleteVersionMsg(Context context, String pkgName)
  {
    if (dbHelper == null)
      dbHelper = new VersionDbHelper(context);
    try
    {
      // Removes every row whose pkgName matches; the caller cannot tell whether any row existed.
      dbHelper.delete("version", "pkgName=? ", new String[] { pkgName });
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * No existing row is checked for, so inserting the same package twice leaves two rows, and
   * queryByPkgName then returns whichever one the query yields first.
   */
  public static boolean insertVersionMsg(Context context, String pkgName, String apkPath, int versionCode, int level)
  {
    if (dbHelper == null)
      dbHelper = new VersionDbHelper(context);
    ContentValues values = new ContentValues();
    values.put("apkPath", apkPath);
    values.put("pkgName", pkgName);
    values.put("versionCode", versionCode);
    values.put("apkPlugLevel", level);
    // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be written, so
    // true means a row was added.
    return dbHelper.insertRow("version", values) != -1L;
  }

  public static boolean isPutVersion(Context context, String pkgName)
  {
    boolean found = false;
    Cursor cursor = null;
    if (dbHelper == null)
      dbHelper = new VersionDbHelper(context);
    try
    {
      cursor = dbHelper.query("version", null, "pkgName=? ", new String[] { pkgName }, null, null, null);
      // moveToFirst is false when no row matches, so found stays false for an unknown package.
      if ((cursor != null) && (cursor.moveToFirst()))
        found = true;
      return found;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
    finally
    {
      // Runs on both the normal and the exception path, after the return value has been chosen.
      if (cursor != null)
        cursor.close();
    }
  }

  public static VersionBean queryByPkgName(Context context, String pkgName)
  {
    List<VersionBean> versions = queryVersionGeneral(context, "pkgName", pkgName);
    // When several rows match, only the first is returned; null covers both no match and a failed
    // query.
    if (versions.size() > 0)
      return versions.get(0);
    return null;
  }

  public static VersionBean queryByPlugLevel(Context context, int level)
  {
    // The level is bound as text, for example 2 becomes "2", and is compared against the integer
    // apkPlugLevel column.
    List<VersionBean> versions = queryVersionGeneral(context, "apkPlugLevel", String.valueOf(level));
    if (versions.size() > 0)
      return versions.get(0);
    return null;
  }

  public static List<VersionBean> queryInstallPackages(Context context)
  {
    List<VersionBean> versions = new ArrayList<VersionBean>();
    if (dbHelper == null)
      dbHelper = new VersionDbHelper(context);
    Cursor cursor = null;
    try
    {
      cursor = dbHelper.query("version", null, null, null, null, null, null);
      // A fresh cursor sits before the first row, so moveToNext visits every row; an empty table
      // yields an empty list.
      while (cursor.moveToNext())
      {
        VersionBean bean = new VersionBean();
        // Column indexes are looked up by name on every row, so the mapping does not depend on
        // column order.
        bean.setPkgName(cursor.getString(cursor.getColumnIndex("pkgName")));
        bean.setApkPath(cursor.getString(cursor.getColumnIndex("apkPath")));
        bean.setVersionCode(cursor.getInt(cursor.getColumnIndex("versionCode")));
        bean.setLevel(cursor.getInt(cursor.getColumnIndex("apkPlugLevel")));
        versions.add(bean);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return versions;
  }

  /**
   * column is concatenated into the selection, so it must be a column name of the table.
   * Only value is bound as an argument. Returns an empty list when nothing matches or the
   * query fails.
   */
  public static List<VersionBean> queryVersionGeneral(Context context, String column, String value)
  {
    List<VersionBean> versions = new ArrayList<VersionBean>();
    if (dbHelper == null)
      dbHelper = new VersionDbHelper(context);
    Cursor cursor = null;
    try
    {
      // The selection becomes, for example, "pkgName=? ", with value as its only bound argument.
      cursor = dbHelper.query("version", null, column + "=? ", new String[] { value }, null, null, null);
      while (cursor.moveToNext())
      {
        VersionBean bean = new VersionBean();
        bean.setPkgName(cursor.getString(cursor.getColumnIndex("pkgName")));
        bean.setApkPath(cursor.getString(cursor.getColumnIndex("apkPath")));
        bean.setVersionCode(cursor.getInt(cursor.getColumnIndex("versionCode")));
        bean.setLevel(cursor.getInt(cursor.getColumnIndex("apkPlugLevel")));
        versions.add(bean);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return versions;
  }
}
