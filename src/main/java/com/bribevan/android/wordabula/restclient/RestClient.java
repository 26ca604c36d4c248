package com.bribevan.android.wordabula.restclient;

import android.content.Context;

import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.HttpEntity;

/**
 * Posts the DAOs' JSON bodies to the game server. The server address is one setting, the system
 * property "wordabula.server", pointing at the game-server stand-in on this machine by default.
 */
public class RestClient {
	/**
	 * Read once at class load. It is public and mutable so tests can point it elsewhere. It must
	 * end with "/", since each path is appended directly.
	 */
	public static String serverAddress = System.getProperty("wordabula.server", "http://127.0.0.1:8080/");
	/**
	 * One shared client serves every request.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	static void post(Context context, String path, HttpEntity entity, JsonHttpResponseHandler responseHandler) {
		// Every post is sent as application/json.
		client.post(context, serverAddress + path, entity, "application/json", responseHandler);
	}
}
