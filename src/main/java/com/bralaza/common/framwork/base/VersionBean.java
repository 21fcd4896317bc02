package com.bralaza.common.framwork.base;

/**
 * A row of the version table: an installed plug-in.
 */
public class VersionBean {

	private String pkgName;
	private String apkPath;
	private int versionCode;
	private int level;

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	// start-level of the plug-in's plugin.properties
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
