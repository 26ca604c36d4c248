// Stand-in for the Facebook SDK's sign-in (see Session): the states a session passes through.
package com.facebook;

public enum SessionState {
    /**
     * Lacks OPENING, OPENED_TOKEN_UPDATED and CLOSED_LOGIN_FAILED, which the SDK's enum has.
     */
    CREATED, CREATED_TOKEN_LOADED, OPENED, CLOSED
}
