package com.ixtevo.android.asynchttp;

/**
 * The served loopj handler under the name the DAOs and screens import.
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
}
