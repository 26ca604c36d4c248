package com.bribevan.android.wordabula.gameturkce;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bribevan.android.wordabula.dao.ICGameInfoDao;
import com.bribevan.android.wordabula.dao.impl.CGameInfoDao;
import com.bribevan.android.wordabula.dao.impl.CUserInfoDao;
import com.bribevan.android.wordabula.model.CBoardGame;
import com.bribevan.android.wordabula.model.CGameInfo;
import com.bribevan.android.wordabula.model.CResult;
import com.bribevan.android.wordabula.model.CUserInfo;
import com.bribevan.android.wordabula.model.GlobalInfo;
import com.ixtevo.android.DataBaseHelper.UserInfoTable;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * The online game: the board of GlobalInfo.gameInfo, this device playing GlobalInfo.userInfo's side
 * (player1 or player2, player1 starts). A move goes to the server with SendMessageByUserNameAndID,
 * its cells in "position" and its letters in "letter" as comma-separated text ("h8,i8" with column
 * a-o and row 1-15, and "C,A"), "score" the move's score (or CBoardGame.EXCHANGED / PASSED with no
 * cells) and "playerActive" the opponent. While the opponent is to move the game is polled; a move
 * whose playerActive is this user is played on this board. The game ends by the limits, or when the
 * status is no longer "new": "abandoned" / "absenceOpponent" (the other left, this user wins) or
 * "finished" (the other side's game ended). A game ended here is set "finished", one left by Exit
 * "abandoned"; either way this user's figures go to the server.
 */
public class OnLineBoardActivity extends BoardActivity {
	public static boolean isOnline;

	/**
	 * Milliseconds between polls of the game.
	 */
	private static final int POLL = 5000;
	private final Handler poll = new Handler();
	private final Runnable ask = new Runnable() {
		@Override
		public void run() {
			// While a move is in flight, the server may still give this user the turn from the
			// opponent's last move. Taking that answer would replay it, so the poll waits.
			if (sending) {
				later();
			} else {
				askGame();
			}
		}
	};
	private CUserInfo user;
	private long id;
	/**
	 * me is this device's side (0 player1, 1 player2). best is the highest score of a turn taken
	 * here.
	 */
	private int me, best;
	// The game's status as last read from the server, and the one this device sets at the end.
	private String status = "new", endStatus;
	private boolean sending, ended;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CGameInfo gameInfo = GlobalInfo.gameInfo;
		user = GlobalInfo.userInfo;
		id = gameInfo.getId();
		// Any user who is not player2 plays player1.
		me = user.getUserName().equals(gameInfo.getPlayer2()) ? 1 : 0;
		GlobalInfo.result = new CResult();
		GlobalInfo.result.setPlayer1Name(gameInfo.getPlayer1());
		GlobalInfo.result.setPlayer2Name(gameInfo.getPlayer2());
		// Called last, because the base onCreate reads the player names from GlobalInfo.result.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean isHuman(int player) {
		return player == me;
	}

	@Override
	protected void onOpponentTurn() {
		// No CPU here: the opponent's move arrives by polling.
		later();
	}

	private void later() {
		poll.removeCallbacks(ask);
		poll.postDelayed(ask, POLL);
	}

	@Override
	protected void onMovePlayed(int player, int[] cells, char[] letters, int score) {
		// EXCHANGED and PASSED are negative, so they never raise best from 0.
		best = Math.max(best, score);
		String position = "", letter = "";
		for (int i = 0; i < cells.length; i++) {
			// For example, cell 112 gives column 112 % 15 = 7 ("h") and row 112 / 15 + 1 = 8, so
			// "h8".
			position += (i > 0 ? "," : "") + (char) ('a' + cells[i] % CBoardGame.SIZE) + (cells[i] / CBoardGame.SIZE + 1);
			letter += (i > 0 ? "," : "") + letters[i];
		}
		CGameInfo move = new CGameInfo();
		move.setId(id);
		move.setScore(score);
		move.setPosition(position);
		move.setLetter(letter);
		move.setPlayerActive(names[1 - player]);
		move.setPlayerMessage(names[player]);
		// Cleared only on success. On failure the activity closes.
		sending = true;
		try {
			new CGameInfoDao(this).SendMessageByUserNameAndID(move, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					sending = false;
					// A game that ended while the move was in flight sends its status only after
					// the move.
					if (ended) {
						sendStatus();
					}
				}

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					// The move did not reach the other player: the game cannot go on.
					poll.removeCallbacks(ask);
					startActivity(new Intent(OnLineBoardActivity.this, ErrorActivity.class));
					finish();
				}
			});
		} catch (Exception e) {
		}
	}

	private void askGame() {
		final ICGameInfoDao gameInfoDao = new CGameInfoDao(this);
		try {
			gameInfoDao.GetCGameInfoByID(id, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					try {
						if (!ended) {
							take(gameInfoDao.GetCGameInfoFromJSONObject(response).get(0));
						}
					} catch (Exception e) {
					}
					// Polling goes on while the opponent is to move. It stops once take has given
					// this user the turn or the game ended.
					if (!ended && !isHuman(game.turn)) {
						later();
					}
				}

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					// A failed poll is retried after the usual delay.
					later();
				}
			});
		} catch (Exception e) {
		}
	}

	/** Plays the opponent's move if the server gives this user the turn, then ends on a new status. */
	private void take(CGameInfo gameInfo) {
		// Only when the board still waits for the opponent, so the same move from the server is
		// never played twice.
		if (names[me].equals(gameInfo.getPlayerActive()) && !isHuman(game.turn)) {
			// An exchange or pass has no cells, and splitting "" would give one empty position.
			String[] position = gameInfo.getPosition().length() == 0 ? new String[0] : gameInfo.getPosition().split(",");
			String[] letter = gameInfo.getLetter().split(",");
			int[] cells = new int[position.length];
			char[] letters = new char[position.length];
			for (int i = 0; i < position.length; i++) {
				// For example, "h8" gives (8 - 1) * 15 + ('h' - 'a') = 112.
				cells[i] = (Integer.parseInt(position[i].substring(1)) - 1) * CBoardGame.SIZE + position[i].charAt(0) - 'a';
				letters[i] = letter[i].charAt(0);
			}
			int player = game.turn;
			if (playMove(cells, letters) < 0) {
				// An exchange or a pass (or a move this board refuses): the turn passes all the same.
				boolean exchanged = gameInfo.getScore() == CBoardGame.EXCHANGED && game.exchange();
				if (!exchanged) {
					game.pass();
				}
				afterTurn(player, exchanged ? CBoardGame.EXCHANGED : CBoardGame.PASSED);
			}
		}
		// Any status other than "new" ends the game here. ended keeps it from ending twice.
		if (!ended && !"new".equals(gameInfo.getStatus())) {
			status = gameInfo.getStatus();
			int winner = left() ? me : game.winner();
			endGame(getString(R.string.gameOver) + (winner < 0 ? "" : "\n" + names[winner] + getString(R.string.haswon)));
		}
	}

	private boolean left() {
		return status.equals("abandoned") || status.equals("absenceOpponent");
	}

	@Override
	protected void endGame(String message) {
		// A status is set only when the server still says "new"; a game ended elsewhere keeps its
		// own. This runs before the base class opens the Result screen.
		report("new".equals(status) ? "finished" : null, left() ? me : game.winner(), 0);
		super.endGame(message);
	}

	@Override
	protected void onExit() {
		if (!ended) {
			// Leaving counts as a loss and an abandonment, with the opponent as winner. It is
			// skipped after the game has already ended.
			report("abandoned", 1 - me, 1);
		}
		startActivity(new Intent(this, OnlineActivity.class));
	}

	/**
	 * Ends the game: this user's figures go to the server and to the account's local copies, and the
	 * status end (none if null) after a move still being sent.
	 */
	private void report(String end, int winner, int abandoned) {
		// Set first, so poll answers arriving later are ignored.
		ended = true;
		endStatus = end;
		poll.removeCallbacks(ask);
		user.setTotalPoint(user.getTotalPoint() + game.scores[me]);
		user.setTotalGame(user.getTotalGame() + 1);
		user.setWin(user.getWin() + (winner == me ? 1 : 0));
		user.setLoss(user.getLoss() + (winner == 1 - me ? 1 : 0));
		user.setAbandoned(user.getAbandoned() + abandoned);
		user.setMaxgamepoint(Math.max(user.getMaxgamepoint(), game.scores[me]));
		// The best move goes in minmovepoint, the field ProfileActivity shows as the best move.
		user.setMinmovepoint(Math.max(user.getMinmovepoint(), best));
		try {
			new CUserInfoDao(this).UpdateUserInfoByGameInfoAndUserName(user, new JsonHttpResponseHandler());
		} catch (Exception e) {
		}
		try {
			UserInfoTable userInfoTable = new UserInfoTable(this);
			userInfoTable.open();
			for (CUserInfo stored : userInfoTable.getAllUserInfo()) {
				// The local row with this user's id lends its DatabaseID, so the update writes
				// over that row.
				if (stored.getId() == user.getId()) {
					user.setDatabaseID(stored.getDatabaseID());
					userInfoTable.updateUserInfo(user);
				}
			}
			userInfoTable.close();
		} catch (Exception e) {
		}
		// Otherwise the move's success handler sends the status.
		if (!sending) {
			sendStatus();
		}
	}

	private void sendStatus() {
		try {
			if (endStatus != null) {
				new CGameInfoDao(this).UpdateGameInfoStatusByGameIDAndStatus(id, endStatus, new JsonHttpResponseHandler());
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		poll.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
