/*
 * Sends random-opponent requests to the server and turns a server reply into CRandomOpponent
 * objects. Each sending method builds a JSONObject whose "tag" names the operation, fills it from
 * the model or the arguments, encodes its text as UTF-8 bytes in a ByteArrayEntity, and posts it
 * through CRandomOpponentRestClient with the caller's handler. The reply therefore arrives through
 * that handler, not as a return value. Every post uses the same empty path, so between operations
 * only the tag and the fields differ. GetRandomOpponentFromJSONObject does the parsing, reading
 * the array under "posts". The Context given at construction is passed to every post.
 */
package com.bribevan.android.wordabula.dao.impl;

import android.content.Context;

import com.bribevan.android.wordabula.dao.ICRandomOpponentDao;
import com.bribevan.android.wordabula.model.CRandomOpponent;
import com.bribevan.android.wordabula.restclient.CRandomOpponentRestClient;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;
import com.ixtevo.android.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CRandomOpponentDao implements ICRandomOpponentDao {
	/**
	 * Set once by the constructor and handed to every CRandomOpponentRestClient.post call in this
	 * class.
	 */
	private Context context;

	public CRandomOpponentDao(Context context) {
		this.context = context;

	}

	@Override
	public void CreateCRandomOpponent(CRandomOpponent RandomOpponent,
			JsonHttpResponseHandler responseHandler) throws Exception {
		try {
			JSONObject json = new JSONObject();
			json.put("tag", "Create");
			// The date is only added when set, so a missing date leaves the "creationDate" key out
			// entirely instead of sending null; when present it is formatted by
			// DateUtil.GetFormatedDateString.
			if (RandomOpponent.getCreationDate() != null)
				json.put("creationDate", DateUtil.GetFormatedDateString(RandomOpponent.getCreationDate()));
			json.put("time", RandomOpponent.getTime());
			json.put("isHold", RandomOpponent.getIsHold());
			json.put("userName", RandomOpponent.getUserName());
			// The key "totlaPoint" is spelled the same way in GetRandomOpponentFromJSONObject, so
			// renaming it on only one side would break the round trip.
			json.put("totlaPoint", RandomOpponent.getTotlaPoint());
			json.put("totalGame", RandomOpponent.getTotalGame());
			json.put("language", RandomOpponent.getLanguage());
			json.put("moveTime", RandomOpponent.getMoveTime());
			json.put("noofPlayer", RandomOpponent.getNoofPlayer());
			json.put("limitType", RandomOpponent.getLimitType());
			json.put("limitPoint", RandomOpponent.getLimitPoint());
			json.put("limitTime", RandomOpponent.getLimitTime());
			json.put("limitUnlimited", RandomOpponent.getLimitUnlimited());
			
			HttpEntity entity = null;
			try {
				// The entity and the string argument to post come from the same json.toString(),
				// so the bytes and the text carry the same content.
				entity = new ByteArrayEntity(json.toString().getBytes("UTF8"));
			} catch (Exception eer_create) {
			}

			// The path is empty for every operation in this class, so the "tag" field is the only
			// thing that tells the requests apart.
			CRandomOpponentRestClient.post(context, "", entity,
					json.toString(), responseHandler);
		} catch (Exception ex) {
			try {
				throw new Exception(ex.getMessage());
			} catch (Exception eer_create) {
				eer_create.printStackTrace();
			}
		}
	}

	@Override
	public void ModifyCRandomOpponent(CRandomOpponent RandomOpponent,
			JsonHttpResponseHandler responseHandler) throws Exception {
		try {
			JSONObject json = new JSONObject();
			json.put("tag", "Modify");
			if (RandomOpponent.getCreationDate() != null)
				json.put("creationDate", DateUtil.GetFormatedDateString(RandomOpponent.getCreationDate()));
			// Unlike Create, Modify sends "id" to name the record and also sends "isRandom".
			json.put("id", RandomOpponent.getId());
			json.put("time", RandomOpponent.getTime());
			json.put("isHold", RandomOpponent.getIsHold());
			json.put("userName", RandomOpponent.getUserName());
			json.put("totlaPoint", RandomOpponent.getTotlaPoint());
			json.put("totalGame", RandomOpponent.getTotalGame());
			json.put("language", RandomOpponent.getLanguage());
			json.put("moveTime", RandomOpponent.getMoveTime());
			json.put("noofPlayer", RandomOpponent.getNoofPlayer());
			json.put("limitType", RandomOpponent.getLimitType());
			json.put("limitPoint", RandomOpponent.getLimitPoint());
			json.put("limitTime", RandomOpponent.getLimitTime());
			json.put("limitUnlimited", RandomOpponent.getLimitUnlimited());
			json.put("isRandom", RandomOpponent.getIsRandom());
			

			HttpEntity entity = null;
			try {
				entity = new ByteArrayEntity(json.toString().getBytes("UTF8"));
			} catch (Exception eer_modify) {
			}

			CRandomOpponentRestClient.post(context, "", entity,
					json.toString(), responseHandler);
		} catch (Exception ex) {
			try {
				throw new Exception(ex.getMessage());
			} catch (Exception eer_modify) {
				eer_modify.printStackTrace();
			}
		}
	}

	@Override
	public void DeleteCRandomOpponent(long ID) {

	}

	@Override
	public void GetAllCRandomOpponent() {

	}

	@Override
	public void GetCRandomOpponentByID(long ID) {

	}

	@Override
	public void GetUserInfoByUserNameAndPassword(String UserName,
			String Password, JsonHttpResponseHandler responseHandler) throws Exception {
	}

	@Override
	public List<CRandomOpponent> GetRandomOpponentFromJSONObject(JSONObject jsonObject)
		throws Exception {
		// This first instance is replaced on the first pass of the loop; if the array is empty it
		// is never used and an empty list is returned.
		CRandomOpponent RandomOpponent = new CRandomOpponent();
		List<CRandomOpponent> RandomOpponentList = new ArrayList<CRandomOpponent>();
		JSONArray jArray;
		try {
			// getJSONArray throws when "posts" is missing or is not an array, so that case ends in
			// an exception rather than an empty list.
			jArray = jsonObject.getJSONArray("posts");
			for (int i = 0; i < jArray.length(); i++) {
				// A new object is needed for each element; reusing one would leave every list
				// entry pointing at the same object, holding the last element's values.
				RandomOpponent = new CRandomOpponent();
				JSONObject jsonObject_newObject = jArray.getJSONObject(i);
				// Each getter throws when its key is missing or its value cannot be converted, so
				// one bad element aborts the whole parse and no partial list is returned.
				// "creationDate" and "isRandom" are not read, so they keep whatever value
				// CRandomOpponent starts with.
				RandomOpponent.setId(jsonObject_newObject.getLong("id"));
				RandomOpponent.setTime(jsonObject_newObject.getString("time"));
				RandomOpponent.setIsHold(jsonObject_newObject.getInt("isHold"));
				RandomOpponent.setUserName(jsonObject_newObject.getString("userName"));
				RandomOpponent.setTotalGame(jsonObject_newObject.getInt("totalGame"));
				RandomOpponent.setTotlaPoint(jsonObject_newObject.getInt("totlaPoint"));
				RandomOpponent.setLanguage(jsonObject_newObject.getInt("language"));
				RandomOpponent.setMoveTime(jsonObject_newObject.getInt("moveTime"));
				RandomOpponent.setNoofPlayer(jsonObject_newObject.getInt("noofPlayer"));
				RandomOpponent.setLimitTime(jsonObject_newObject.getInt("limitTime"));
				RandomOpponent.setLimitType(jsonObject_newObject.getInt("limitType"));
				RandomOpponent.setLimitPoint(jsonObject_newObject.getInt("limitPoint"));
				RandomOpponent.setLimitUnlimited(jsonObject_newObject.getInt("limitUnlimited"));
				

				RandomOpponentList.add(RandomOpponent);
			}

		} catch (JSONException e) {
			// Only the message is carried over, so callers see a plain Exception and cannot catch
			// JSONException by type.
			throw new Exception(e.getMessage());
		} catch (Exception e1) {
			throw new Exception(e1.getMessage());
		}

		return RandomOpponentList;
	}
	
	@Override
	public void GetCRandomOpponentByUserName(String userName, JsonHttpResponseHandler responseHandler) throws Exception{
		JSONObject json = new JSONObject();
		// Only the tag and the user name are sent; the result arrives through responseHandler.
		json.put("tag", "GetCRandomOpponentByUserName");
		
		json.put("userName", userName);
		HttpEntity entity = null;
		try {
			entity = new ByteArrayEntity(json.toString().getBytes("UTF8"));
		} catch (Exception eer_create) {
		}

		try {
			CRandomOpponentRestClient.post(context, "", entity,
					json.toString(), responseHandler);
		} catch (Exception ex) {
			// Here a failure from post reaches the caller as an Exception with the original
			// message.
			throw new Exception(ex.getMessage());
		}
	}
	
	
	@Override
	public void GetRandomPlayer(CRandomOpponent randomPlayer, JsonHttpResponseHandler responseHandler) throws Exception{
		JSONObject json = new JSONObject();
		// Sends the same fields as Modify except "id".
		json.put("tag", "GetRandomPlayer");
		if (randomPlayer.getCreationDate() != null)
			json.put("creationDate", DateUtil.GetFormatedDateString(randomPlayer.getCreationDate()));
		json.put("time", randomPlayer.getTime());
		json.put("isHold", randomPlayer.getIsHold());
		json.put("userName", randomPlayer.getUserName());
		json.put("totlaPoint", randomPlayer.getTotlaPoint());
		json.put("totalGame", randomPlayer.getTotalGame());
		json.put("language", randomPlayer.getLanguage());
		json.put("moveTime", randomPlayer.getMoveTime());
		json.put("noofPlayer", randomPlayer.getNoofPlayer());
		json.put("limitType", randomPlayer.getLimitType());
		json.put("limitPoint", randomPlayer.getLimitPoint());
		json.put("limitTime", randomPlayer.getLimitTime());
		json.put("limitUnlimited", randomPlayer.getLimitUnlimited());
		json.put("isRandom", randomPlayer.getIsRandom());
		
		
		HttpEntity entity = null;
		try {
			entity = new ByteArrayEntity(json.toString().getBytes("UTF8"));
		} catch (Exception eer_create) {
		}

		try {
			CRandomOpponentRestClient.post(context, "", entity,
					json.toString(), responseHandler);
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}
	
	
	@Override
	public void UpdateRandomInfoByIsHoldByUserName(int isHold, String userName, JsonHttpResponseHandler responseHandler) throws Exception{
		JSONObject json = new JSONObject();
		// Only the two arguments are sent, so this needs no CRandomOpponent instance.
		json.put("tag", "UpdateRandomInfoByIsHoldByUserName");
		
		json.put("isHold", isHold);
		json.put("userName", userName);
		HttpEntity entity = null;
		try {
			entity = new ByteArrayEntity(json.toString().getBytes("UTF8"));
		} catch (Exception eer_create) {
		}

		try {
			CRandomOpponentRestClient.post(context, "", entity,
					json.toString(), responseHandler);
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}
	
}
