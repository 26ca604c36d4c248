/*
 * Sends game-record requests to the server and parses its replies. Each request method fills a
 * JSONObject with a "tag" naming the operation plus the needed fields, then encodes it as UTF-8
 * bytes. It passes the entity, the JSON string and the caller's handler to a rest client's static
 * post. Create and modify go through CRandomOpponentRestClient; the other requests go through
 * CGameInfoRestClient. GetCGameInfoFromJSONObject maps a reply's "posts" array to CGameInfo
 * objects and treats the four isReady flags as optional. The Context from the constructor is the
 * only shared state and is passed to every post.
 */
package com.bribevan.android.wordabula.dao.impl;

import android.content.Context;

import com.bribevan.android.wordabula.dao.ICGameInfoDao;
import com.bribevan.android.wordabula.model.CGameInfo;
import com.bribevan.android.wordabula.restclient.CGameInfoRestClient;
import com.bribevan.android.wordabula.restclient.CRandomOpponentRestClient;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CGameInfoDao implements ICGameInfoDao{
	
	private Context context;
	
	public CGameInfoDao(Context contxt){
		context = contxt;
	}
	
	/**
	 * Sends every game field except id; creationDate goes out but the parser below never reads it
	 * back.
	 */
	public void CreateCGameInfo(CGameInfo modelObject, JsonHttpResponseHandler responseHandler) throws Exception{
		try {
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("tag", "Create");
			jsonObject.put("status",  modelObject.getStatus());
			jsonObject.put("creationDate", modelObject.getCreationDate());
			jsonObject.put("gameNumber",  modelObject.getGameNumber());
			jsonObject.put("score",  modelObject.getScore());
			jsonObject.put("position",  modelObject.getPosition());
			jsonObject.put("letter",  modelObject.getLetter());
			jsonObject.put("player1",  modelObject.getPlayer1());
			jsonObject.put("player2",  modelObject.getPlayer2());
			jsonObject.put("player3",  modelObject.getPlayer3());
			jsonObject.put("player4",  modelObject.getPlayer4());
			jsonObject.put("narrative", modelObject.getNarrative());
			jsonObject.put("playerActive", modelObject.getPlayerActive());
			jsonObject.put("playerMessage", modelObject.getPlayerMessage());
			ByteArrayEntity entity = null;
			try {
				 entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF8"));
			} catch (Exception e) {
			}
			// Posted via CRandomOpponentRestClient.
			CRandomOpponentRestClient.post(context,"", entity, jsonObject.toString(), responseHandler);
			
		} catch (Exception ex) {
			// The new Exception is caught at once and only printed, so a failure while building or
			// posting does not propagate to the caller despite the throws clause.
			try {
				throw new Exception(ex.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Sends the same body as create, with "id" added and the tag "Modify"; failures are printed in
	 * the same way instead of reaching the caller.
	 */
	public void ModifyCGameInfo(CGameInfo modelObject, JsonHttpResponseHandler responseHandler) throws Exception{
		try {
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("tag", "Modify");
			jsonObject.put("id", modelObject.getId());
			jsonObject.put("status",  modelObject.getStatus());
			jsonObject.put("creationDate", modelObject.getCreationDate());
			jsonObject.put("gameNumber",  modelObject.getGameNumber());
			jsonObject.put("score",  modelObject.getScore());
			jsonObject.put("position",  modelObject.getPosition());
			jsonObject.put("letter",  modelObject.getLetter());
			jsonObject.put("player1",  modelObject.getPlayer1());
			jsonObject.put("player2",  modelObject.getPlayer2());
			jsonObject.put("player3",  modelObject.getPlayer3());
			jsonObject.put("player4",  modelObject.getPlayer4());
			jsonObject.put("narrative", modelObject.getNarrative());
			jsonObject.put("playerActive", modelObject.getPlayerActive());
			jsonObject.put("playerMessage", modelObject.getPlayerMessage());
			ByteArrayEntity entity = null;
			try {
				 entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF8"));
			} catch (Exception e) {
			}

			CRandomOpponentRestClient.post(context,"", entity, jsonObject.toString(), responseHandler);
			
		} catch (Exception ex) {
			try {
				throw new Exception(ex.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Sends only id, score, position, letter, playerActive and playerMessage, not the players,
	 * status, game number or narrative.
	 */
	public void SendMessageByUserNameAndID(CGameInfo modelObject, JsonHttpResponseHandler responseHandler) throws Exception{
		try {
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("tag", "SendMessageByUserNameAndID");
			jsonObject.put("id", modelObject.getId());
			jsonObject.put("score",  modelObject.getScore());
			jsonObject.put("position",  modelObject.getPosition());
			jsonObject.put("letter",  modelObject.getLetter());
			jsonObject.put("playerActive", modelObject.getPlayerActive());
			jsonObject.put("playerMessage", modelObject.getPlayerMessage());
			ByteArrayEntity entity = null;
			try {
				 entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF8"));
			} catch (Exception e) {
			}
			
			CGameInfoRestClient.post(context,"", entity, jsonObject.toString(), responseHandler);
			
		} catch (Exception ex) {
			// As in create and modify, the rethrown exception is caught and printed here, so the
			// caller sees no failure.
			try {
				throw new Exception(ex.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Empty body: no request is made.
	 */
	public void DeleteCGameInfo(long ID){
	
	}
	
	/**
	 * Empty body with no handler, so nothing is requested or returned.
	 */
	public void GetAllCGameInfo(){
		
		
		
	}
	/**
	 * The tag sent is "GetAllGameInfoByGameInfoID" and the id goes under "ID"; results arrive only
	 * through the handler.
	 */
	public void GetCGameInfoByID(long ID, JsonHttpResponseHandler responseHandler) throws Exception{
		// put can throw JSONException before the try below, and it then propagates unwrapped.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("tag", "GetAllGameInfoByGameInfoID");
		jsonObject.put("ID", ID);
		
		ByteArrayEntity entity = null;
		try {
			 entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF8"));
		} catch (Exception e) {
		}
		
		try {
			
			CGameInfoRestClient.post(context,"", entity, jsonObject.toString(), responseHandler);
			
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}
	/**
	 * Parses each element of "posts", in order, into a new CGameInfo. The required keys are id,
	 * status, gameNumber, score, position, letter, player1 to player4, narrative, playerActive and
	 * playerMessage. If any one is missing, the whole call throws and no list is returned. An
	 * empty array gives an empty list.
	 */
	@SuppressWarnings("unused")
	public List<CGameInfo> GetCGameInfoFromJSONObject(JSONObject jsonObj) throws Exception{
		
		CGameInfo modelObj = new CGameInfo();
		List<CGameInfo> listOfModelObjects = new ArrayList<CGameInfo>();
		
		try {
			
			JSONArray jArray = jsonObj.getJSONArray("posts");
			
			for (int i=0; i < jArray.length(); i++) {
				modelObj = new CGameInfo();
				JSONObject jObject = jArray.getJSONObject(i);
				modelObj.setId(jObject.getLong("id"));
				modelObj.setStatus(jObject.getString("status"));
				// getInt also accepts a numeric string, so "7" and 7 both yield 7.
				modelObj.setGameNumber(jObject.getInt("gameNumber"));
				modelObj.setScore(jObject.getInt("score"));
				modelObj.setPosition(jObject.getString("position"));
				modelObj.setLetter(jObject.getString("letter"));
				modelObj.setPlayer1(jObject.getString("player1"));
				modelObj.setPlayer2(jObject.getString("player2"));
				modelObj.setPlayer3(jObject.getString("player3"));
				modelObj.setPlayer4(jObject.getString("player4"));
				modelObj.setNarrative(jObject.getString("narrative"));
				modelObj.setPlayerActive(jObject.getString("playerActive"));
				modelObj.setPlayerMessage(jObject.getString("playerMessage"));
				// The isReady flags are optional: the first missing or non-numeric one ends this
				// block and keeps the flags already set. For example, with isReadyPlayer1 and
				// isReadyPlayer2 present but isReadyPlayer3 absent, flags 1 and 2 are set and
				// flags 3 and 4 keep whatever CGameInfo's constructor gave them.
				try{
					modelObj.setIsReadyPlayer1(jObject.getInt("isReadyPlayer1"));
					modelObj.setIsReadyPlayer2(jObject.getInt("isReadyPlayer2"));
					modelObj.setIsReadyPlayer3(jObject.getInt("isReadyPlayer3"));
					modelObj.setIsReadyPlayer4(jObject.getInt("isReadyPlayer4"));
				}catch(Exception ex){}
				listOfModelObjects.add(modelObj);  
            } 
			

		} catch (JSONException e) {
			// Only the message survives the rewrap; the JSONException type is lost.
			throw new Exception(e.getMessage());
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		
		return listOfModelObjects;
	}
	
	/**
	 * id is the game's id and userName the player's; "type" goes to the server unchanged.
	 */
	public void UpdateGameInfoByPlayerUserName(long id,String userName, int type, JsonHttpResponseHandler responseHandler) throws Exception{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("tag", "UpdateGameInfoByPlayerUserName");
		jsonObject.put("userName", userName);
		jsonObject.put("id", id);
		jsonObject.put("type", type);
		
		ByteArrayEntity entity = null;
		try {
			 entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF8"));
		} catch (Exception e) {
		}
		
		try {
			
			// Unlike create and modify, failures here are rethrown to the caller, carrying the
			// message only.
			CGameInfoRestClient.post(context,"", entity, jsonObject.toString(), responseHandler);
			
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}
	
	/**
	 * Looks up games by a single player name; results arrive only through the handler, not as a
	 * return value.
	 */
	public void GetGameInfoByUsername(String userName, JsonHttpResponseHandler responseHandler) throws Exception{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("tag", "GetGameInfoByUsername");
		jsonObject.put("userName", userName);
		
		ByteArrayEntity entity = null;
		try {
			 entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF8"));
		} catch (Exception e) {
		}
		
		try {
			
			CGameInfoRestClient.post(context,"", entity, jsonObject.toString(), responseHandler);
			
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}
	
	/**
	 * The game's id is sent under "ID" with the status string.
	 */
	public void UpdateGameInfoStatusByGameIDAndStatus(long ID, String status, JsonHttpResponseHandler responseHandler) throws Exception{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("tag", "UpdateGameInfoStatusByGameIDAndStatus");
		jsonObject.put("ID", ID);
		jsonObject.put("status", status);
		
		ByteArrayEntity entity = null;
		try {
			 entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF8"));
		} catch (Exception e) {
		}
		
		try {
			
			// Errors from posting are rethrown with their message only, like the other lookups.
			CGameInfoRestClient.post(context,"", entity, jsonObject.toString(), responseHandler);
			
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}
}
