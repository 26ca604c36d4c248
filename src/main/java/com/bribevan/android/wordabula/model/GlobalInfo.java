/*
 * Four public static fields shared across the process, each null until something assigns it.
 */
package com.bribevan.android.wordabula.model;

public class GlobalInfo {
    public static CUserInfo userInfo;
    public static CFriendInfo friendInfo;
    public static CGameInfo gameInfo;
    public static CResult result;




}
