/*
 * Posts random-opponent requests: PATH goes before url and RestClient puts the server address in
 * front, so OnlineTest sees them under /randomopponent.
 */
package com.bribevan.android.wordabula.restclient;

import android.content.Context;

import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;

import org.apache.http.HttpEntity;

public class CRandomOpponentRestClient {
	private static final String PATH = "randomopponent";

	public static void post(Context context, String url, HttpEntity entity, String json, JsonHttpResponseHandler responseHandler) {
		RestClient.post(context, PATH + url, entity, responseHandler);
	}
}
