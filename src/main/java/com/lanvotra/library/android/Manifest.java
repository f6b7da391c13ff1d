/*
 * Holds one permission name as a string constant for code in this package.
 */
package com.lanvotra.library.android;

public final class Manifest
{
	public static final class permission
	{
		public static final java.lang.String JPUSH_MESSAGE="com.lanvotra.flash.android.permission.JPUSH_MESSAGE";
	}
}
