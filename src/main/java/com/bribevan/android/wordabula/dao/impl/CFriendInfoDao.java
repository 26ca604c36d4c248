/*
 * Sends friend-record requests to the server and parses its replies. Every request method builds a
 * JSONObject whose "tag" names the operation and adds the record's fields. It then encodes the
 * JSON as UTF-8 bytes and hands both the byte entity and the JSON string to a rest client's static
 * post, together with the caller's handler, which receives the reply. GetCFriendInfoFromJSONObject
 * turns a reply's "posts" array into CFriendInfo objects. The only state is the Android Context
 * given to the constructor and passed to every post.
 */
package com.bribevan.android.wordabula.dao.impl;

import android.content.Context;

import com.bribevan.android.wordabula.dao.ICFriendInfoDao;
import com.bribevan.android.wordabula.model.CFriendInfo;
import com.bribevan.android.wordabula.restclient.CFriendInfoRestClient;
import com.bribevan.android.wordabula.restclient.CGameInfoRestClient;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CFriendInfoDao implements ICFriendInfoDao{
	
	private Context context;
	
	public CFriendInfoDao(Context contxt){
		context = contxt;
	}
	
	/**
	 * Failures while building or posting are rethrown to the caller as a plain Exception.
	 */
	public void CreateCFriendInfo(CFriendInfo modelObject,JsonHttpResponseHandler responseHandler) throws Exception{
		try {
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("tag", "Create");
			jsonObject.put("creationDate", modelObject.getCreationDate());
			jsonObject.put("status",  modelObject.getStatus());
			jsonObject.put("userID",  modelObject.getUserID());
			jsonObject.put("name",  modelObject.getName());
			jsonObject.put("facebookID",  modelObject.getFacebookID());
			ByteArrayEntity entity = null;
			try {
				 // The "UTF8" charset name makes getBytes declare UnsupportedEncodingException,
				 // which is caught here so it does not reach the outer catch.
				 entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF8"));
			} catch (Exception e) {
			}
			
			CFriendInfoRestClient.post(context,"", entity, jsonObject.toString(), responseHandler);
			
		} catch (Exception ex) {
			// Rewrapping keeps only the message, so the original exception type and stack trace do
			// not reach the caller.
			throw new Exception(ex.getMessage());
		}

	}
	
	/**
	 * Sends the same body as create, under the tag "Modify" and with the record's "id" added.
	 */
	public void ModifyCFriendInfo(CFriendInfo modelObject,JsonHttpResponseHandler responseHandler) throws Exception{
		try {
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("tag", "Modify");
			jsonObject.put("id", modelObject.getId());
			jsonObject.put("creationDate", modelObject.getCreationDate());
			jsonObject.put("status",  modelObject.getStatus());
			jsonObject.put("userID",  modelObject.getUserID());
			jsonObject.put("name",  modelObject.getName());
			jsonObject.put("facebookID",  modelObject.getFacebookID());
			ByteArrayEntity entity = null;
			try {
				 entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF8"));
			} catch (Exception e) {
			}

			CFriendInfoRestClient.post(context,"", entity, jsonObject.toString(), responseHandler);
			
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}

	}
	
	/**
	 * Empty body: no request is made.
	 */
	public void DeleteCFriendInfo(long ID){
	
	}
	
	public void GetAllCFriendInfo(JsonHttpResponseHandler responseHandler) throws Exception{
		// JSONObject.put throws JSONException, which here sits outside any try and propagates to
		// the caller unwrapped.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("tag", "GetAllCFriendInfo");
		
		ByteArrayEntity entity = null;
		try {
			 entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF8"));
		} catch (Exception e) {
		}
		
		try {
			
			// This lookup is posted through CGameInfoRestClient.
			CGameInfoRestClient.post(context,"", entity, jsonObject.toString(), responseHandler);
			
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}
	public void GetCFriendInfoByID(long ID,JsonHttpResponseHandler responseHandler) throws Exception{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("tag", "GetCFriendInfoByID");
		// The id is sent under upper-case "ID", whereas the create and modify bodies use "id".
		jsonObject.put("ID", ID);
		
		ByteArrayEntity entity = null;
		try {
			 entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF8"));
		} catch (Exception e) {
		}
		
		try {
			
			CFriendInfoRestClient.post(context,"", entity, jsonObject.toString(), responseHandler);
			
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}
	
	/**
	 * Returns an empty list for an empty "posts" array. A missing "posts" key, or any element
	 * lacking id, status, userID, name or facebookID, makes getLong or getString throw, so the
	 * whole call fails and no partial list comes back. creationDate is not read back.
	 */
	public List<CFriendInfo> GetCFriendInfoFromJSONObject(JSONObject jsonObj) throws Exception{
		
		CFriendInfo modelObj = new CFriendInfo();
		List<CFriendInfo> listOfModelObjects = new ArrayList<CFriendInfo>();
		
		try {
			
			JSONArray jArray = jsonObj.getJSONArray("posts");
			
			for (int i=0; i < jArray.length(); i++) {
				modelObj = new CFriendInfo();
				JSONObject jObject = jArray.getJSONObject(i);
				modelObj.setId(jObject.getLong("id"));
				modelObj.setStatus(jObject.getString("status"));
				// getString coerces a numeric JSON value to its text, so a userID sent as a number
				// still parses.
				modelObj.setUserID(jObject.getString("userID"));
				modelObj.setName(jObject.getString("name"));
				modelObj.setFacebookID(jObject.getString("facebookID"));
				
				listOfModelObjects.add(modelObj);  
            } 
			

		} catch (JSONException e) {
			// Both catch arms keep only the message and drop the original exception type.
			throw new Exception(e.getMessage());
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		
		return listOfModelObjects;
	}
	public void GetCFriendInfoByUserID(long userID,JsonHttpResponseHandler responseHandler) throws Exception{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("tag", "GetCFriendInfoByUserID");
		jsonObj.put("userID", userID);
		
		ByteArrayEntity entity = null;
		try {
			 entity = new ByteArrayEntity(jsonObj.toString().getBytes("UTF8"));
		} catch (Exception e) {
		}
		
		try {
			
			// Posted through CGameInfoRestClient, with userID sent as a long.
			CGameInfoRestClient.post(context,"", entity, jsonObj.toString(), responseHandler);
			
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}
	public void GetCFriendInfoByFacebookID(String facebookID,JsonHttpResponseHandler responseHandler) throws Exception{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("tag", "GetCFriendInfoByFacebookID");
		jsonObj.put("facebookID", facebookID);
		
		ByteArrayEntity entity = null;
		try {
			 entity = new ByteArrayEntity(jsonObj.toString().getBytes("UTF8"));
		} catch (Exception e) {
		}
		
		try {
			
			CFriendInfoRestClient.post(context,"", entity, jsonObj.toString(), responseHandler);
			
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}
}
