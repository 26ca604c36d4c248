// Stand-in for the Facebook SDK's sign-in (see Session): the HTTP method of a Request.
package com.facebook;

/**
 * Only GET, unlike the SDK's enum, which also has POST and DELETE.
 */
public enum HttpMethod {
    GET
}
