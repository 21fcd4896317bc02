/*
 * Holds one application version record as plain mutable fields with a getter and setter for each,
 * plus a toString that joins a subset of them.
 */
package com.bralaza.common.net.result;

public class AppVersion {
	/**
	 * appId and fileSize are wrapper types, so they stay null until set, and unboxing either into
	 * a primitive would then throw NullPointerException.
	 */
	private Long appId;
    /**
     * versionNumber, forceUpdate and disabled are primitives and read as 0 until set.
     */
    private int versionNumber;
    private int forceUpdate;
    private String publishDate;
    private int disabled;
    private String storagePath;
    private Long fileSize;
    private String fileHashcode;
    private String osName;
    /**
     * This field is reached only through getLuanguage and setLuanguage, so the accessor pair does
     * not share the field's name.
     */
    private String language;
    private String visible;
    private String description;
    private String packageName;
    
	public Long getAppId() {
		return appId;
	}
	public String getDescription() {
		return description;
	}
	public int getDisabled() {
		return disabled;
	}
	public String getFileHashcode() {
		return fileHashcode;
	}
	public Long getFileSize() {
		return fileSize;
	}
	public int getForceUpdate() {
		return forceUpdate;
	}
	public String getLuanguage() {
		return language;
	}
	public String getOsName() {
		return osName;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getPublishDate() {
		return publishDate;
	}
	public String getStoragePath() {
		return storagePath;
	}
	public int getVersionNumber() {
		return versionNumber;
	}
	public String getVisible() {
		return visible;
	}
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDisabled(int disabled) {
		this.disabled = disabled;
	}
	public void setFileHashcode(String fileHashcode) {
		this.fileHashcode = fileHashcode;
	}
	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}
	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
	public void setLuanguage(String language) {
		this.language = language;
	}
	public void setOsName(String osName) {
		this.osName = osName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}
	public void setStoragePath(String storagePath) {
		this.storagePath = storagePath;
	}
	public void setVersionNumber(int versionNumber) {
		this.versionNumber = versionNumber;
	}
	public void setVisible(String visible) {
		this.visible = visible;
	}
	/**
	 * Only appId, versionNumber, forceUpdate, description, publishDate, storagePath, packageName
	 * and visible appear, and nulls print as "null". For example, appId 7 and versionNumber 3 with
	 * nothing else set give
	 * "appId:7--versionNumber:3--forceUpdate:0--description:null--publishDate:null--storagePath:null--packageName:null--visible:null".
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("appId:").append(appId).append("--");
		sb.append("versionNumber:").append(versionNumber).append("--");
		sb.append("forceUpdate:").append(forceUpdate).append("--");
		sb.append("description:").append(description).append("--");
		sb.append("publishDate:").append(publishDate).append("--");
		sb.append("storagePath:").append(storagePath).append("--");
		sb.append("packageName:").append(packageName).append("--");
		sb.append("visible:").append(visible);
		return sb.toString();
	}
}
