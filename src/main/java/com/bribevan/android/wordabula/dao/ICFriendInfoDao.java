/*
 * Declares the friend-record operations. Create, modify and the lookups send a request and deliver
 * the server's JSON reply to the supplied handler, while GetCFriendInfoFromJSONObject turns such a
 * reply into model objects.
 */
package com.bribevan.android.wordabula.dao;

import com.bribevan.android.wordabula.model.CFriendInfo;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;

import java.util.List;

import org.json.JSONObject;

public interface ICFriendInfoDao {
	public void CreateCFriendInfo(CFriendInfo modelObject,JsonHttpResponseHandler responseHandler) throws Exception;
	public void ModifyCFriendInfo(CFriendInfo modelObject,JsonHttpResponseHandler responseHandler) throws Exception;
	/**
	 * Takes no handler, so a delete gives the caller no reply.
	 */
	public void DeleteCFriendInfo(long ID);
	public void GetAllCFriendInfo(JsonHttpResponseHandler responseHandler) throws Exception;
	public void GetCFriendInfoByID(long ID,JsonHttpResponseHandler responseHandler) throws Exception;
	public void GetCFriendInfoByUserID(long userID,JsonHttpResponseHandler responseHandler) throws Exception;
	public void GetCFriendInfoByFacebookID(String facebookID, JsonHttpResponseHandler responseHandler) throws Exception;
	public List<CFriendInfo> GetCFriendInfoFromJSONObject(JSONObject jsonObj) throws Exception;
}
