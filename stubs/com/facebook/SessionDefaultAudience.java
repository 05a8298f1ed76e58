// Stand-in for the Facebook SDK (see README): the stand-in sign-in asks no audience.
package com.facebook;

public enum SessionDefaultAudience {
	/**
	 * Only FRIENDS here; the SDK's enum also has NONE, ONLY_ME and EVERYONE.
	 */
	FRIENDS
}
