/*
 * Declares operations on random-opponent records. Request methods hand the server's reply to a
 * JsonHttpResponseHandler, GetRandomOpponentFromJSONObject parses a reply into a list, and
 * GetRandomPlayer sends a model object as the request.
 */
package com.bribevan.android.wordabula.dao;

import com.bribevan.android.wordabula.model.CRandomOpponent;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;

import java.util.List;

import org.json.JSONObject;

public interface ICRandomOpponentDao {
	public void CreateCRandomOpponent(CRandomOpponent modelObject,JsonHttpResponseHandler responseHandler) throws Exception;
	public void ModifyCRandomOpponent(CRandomOpponent modelObject,JsonHttpResponseHandler responseHandler) throws Exception;
	public void DeleteCRandomOpponent(long ID);
	/**
	 * This method and GetCRandomOpponentByID take no handler, so they cannot deliver a reply.
	 */
	public void GetAllCRandomOpponent();
	public void GetCRandomOpponentByID(long ID);
	public void GetCRandomOpponentByUserName(String userName,JsonHttpResponseHandler responseHandler) throws Exception;
	public void GetUserInfoByUserNameAndPassword(String userName,String password,JsonHttpResponseHandler responseHandler) throws Exception;
	/**
	 * isHold is an int flag paired with the user name it applies to.
	 */
	public void UpdateRandomInfoByIsHoldByUserName(int isHold,String userName,JsonHttpResponseHandler responseHandler) throws Exception;
	public List<CRandomOpponent> GetRandomOpponentFromJSONObject(JSONObject jsonObj) throws Exception;
	public void GetRandomPlayer(CRandomOpponent modelObject,JsonHttpResponseHandler responseHandler) throws Exception;
}
