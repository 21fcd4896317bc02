/*
 * A plug-in entry class that stores every instance created in the static field created, which the
 * framework tests poll and reset. onCreate always records the instance, but runs the base setup
 * and loads the layout only when baseContext is an Activity. The layout is looked up by name under
 * the package returned by getPackageInfo.
 */
package com.bralaza.sample;

import android.app.Activity;
import android.os.Bundle;

import com.bralaza.common.view.BralazaBaseActivity;

/**
 * Test data: the entry class of the sample plug-in (src/test/plugin). This host can't read dex, so
 * the class sits on the test class path, where the plug-in's DexClassLoader finds it through its
 * parent. Started by the service it has no window; hosted by TemplateActivity it shows its layout.
 */
public class SampleActivity extends BralazaBaseActivity {

	public static SampleActivity created;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		created = this;
		if (baseContext instanceof Activity) {
			super.onCreate(savedInstanceState);
			setContentView(getResources().getIdentifier("sample", "layout", getPackageInfo().packageName));
		}
	}

	// the plug-in uninstalls itself
	public void remove() {
		uninstall(new android.content.Intent());
	}
}
