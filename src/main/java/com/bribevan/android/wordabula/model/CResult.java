/*
 * Carries the two names and scores that ResultActivity shows, read from GlobalInfo.result as
 * OnlineTest sets it. Scores are strings such as "120", so callers convert them. A name made only
 * of digits is looked up on the server by the result screen.
 */
package com.bribevan.android.wordabula.model;

public class CResult {
    private String player1Name;
    private String player2Name;
    private String player1Score;
    private String player2Score;

    public String getPlayer1Name() {
        return player1Name;
    }

    public void setPlayer1Name(String player1Name) {
        this.player1Name = player1Name;
    }

    public String getPlayer2Name() {
        return player2Name;
    }

    public void setPlayer2Name(String player2Name) {
        this.player2Name = player2Name;
    }

    public String getPlayer1Score() {
        return player1Score;
    }

    public void setPlayer1Score(String player1Score) {
        this.player1Score = player1Score;
    }

    public String getPlayer2Score() {
        return player2Score;
    }

    public void setPlayer2Score(String player2Score) {
        this.player2Score = player2Score;
    }
}
