/*
 * Exposes one fixed int constant, assigned once in a static initializer.
 */
package com.doodlemobile.doodle_bi;

public final class ResourceIds {

	public static final int resourceId;
	static {
		resourceId = 2130771968;
	}
}
