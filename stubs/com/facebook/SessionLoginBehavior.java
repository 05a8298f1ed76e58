// Stand-in for the Facebook SDK (see README): the stand-in sign-in has one behaviour.
package com.facebook;

public enum SessionLoginBehavior {
	/**
	 * Only SSO_WITH_FALLBACK here; the SDK's enum also has SSO_ONLY and SUPPRESS_SSO.
	 */
	SSO_WITH_FALLBACK
}
