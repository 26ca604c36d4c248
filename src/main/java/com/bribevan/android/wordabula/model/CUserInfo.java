/*
 * Mutable record of one player account: ids, login fields, facebookID and facebookName, and
 * running game statistics, each with a plain getter and setter. The same type holds the server's
 * user JSON, through CUserInfoDao, and the rows of the local UserInfoTable; OnlineTest checks that
 * after a game the stored totals match the server's. No field is validated, counts accept any int
 * including negatives, and nothing links win, loss and abandoned to totalGame.
 */
package com.bribevan.android.wordabula.model;

public class CUserInfo {
    private long databaseID;
    /**
     * Holds the server's user id: after a sign-in, the locally stored account's id equals the id
     * in the server's record.
     */
    private long id;
    private String userName;
    private String userType;
    private String emailAddress;
    private String password;
    /**
     * Running totals across games. After a finished online game the server updates them, and the
     * stored account is expected to carry the same totalGame and totalPoint.
     */
    private int totalPoint;
    private int totalFriends;
    private int totalGame;
    private int win;
    private int loss;
    private int abandoned;
    private int maxgamepoint;
    private int minmovepoint;
    private String ranking;
    private String imageName;
    /**
     * Kept as text. Such ids are long digit strings that also serve as user names, so they are
     * never handled as numbers.
     */
    private String facebookID;
    private String facebookName;

    public long getDatabaseID() {
        return databaseID;
    }

    public void setDatabaseID(long databaseID) {
        this.databaseID = databaseID;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public int getTotalFriends() {
        return totalFriends;
    }

    public void setTotalFriends(int totalFriends) {
        this.totalFriends = totalFriends;
    }

    public int getTotalGame() {
        return totalGame;
    }

    public void setTotalGame(int totalGame) {
        this.totalGame = totalGame;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public int getLoss() {
        return loss;
    }

    public void setLoss(int loss) {
        this.loss = loss;
    }

    public int getAbandoned() {
        return abandoned;
    }

    public void setAbandoned(int abandoned) {
        this.abandoned = abandoned;
    }

    public int getMaxgamepoint() {
        return maxgamepoint;
    }

    public void setMaxgamepoint(int maxgamepoint) {
        this.maxgamepoint = maxgamepoint;
    }

    public int getMinmovepoint() {
        return minmovepoint;
    }

    public void setMinmovepoint(int minmovepoint) {
        this.minmovepoint = minmovepoint;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }
}
