/*
 * A mutable record of one friend entry. It has ten private fields, each with a getter that returns
 * it as is and a setter that stores its argument without checks. Only the two ids are numbers. The
 * scores, the game count and the date are Strings, so callers must parse them, and nothing here
 * rejects text that is not a number.
 */
package com.bribevan.android.wordabula.model;

public class FriendsInfo {
    private long id;
    /**
     * Kept apart from id: both are longs that default to 0, and no code here links one to the
     * other.
     */
    private long userID;
    private String friendName;
    private String friendsaddress;
    private String friendType;
    /**
     * The String fields default to null, not "0", so a score read before its setter runs comes
     * back as null.
     */
    private String friendsTotalScore;
    private String userTotalScore;
    private String userTotalGame;
    private String friendsDate;
    private String narrative;
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public long getUserID() {
        return userID;
    }
    public void setUserID(long userID) {
        this.userID = userID;
    }
    public String getFriendName() {
        return friendName;
    }
    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }
    public String getFriendsaddress() {
        return friendsaddress;
    }
    public void setFriendsaddress(String friendsaddress) {
        this.friendsaddress = friendsaddress;
    }
    public String getFriendType() {
        return friendType;
    }
    public void setFriendType(String friendType) {
        this.friendType = friendType;
    }
    public String getFriendsTotalScore() {
        return friendsTotalScore;
    }
    public void setFriendsTotalScore(String friendsTotalScore) {
        this.friendsTotalScore = friendsTotalScore;
    }
    public String getUserTotalScore() {
        return userTotalScore;
    }
    public void setUserTotalScore(String userTotalScore) {
        this.userTotalScore = userTotalScore;
    }
    public String getUserTotalGame() {
        return userTotalGame;
    }
    public void setUserTotalGame(String userTotalGame) {
        this.userTotalGame = userTotalGame;
    }
    public String getFriendsDate() {
        return friendsDate;
    }
    public void setFriendsDate(String friendsDate) {
        this.friendsDate = friendsDate;
    }
    public String getNarrative() {
        return narrative;
    }
    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }


}
