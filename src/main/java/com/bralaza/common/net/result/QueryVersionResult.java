/*
 * Adds a list of AppVersion records to CommonResult; the list starts empty, but setApps can
 * replace it with null.
 */
package com.bralaza.common.net.result;

import com.bralaza.common.net.base.CommonResult;

import java.util.ArrayList;
import java.util.List;

public class QueryVersionResult extends CommonResult{
	private List<AppVersion> apps = new ArrayList<AppVersion>();

	public List<AppVersion> getApps() {
		return apps;
	}

	public void setApps(List<AppVersion> apps) {
		this.apps = apps;
	}
	
	
}
