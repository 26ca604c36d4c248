// Stand-in for the Facebook SDK's sign-in, not the SDK: opening a session signs in at once, with
// no network, as the identity that the settings uid and name hold (system properties
// "facebook.uid" and "facebook.name", or set by a test).
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Opening a session moves it straight to OPENED and calls each registered callback, with no login
 * UI or network; closing calls them again with CLOSED.
 */
public class Session {
    public static String uid = System.getProperty("facebook.uid", "100000000000001");
    public static String name = System.getProperty("facebook.name", "Facebook User");

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private static Session activeSession;
    private SessionState state = SessionState.CREATED;
    private final Set<StatusCallback> callbacks = new LinkedHashSet<StatusCallback>();

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Always null here, so no saved session is ever restored, unlike the SDK, which can rebuild
     * one from the bundle.
     */
    public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
        return null;
    }

    public static void saveSession(Session session, Bundle bundle) {
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    public void openForRead(OpenRequest request) {
        if (request.callback != null) {
            callbacks.add(request.callback);
        }
        setState(SessionState.OPENED);
    }

    public void closeAndClearTokenInformation() {
        setState(SessionState.CLOSED);
    }

    private void setState(SessionState newState) {
        state = newState;
        for (StatusCallback callback : new LinkedHashSet<StatusCallback>(callbacks)) {
            callback.call(this, state, null);
        }
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED;
    }

    public String getAccessToken() {
        return isOpened() ? "token-" + uid : null;
    }

    public void addCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
