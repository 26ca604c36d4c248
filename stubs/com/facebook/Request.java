// Stand-in for the Facebook SDK's sign-in (see Session): a "/fql" query answers with the
// signed-in identity, on the main looper; no network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers only a "/fql" request from an open session, ignoring its parameters and method, with one
 * row of Session's uid and name; anything else gives a Response without a graph object.
 */
public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    private final Session session;
    private final String graphPath;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    private Response execute() {
        if (session == null || !session.isOpened() || !"/fql".equals(graphPath)) {
            return new Response(null);
        }
        try {
            JSONObject me = new JSONObject();
            me.put("uid", Session.uid);
            me.put("name", Session.name);
            me.put("pic_square", "");
            JSONObject data = new JSONObject();
            data.put("data", new JSONArray().put(me));
            return new Response(new GraphObject(data));
        } catch (Exception e) {
            return new Response(null);
        }
    }

    public static void executeBatchAsync(final Request... requests) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (Request request : requests) {
                    request.callback.onCompleted(request.execute());
                }
            }
        });
    }
}
