package com.bribevan.android.wordabula.gameturkce;

import static com.bribevan.android.wordabula.gameturkce.BoardTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bribevan.android.wordabula.model.CBoardGame;
import com.bribevan.android.wordabula.shared.PrefsValues;

import java.util.Random;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	private final PrefsValues prefs = new PrefsValues(RuntimeEnvironment.getApplication());

	@After
	public void tearDown() {
		CBoardGame.random = new Random();
	}

	@Test
	public void passAndPlayToTheResult() throws Exception {
		prefs.setLimitType(0);
		prefs.setpoint(10);
		// Player 1 gets CATSEEE, player 2 AXOOOOO, then player 1 three more.
		CBoardGame.random = deal(0, "CATSEEEAXOOOOOEEE");
		PasssAndPlayActivity board = openBoard(R.id.btnPassPlay);
		put(board, 'C', R.id.g8);
		put(board, 'A', R.id.h8);
		put(board, 'T', R.id.i8);
		board.findViewById(R.id.btnResult).performClick();
		assertEquals("5", text(board, R.id.textViewPlayer1Score));
		assertTrue(text(board, R.id.textViewMessageInfo).endsWith("Player2"));
		put(board, 'A', R.id.i9);
		put(board, 'X', R.id.i10);
		board.findViewById(R.id.btnResult).performClick();

		Intent intent = shadowOf(board).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		assertEquals("5", text(result, R.id.textViewPlayer1Points));
		assertEquals("10", text(result, R.id.textViewPlayer2Points));
		assertEquals("Point limit reached\nPlayer2 has won", text(result, R.id.textViewMessageInfo));
		// The board below takes no more moves.
		board.findViewById(R.id.btnRefresh).performClick();
		assertEquals("Point limit reached\nPlayer2 has won", text(board, R.id.textViewMessageInfo));
	}

	@Test
	public void timerExchangeAndTimeLimit() throws Exception {
		prefs.setLimitType(1);
		prefs.setTime(1);
		prefs.setMoveTime(30);
		PasssAndPlayActivity board = openBoard(R.id.btnPassPlay);
		board.findViewById(R.id.btnContainerLayout1).performClick();
		board.findViewById(R.id.h8).performClick();
		assertNotEquals("", text(board, R.id.h8));
		idle(31);
		assertEquals("", text(board, R.id.h8));
		assertEquals("Active player: Player2", text(board, R.id.textViewMessageInfo));

		String rack = board.game.racks.get(1).toString();
		board.findViewById(R.id.btnRefresh).performClick();
		assertEquals("Player2 has exchanged letters\nActive player: Player1", text(board, R.id.textViewMessageInfo));
		assertNotEquals(rack, board.game.racks.get(1).toString());
		assertEquals("84", text(board, R.id.textViewRemainingTilesValue));
		assertNull(shadowOf(board).getNextStartedActivity());
		idle(30);
		Intent intent = shadowOf(board).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Time limit reached", intent.getStringExtra("message"));
	}

	@Test
	public void wordListsInTheirLanguage() {
		Set<String> english = CBoardGame.words(RuntimeEnvironment.getApplication(), 0);
		Set<String> turkish = CBoardGame.words(RuntimeEnvironment.getApplication(), 1);
		assertTrue(english.contains("CAT") && english.contains("QUIZ") && !english.contains("CAT'S"));
		assertTrue(turkish.contains("BİLGİ") && turkish.contains("KIŞ") && turkish.contains("IŞIK"));
		assertFalse(turkish.contains("BILGI") || turkish.contains("ABANA"));
	}
}
