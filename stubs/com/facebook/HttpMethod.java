// Stand-in for the Facebook SDK (see README).
package com.facebook;

/**
 * Only GET and POST here; the SDK's HttpMethod also has DELETE.
 */
public enum HttpMethod {
	GET, POST
}
