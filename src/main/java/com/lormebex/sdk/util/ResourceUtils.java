/*
 * Resolves layouts, view ids and strings by name in the context's own package, so the SDK reads
 * the resources of whatever app it is built into.
 */
package com.lormebex.sdk.util;

import android.content.Context;

/**
 * Finds resources by name in the context's package, so the SDK works inside any host app.
 */
public class ResourceUtils {

	public static int getLayout(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static String getString(Context context, String name) {
		return context.getString(getIdentifier(context, name, "string"));
	}

	private static int getIdentifier(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource matches, and getString(0) then throws
		// Resources.NotFoundException.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
