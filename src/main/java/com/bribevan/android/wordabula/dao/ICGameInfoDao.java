/*
 * Declares the game-record operations on one pattern. Each request method takes a handler that
 * receives the server reply, and GetCGameInfoFromJSONObject converts a reply object into a list of
 * CGameInfo.
 */
package com.bribevan.android.wordabula.dao;

import com.bribevan.android.wordabula.model.CGameInfo;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;

import java.util.List;

import org.json.JSONObject;

public interface ICGameInfoDao {
	public void ModifyCGameInfo(CGameInfo modelObject, JsonHttpResponseHandler responseHandler) throws Exception;
	public void SendMessageByUserNameAndID(CGameInfo modelObject, JsonHttpResponseHandler responseHandler) throws Exception;
	public void CreateCGameInfo(CGameInfo modelObject, JsonHttpResponseHandler responseHandler) throws Exception;
	public void DeleteCGameInfo(long ID);
	/**
	 * Takes no handler and returns nothing, so no result can reach the caller.
	 */
	public void GetAllCGameInfo();
	public void GetCGameInfoByID(long ID, JsonHttpResponseHandler responseHandler) throws Exception;
	/**
	 * type is an int passed through together with the game id and the player name.
	 */
	public void UpdateGameInfoByPlayerUserName(long gameID, String playerUserName, int type, JsonHttpResponseHandler responseHandler) throws Exception;
	public void GetGameInfoByUsername(String playerUserName, JsonHttpResponseHandler responseHandler) throws Exception;
	public void UpdateGameInfoStatusByGameIDAndStatus(long gameID, String status, JsonHttpResponseHandler responseHandler) throws Exception;
	public List<CGameInfo> GetCGameInfoFromJSONObject(JSONObject jsonObj) throws Exception;
}
