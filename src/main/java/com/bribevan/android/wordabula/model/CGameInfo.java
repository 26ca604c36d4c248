/*
 * Mutable record of one online game as the client holds it: id and creation date, status, the last
 * move's data (score, position, letter, playerActive, playerMessage, narrative), up to four player
 * names and one ready flag per player, each with a plain getter and setter. CGameInfoDao builds it
 * from the server's JSON. It keeps no rules of its own, so nothing ties playerActive to a player
 * field or the ready flags to 0 and 1. It has no equals override, so two instances are equal only
 * when they are the same object, and OnlineTest relies on that to check that GlobalInfo.gameInfo
 * is kept.
 */
package com.bribevan.android.wordabula.model;

import java.util.Date;

public class CGameInfo {
    private long id;
    private Date creationDate;
    private String status;
    private int gameNumber;
    private int score;
    /**
     * In the server's game records the position and letter keys are comma-joined lists paired by
     * order, for example h5,h6,h7 with T,A,C.
     */
    private String position;
    private String letter;
    private String player1;
    private String player2;
    private String player3;
    private String player4;
    private String narrative;
    /**
     * The server's records hold a user name here, not a player number.
     */
    private String playerActive;
    private String playerMessage;
    /**
     * Ready flags are ints, not booleans; the online tests read 1 once a player's waiting screen
     * has checked in, and 0 before.
     */
    private int isReadyPlayer1;
    private int isReadyPlayer2;
    private int isReadyPlayer3;
    private int isReadyPlayer4;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getGameNumber() {
        return gameNumber;
    }

    public void setGameNumber(int gameNumber) {
        this.gameNumber = gameNumber;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getPlayer1() {
        return player1;
    }

    public void setPlayer1(String player1) {
        this.player1 = player1;
    }

    public String getPlayer2() {
        return player2;
    }

    public void setPlayer2(String player2) {
        this.player2 = player2;
    }

    public String getPlayer3() {
        return player3;
    }

    public void setPlayer3(String player3) {
        this.player3 = player3;
    }

    public String getPlayer4() {
        return player4;
    }

    public void setPlayer4(String player4) {
        this.player4 = player4;
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public String getPlayerActive() {
        return playerActive;
    }

    public void setPlayerActive(String playerActive) {
        this.playerActive = playerActive;
    }

    public String getPlayerMessage() {
        return playerMessage;
    }

    public void setPlayerMessage(String playerMessage) {
        this.playerMessage = playerMessage;
    }

    public int getIsReadyPlayer1() {
        return isReadyPlayer1;
    }

    public void setIsReadyPlayer1(int isReadyPlayer1) {
        this.isReadyPlayer1 = isReadyPlayer1;
    }

    public int getIsReadyPlayer2() {
        return isReadyPlayer2;
    }

    public void setIsReadyPlayer2(int isReadyPlayer2) {
        this.isReadyPlayer2 = isReadyPlayer2;
    }

    public int getIsReadyPlayer3() {
        return isReadyPlayer3;
    }

    public void setIsReadyPlayer3(int isReadyPlayer3) {
        this.isReadyPlayer3 = isReadyPlayer3;
    }

    public int getIsReadyPlayer4() {
        return isReadyPlayer4;
    }

    public void setIsReadyPlayer4(int isReadyPlayer4) {
        this.isReadyPlayer4 = isReadyPlayer4;
    }
}
