/*
 * Declares user-record operations. Most take a handler for the server reply, and
 * GetUserInfoFromJSONObject parses a reply object into a list of CUserInfo.
 */
package com.bribevan.android.wordabula.dao;

import com.bribevan.android.wordabula.model.CUserInfo;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;

import java.util.List;

import org.json.JSONObject;

public interface ICUserInfoDao {
	/**
	 * Unlike the handler-based methods, this returns a CUserInfo directly to the caller.
	 */
	public CUserInfo CreateUserInfo(CUserInfo modelObject);
	public void ModifyUserInfo(CUserInfo modelObject,JsonHttpResponseHandler responseHandler) throws Exception;
	public void DeleteUserInfo(long ID);
	public void GetAllUserInfo();
	public void GetUserInfoByID(long ID);
	/**
	 * Facebook-ID lookup and Facebook-ID creation are separate calls, each answered through its
	 * own handler.
	 */
	public void GetUserInfoByFacebookID(String FacebookID,JsonHttpResponseHandler responseHandler) throws Exception;
	public void CreateUserInfoByFacebookID(CUserInfo modelObject,JsonHttpResponseHandler responseHandler) throws Exception;
	public void GetUserInfoByUserNameAndPassword(String userName,String password,JsonHttpResponseHandler responseHandler) throws Exception;
	public List<CUserInfo> GetUserInfoFromJSONObject(JSONObject jsonObj) throws Exception ;
	public void UpdateUserInfoByGameInfoAndUserName(CUserInfo modelObject,JsonHttpResponseHandler responseHandler) throws Exception;
}
