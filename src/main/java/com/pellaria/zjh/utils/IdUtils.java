/*
 * Each finder passes a resource type to one lookup by name in the calling context's own package.
 */
package com.pellaria.zjh.utils;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK's views and texts can live in the host app's package.
 */
public class IdUtils {

	public static int findLayoutByName(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int findIDByName(Context context, String name) {
		return find(context, name, "id");
	}

	public static int findStringByName(Context context, String name) {
		return find(context, name, "string");
	}

	public static int findDrawableByName(Context context, String name) {
		return find(context, name, "drawable");
	}

	public static int findStyleByName(Context context, String name) {
		return find(context, name, "style");
	}

	public static int findArrayByName(Context context, String name) {
		return find(context, name, "array");
	}

	private static int find(Context context, String name, String type) {
		// getIdentifier returns 0 when no such resource exists, so callers must check for 0 before
		// using the id. Looking a resource up by name is slower than using a generated constant.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
