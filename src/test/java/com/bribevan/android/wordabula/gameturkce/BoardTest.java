/*
 * Robolectric tests of the offline boards: pass-and-play up to a point-limit result, a game
 * against the CPU, the move timer with a letter exchange and the time limit, and the word lists of
 * each language. The boards are opened from the Offline screen through BoardTestUtil, after
 * PrefsValues has been given the limit settings they read. CBoardGame.random is swapped for a
 * rigged draw from deal, so the racks are known, and tearDown puts back a plain Random because the
 * field is static and would otherwise deal the next test's racks.
 */
package com.bribevan.android.wordabula.gameturkce;

import static com.bribevan.android.wordabula.gameturkce.BoardTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribevan.android.wordabula.model.CBoardGame;
import com.bribevan.android.wordabula.shared.PrefsValues;

import java.util.Arrays;
import java.util.Random;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	/**
	 * Backed by the application context; each test writes its limit settings here before opening a
	 * board.
	 */
	private final PrefsValues prefs = new PrefsValues(RuntimeEnvironment.getApplication());

	@After
	public void tearDown() {
		CBoardGame.random = new Random();
	}

	@Test
	public void passAndPlayToTheResult() throws Exception {
		// Limit type 0 with a point limit of 10; the second move below reaches it.
		prefs.setLimitType(0);
		prefs.setpoint(10);
		// Player 1 gets CATSEEE, player 2 AXOOOOO, then player 1 three more.
		CBoardGame.random = deal(0, "CATSEEEAXOOOOOEEE");
		PasssAndPlayActivity board = openBoard(R.id.btnPassPlay);
		put(board, 'C', R.id.g8);
		put(board, 'A', R.id.h8);
		put(board, 'T', R.id.i8);
		// Submitting CAT on g8 to i8 scores 5 and hands the turn to Player2.
		board.findViewById(R.id.btnResult).performClick();
		assertEquals("5", text(board, R.id.textViewPlayer1Score));
		assertTrue(text(board, R.id.textViewMessageInfo).endsWith("Player2"));
		// A and X under the T on i8 spell TAX down column i, scoring 10, which meets the limit and
		// ends the game.
		put(board, 'A', R.id.i9);
		put(board, 'X', R.id.i10);
		board.findViewById(R.id.btnResult).performClick();

		Intent intent = shadowOf(board).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		// Built from the board's intent, so the result screen gets the scores and message the
		// board sent.
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		assertEquals("5", text(result, R.id.textViewPlayer1Points));
		assertEquals("10", text(result, R.id.textViewPlayer2Points));
		assertEquals("Point limit reached\nPlayer2 has won", text(result, R.id.textViewMessageInfo));
		// The board below takes no more moves.
		board.findViewById(R.id.btnRefresh).performClick();
		// Refresh changes nothing once the game is over, so the finished message stays.
		assertEquals("Point limit reached\nPlayer2 has won", text(board, R.id.textViewMessageInfo));
	}

	@Test
	public void playAgainstTheCpu() throws Exception {
		prefs.setLimitType(2);
		// Player 1 gets CATSEEE, the CPU DOGHRNI, then player 1 OOO.
		CBoardGame.random = deal(0, "CATSEEEDOGHRNIOOO");
		BoardActivity board = openBoard(R.id.btnPlayAgainstCPU);
		assertEquals("CPU", text(board, R.id.textViewPlayer2));
		put(board, 'C', R.id.g8);
		put(board, 'A', R.id.h8);
		put(board, 'T', R.id.i8);
		board.findViewById(R.id.btnResult).performClick();
		// After player 1's submit it is the CPU's turn, and three seconds of clock later its move
		// is done.
		assertEquals("Active player: CPU", text(board, R.id.textViewMessageInfo));
		idle(3);
		assertEquals("Active player: Player1", text(board, R.id.textViewMessageInfo));
		String score = text(board, R.id.textViewPlayer2Score);
		assertNotEquals("0", score);
		// The CPU's score is also what the latest dialog, the point pop-up, shows.
		assertEquals(score, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewPoint)).getText().toString());

		// The rack still shows player 1's tiles.
		char[] rack = new char[7];
		// Rack buttons are found by building the names btnContainerLayout1 to btnContainerLayout7.
		// CATSEEE less C, A and T leaves SEEE, and the three O drawn next give the sorted EEEOOOS.
		for (int i = 0; i < 7; i++) {
			rack[i] = text(board, board.getResources().getIdentifier("btnContainerLayout" + (i + 1), "id", board.getPackageName())).charAt(0);
		}
		Arrays.sort(rack);
		assertEquals("EEEOOOS", new String(rack));
		// Every word on the board is in the list, and the CPU's tiles join CAT.
		char[][] grid = new char[15][15];
		String lines = "";
		for (int r = 0; r < 15; r++) {
			ViewGroup row = (ViewGroup) board.findViewById(board.getResources().getIdentifier("row" + (r + 1), "id", board.getPackageName()));
			for (int c = 0; c < 15; c++) {
				String cell = ((TextView) row.getChildAt(c)).getText().toString();
				grid[r][c] = cell.isEmpty() ? ' ' : cell.charAt(0);
			}
			// Rows, then columns, are joined with spaces, so splitting on runs of spaces yields
			// every horizontal and vertical run of letters.
			lines += new String(grid[r]) + " ";
		}
		for (int c = 0; c < 15; c++) {
			for (int r = 0; r < 15; r++) {
				lines += grid[r][c];
			}
			lines += " ";
		}
		// Language 0 is the English list, as wordListsInTheirLanguage checks.
		Set<String> words = CBoardGame.words(board, 0);
		for (String word : lines.trim().split(" +")) {
			// Single letters are not words, so runs of length one pass.
			assertTrue(word, word.length() < 2 || words.contains(word));
		}
		// Each tile counts twice, once in its row and once in its column. CAT alone gives 3 + 3 =
		// 6, so more than 6 means the CPU placed at least one tile.
		assertTrue(lines.replace(" ", "").length() > 6);
		// CAT sits in grid row 7, columns 6 to 8. A CPU tile joins it if it lies at column 5 or 9
		// of that row, or directly above or below one of its letters.
		boolean joins = grid[7][5] != ' ' || grid[7][9] != ' ';
		for (int c = 6; c <= 8; c++) {
			joins |= grid[6][c] != ' ' || grid[8][c] != ' ';
		}
		assertTrue(joins);
	}

	@Test
	public void timerExchangeAndTimeLimit() throws Exception {
		// Limit type 1 with a time setting of 1 and a move time of 30. The test then runs 31 and
		// later 30 seconds of clock: the first ends player 1's move, the second ends the game.
		prefs.setLimitType(1);
		prefs.setTime(1);
		prefs.setMoveTime(30);
		PasssAndPlayActivity board = openBoard(R.id.btnPassPlay);
		// Tapping the first rack tile and then h8 places that tile on the board.
		board.findViewById(R.id.btnContainerLayout1).performClick();
		board.findViewById(R.id.h8).performClick();
		assertNotEquals("", text(board, R.id.h8));
		// When the move time runs out, the unsubmitted tile goes back and the turn passes.
		idle(31);
		assertEquals("", text(board, R.id.h8));
		assertEquals("Active player: Player2", text(board, R.id.textViewMessageInfo));

		// racks index 1 is Player2's rack, the active one when Refresh is pressed.
		String rack = board.game.racks.get(1).toString();
		// Refresh exchanges the active player's letters and passes the turn, leaving 84 tiles in
		// the bag.
		board.findViewById(R.id.btnRefresh).performClick();
		assertEquals("Player2 has exchanged letters\nActive player: Player1", text(board, R.id.textViewMessageInfo));
		assertNotEquals(rack, board.game.racks.get(1).toString());
		assertEquals("84", text(board, R.id.textViewRemainingTilesValue));
		// Nothing has ended the game yet.
		assertNull(shadowOf(board).getNextStartedActivity());
		idle(30);
		Intent intent = shadowOf(board).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Time limit reached", intent.getStringExtra("message"));
	}

	@Test
	public void wordListsInTheirLanguage() {
		// Language 0 gives the English list and language 1 the Turkish one.
		Set<String> english = CBoardGame.words(RuntimeEnvironment.getApplication(), 0);
		Set<String> turkish = CBoardGame.words(RuntimeEnvironment.getApplication(), 1);
		// Forms with an apostrophe, such as CAT'S, are left out of the English list.
		assertTrue(english.contains("CAT") && english.contains("QUIZ") && !english.contains("CAT'S"));
		assertTrue(turkish.contains("BİLGİ") && turkish.contains("KIŞ") && turkish.contains("IŞIK"));
		assertFalse(turkish.contains("BILGI") || turkish.contains("ABANA"));
	}
}
