/*
 * Sends user-info requests to the server and turns a server reply into CUserInfo objects. Each
 * sending method puts an operation "tag" and its fields into a JSONObject, encodes it as UTF-8
 * bytes in a ByteArrayEntity, and posts it with the caller's handler through CUserInfoRestClient
 * on an empty path, so the reply comes back through the handler. Users can be looked up by email
 * and password or by Facebook ID. GetUserInfoFromJSONObject reads the "posts" array of a reply
 * into a list. The Context from the constructor is shared by every post.
 */
package com.bribevan.android.wordabula.dao.impl;

import android.content.Context;

import com.bribevan.android.wordabula.dao.ICUserInfoDao;
import com.bribevan.android.wordabula.model.CUserInfo;
import com.bribevan.android.wordabula.restclient.CUserInfoRestClient;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CUserInfoDao implements ICUserInfoDao {

	/**
	 * Set once by the constructor and passed to every CUserInfoRestClient.post call.
	 */
	private Context context;

	public CUserInfoDao(Context context) {
		this.context = context;

	}

	@Override
	public CUserInfo CreateUserInfo(CUserInfo UserInfo) {
		return null;
	}

	@Override
	public void ModifyUserInfo(CUserInfo UserInfo, JsonHttpResponseHandler responseHandler)
			throws Exception {
		
		try {
			JSONObject json = new JSONObject();
			// This tag is lowercase and sends only the game statistics and the ranking, with no
			// "id" or user name in the body.
			json.put("tag", "modify");

			json.put("totalPoint", UserInfo.getTotalPoint());
			json.put("totalFriends", UserInfo.getTotalFriends());
			json.put("totalGame", UserInfo.getTotalGame());
			json.put("win", UserInfo.getWin());
			json.put("loss", UserInfo.getLoss());
			json.put("abandoned", UserInfo.getAbandoned());
			json.put("maxgamepoint", UserInfo.getMaxgamepoint());
			json.put("minmovepoint", UserInfo.getMinmovepoint());
			json.put("ranking", UserInfo.getRanking());
			
			HttpEntity entity = null;
			try {
				entity = new ByteArrayEntity(json.toString().getBytes("UTF8"));
			} catch (Exception eer_modify) {
			}

			// Both the entity and the string argument come from the same json.toString() text.
			CUserInfoRestClient.post(context, "", entity, json.toString(),responseHandler);
		} catch (Exception ex) {
			try {
				throw new Exception(ex.getMessage());
			} catch (Exception eer_modify) {
				eer_modify.printStackTrace();
			}
		}
	}

	@Override
	public void DeleteUserInfo(long ID) {

	}

	@Override
	public void GetAllUserInfo() {

	}

	@Override
	public void GetUserInfoByID(long ID) {

	}

	@Override
	public void GetUserInfoByUserNameAndPassword(String UserName,
			String Password, JsonHttpResponseHandler responseHandler) throws Exception {

		JSONObject json = new JSONObject();
		json.put("tag", "GetUsetInfoByUserNameAndPassword");
		
		// The UserName argument is sent under the key "email", not "userName".
		json.put("email", UserName);
		json.put("password", Password);
		HttpEntity entity = null;
		try {
			entity = new ByteArrayEntity(json.toString().getBytes("UTF8"));
		} catch (Exception eer_create) {
		}

		try {
			CUserInfoRestClient.post(context, "", entity,
					json.toString(), responseHandler);
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}

	@Override
	public List<CUserInfo> GetUserInfoFromJSONObject(JSONObject jsonObject)
			throws Exception {
		CUserInfo userInfo = new CUserInfo();
		List<CUserInfo> userInfoList = new ArrayList<CUserInfo>();
		JSONArray jArray;
		try {
			// A missing or non-array "posts" throws here; an empty array gives an empty list.
			jArray = jsonObject.getJSONArray("posts");
			for (int i = 0; i < jArray.length(); i++) {
				// A fresh object is created for each element so that list entries do not share
				// state.
				userInfo = new CUserInfo();
				JSONObject jsonObject_newObject = jArray.getJSONObject(i);
				// All of these keys are required: any missing one throws, which ends the whole
				// parse.
				userInfo.setId(jsonObject_newObject.getLong("id"));
				userInfo.setUserName(jsonObject_newObject.getString("userName"));
				userInfo.setUserType(jsonObject_newObject.getString("userType"));
				userInfo.setEmailAddress(jsonObject_newObject
						.getString("emailAddress"));
				userInfo.setPassword(jsonObject_newObject.getString("password"));
				userInfo.setTotalPoint(jsonObject_newObject.getInt("totalPoint"));
				userInfo.setTotalFriends(jsonObject_newObject
						.getInt("totalFriends"));
				userInfo.setTotalGame(jsonObject_newObject.getInt("totalGame"));
				userInfo.setWin(jsonObject_newObject.getInt("win"));
				userInfo.setLoss(jsonObject_newObject.getInt("loss"));
				userInfo.setAbandoned(jsonObject_newObject.getInt("abandoned"));
				userInfo.setMaxgamepoint(jsonObject_newObject.getInt("maxgamepoint"));
				userInfo.setMinmovepoint(jsonObject_newObject.getInt("minmovepoint"));
				// "ranking" is read as a string, while the integer counters above are read with
				// getInt.
				userInfo.setRanking(jsonObject_newObject.getString("ranking"));
				userInfo.setImageName(jsonObject_newObject.getString("imageName"));
				
				// Facebook users are stored with their Facebook ID as user name
				try {
					// These two run in their own try block, so a missing "facebookName" does not
					// drop the element. For example, if "facebookName" is absent, FacebookID has
					// already been set from "userName", FacebookName is left unset, and the user
					// is still added.
					userInfo.setFacebookID(jsonObject_newObject.getString("userName"));
					userInfo.setFacebookName(jsonObject_newObject.getString("facebookName"));
				} catch (Exception eeer) {
				}

				userInfoList.add(userInfo);
			}

		} catch (JSONException e) {
			throw new Exception(e.getMessage());
		} catch (Exception e1) {
			throw new Exception(e1.getMessage());
		}

		return userInfoList;
	}

	@Override
	public void UpdateUserInfoByGameInfoAndUserName(CUserInfo UserInfo, JsonHttpResponseHandler responseHandler) throws Exception {

		JSONObject json = new JSONObject();
		// Sends the game counters plus "id", but not "ranking", unlike ModifyUserInfo.
		json.put("tag", "UpdateUserInfoByGameInfoAndUserName");
		
		json.put("totalPoint", UserInfo.getTotalPoint());
		json.put("totalFriends", UserInfo.getTotalFriends());
		json.put("totalGame", UserInfo.getTotalGame());
		json.put("win", UserInfo.getWin());
		json.put("loss", UserInfo.getLoss());
		json.put("abandoned", UserInfo.getAbandoned());
		json.put("maxgamepoint", UserInfo.getMaxgamepoint());
		json.put("minmovepoint", UserInfo.getMinmovepoint());
		json.put("id", UserInfo.getId());

		HttpEntity entity = null;
		try {
			entity = new ByteArrayEntity(json.toString().getBytes("UTF8"));
		} catch (Exception eer_create) {
		}

		try {
			CUserInfoRestClient.post(context, "", entity,
					json.toString(), responseHandler);
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}

	@Override
	public void CreateUserInfoByFacebookID(CUserInfo UserInfo,
			JsonHttpResponseHandler responseHandler) throws Exception{

		JSONObject json = new JSONObject();
		json.put("tag", "CreateUserInfoByFacebookID");
		
		// The Facebook ID fills both "userName" and "password".
		json.put("userName", UserInfo.getFacebookID());
		json.put("userType", UserInfo.getUserType());
		json.put("emailAddress", UserInfo.getEmailAddress());
		json.put("password", UserInfo.getFacebookID());
		json.put("facebookName", UserInfo.getFacebookName());
		json.put("totalPoint", UserInfo.getTotalPoint());
		json.put("totalFriends", UserInfo.getTotalFriends());
		json.put("totalGame", UserInfo.getTotalGame());
		json.put("win", UserInfo.getWin());
		json.put("loss", UserInfo.getLoss());
		json.put("abandoned", UserInfo.getAbandoned());
		json.put("maxgamepoint", UserInfo.getMaxgamepoint());
		json.put("minmovepoint", UserInfo.getMinmovepoint());
		// "id" is sent along with the new-user fields, taken as it stands on the given CUserInfo.
		json.put("id", UserInfo.getId());
		
		HttpEntity entity = null;
		try {
			entity = new ByteArrayEntity(json.toString().getBytes("UTF8"));
		} catch (Exception eer_create) {
		}

		try {
			CUserInfoRestClient.post(context, "", entity,
					json.toString(), responseHandler);
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}

	@Override
	public void GetUserInfoByFacebookID(String facebookID,
			JsonHttpResponseHandler responseHandler) throws Exception{

		JSONObject json = new JSONObject();
		json.put("tag", "GetUserInfoByFacebookID");
		
		// The ID is sent under the key "facebookID".
		json.put("facebookID", facebookID);
		HttpEntity entity = null;
		try {
			entity = new ByteArrayEntity(json.toString().getBytes("UTF8"));
		} catch (Exception eer_create) {
		}

		try {
			CUserInfoRestClient.post(context, "", entity,
					json.toString(), responseHandler);
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}

}
