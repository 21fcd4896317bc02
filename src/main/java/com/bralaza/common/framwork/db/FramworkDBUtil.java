package com.bralaza.common.framwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bralaza.common.framwork.base.VersionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over the "version" table. Each method creates the shared helper on first use from
 * the Context it is given, so later calls reuse the helper built from that first Context.
 */
public class FramworkDBUtil
{
  private static VersionDbHelper dbHelper;

  public static void deleteVersionMsg(Context paramContext, String paramString)
  {
    if (dbHelper == null)
      dbHelper = new VersionDbHelper(paramContext);
    try
    {
      // Removes every row for the package, including any duplicates. A failure is only logged, so
      // callers cannot tell whether anything was deleted.
      dbHelper.delete("version", "pkgName=? ", new String[] { paramString });
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public static boolean insertVersionMsg(Context paramContext, String paramString1, String paramString2, int paramInt1, int paramInt2)
  {
    if (dbHelper == null)
      dbHelper = new VersionDbHelper(paramContext);
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("apkPath", paramString2);
    localContentValues.put("pkgName", paramString1);
    localContentValues.put("versionCode", Integer.valueOf(paramInt1));
    localContentValues.put("apkPlugLevel", Integer.valueOf(paramInt2));
    // SQLiteDatabase.insert returns -1 on error, so true means a row id came back. pkgName has no
    // unique constraint, so inserting the same package again adds a second row.
    return dbHelper.insertRow("version", localContentValues) != -1L;
  }

  public static boolean isPutVersion(Context paramContext, String paramString)
  {
    boolean bool = false;
    Cursor localCursor = null;
    if (dbHelper == null)
      dbHelper = new VersionDbHelper(paramContext);
    try
    {
      localCursor = dbHelper.query("version", null, "pkgName=? ", new String[] { paramString }, null, null, null);
      // True when at least one row matches. Any exception is logged and reported as false.
      if ((localCursor != null) && (localCursor.moveToFirst()))
        bool = true;
      return bool;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return false;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

  /**
   * Returns the first matching row, or null when there is none. No ordering is requested, so with
   * duplicate rows the one returned is not defined.
   */
  public static VersionBean queryByPkgName(Context paramContext, String paramString)
  {
    List localList = queryVersionGeneral(paramContext, "pkgName", paramString);
    if (localList.size() > 0)
      return (VersionBean)localList.get(0);
    return null;
  }

  public static VersionBean queryByPlugLevel(Context paramContext, int paramInt)
  {
    // The level is bound as text. Because the column has integer affinity, a value such as "3"
    // still matches a stored 3.
    List localList = queryVersionGeneral(paramContext, "apkPlugLevel", String.valueOf(paramInt));
    if (localList.size() > 0)
      return (VersionBean)localList.get(0);
    return null;
  }

  public static List<VersionBean> queryInstallPackages(Context paramContext)
  {
    List<VersionBean> localArrayList1 = new ArrayList<VersionBean>();
    if (dbHelper == null)
      dbHelper = new VersionDbHelper(paramContext);
    Cursor localCursor = null;
    try
    {
      localCursor = dbHelper.query("version", null, null, null, null, null, null);
      // A fresh cursor sits before the first row, so moveToNext also reads row one. On an
      // exception the rows read so far are still returned.
      while (localCursor.moveToNext())
      {
        VersionBean localVersionBean = new VersionBean();
        localVersionBean.setPkgName(localCursor.getString(localCursor.getColumnIndex("pkgName")));
        localVersionBean.setApkPath(localCursor.getString(localCursor.getColumnIndex("apkPath")));
        localVersionBean.setVersionCode(localCursor.getInt(localCursor.getColumnIndex("versionCode")));
        localVersionBean.setLevel(localCursor.getInt(localCursor.getColumnIndex("apkPlugLevel")));
        localArrayList1.add(localVersionBean);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return localArrayList1;
  }

  /**
   * paramString1 is concatenated into the selection, so it must be a column name of the table.
   * Only paramString2 is bound as an argument. Returns an empty list when nothing matches or the
   * query fails.
   */
  public static List<VersionBean> queryVersionGeneral(Context paramContext, String paramString1, String paramString2)
  {
    List<VersionBean> localArrayList1 = new ArrayList<VersionBean>();
    if (dbHelper == null)
      dbHelper = new VersionDbHelper(paramContext);
    Cursor localCursor = null;
    try
    {
      localCursor = dbHelper.query("version", null, paramString1 + "=? ", new String[] { paramString2 }, null, null, null);
      while (localCursor.moveToNext())
      {
        VersionBean localVersionBean = new VersionBean();
        localVersionBean.setPkgName(localCursor.getString(localCursor.getColumnIndex("pkgName")));
        localVersionBean.setApkPath(localCursor.getString(localCursor.getColumnIndex("apkPath")));
        localVersionBean.setVersionCode(localCursor.getInt(localCursor.getColumnIndex("versionCode")));
        localVersionBean.setLevel(localCursor.getInt(localCursor.getColumnIndex("apkPlugLevel")));
        localArrayList1.add(localVersionBean);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return localArrayList1;
  }
}
