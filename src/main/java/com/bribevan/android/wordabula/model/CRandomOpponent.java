/*
 * A plain mutable record of one entry's values. It has fifteen private fields, and each has a
 * getter that returns it unchanged and a setter that stores its argument without checks. Nothing
 * ties the fields together, so any mix of values can be set. A new object holds 0 in each number
 * field and null in the Date and the two Strings until the setters run.
 */
package com.bribevan.android.wordabula.model;

import java.util.Date;

public class CRandomOpponent {
    private long id;
    /**
     * The setter keeps the caller's Date object itself, so later changes to that object show
     * through getCreationDate.
     */
    private Date creationDate;
    private int isHold;
    /**
     * Held as text rather than a number, so any format or parsing rule is left to the callers.
     */
    private String time;
    private String userName;
    private int totlaPoint;
    private int totalGame;
    private int language;
    private int moveTime;
    private int noofPlayer;
    /**
     * limitType, limitPoint, limitTime and limitUnlimited are independent ints, and no code here
     * keeps them consistent with each other.
     */
    private int limitType;
    private int limitPoint;
    private int limitTime;
    private int limitUnlimited;
    private int isRandom;

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(final String time) {
        this.time = time;
    }

    public int getIsHold() {
        return isHold;
    }

    public void setIsHold(final int isHold) {
        this.isHold = isHold;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public int getTotlaPoint() {
        return totlaPoint;
    }

    public void setTotlaPoint(final int totlaPoint) {
        this.totlaPoint = totlaPoint;
    }

    public int getTotalGame() {
        return totalGame;
    }

    public void setTotalGame(int totalGame) {
        this.totalGame = totalGame;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getMoveTime() {
        return moveTime;
    }

    public void setMoveTime(int moveTime) {
        this.moveTime = moveTime;
    }

    public int getNoofPlayer() {
        return noofPlayer;
    }

    public void setNoofPlayer(int noofPlayer) {
        this.noofPlayer = noofPlayer;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public int getLimitPoint() {
        return limitPoint;
    }

    public void setLimitPoint(int limitPoint) {
        this.limitPoint = limitPoint;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public int getLimitUnlimited() {
        return limitUnlimited;
    }

    public void setLimitUnlimited(int limitUnlimited) {
        this.limitUnlimited = limitUnlimited;
    }

    public int getIsRandom() {
        return isRandom;
    }

    public void setIsRandom(int isRandom) {
        this.isRandom = isRandom;
    }
}
