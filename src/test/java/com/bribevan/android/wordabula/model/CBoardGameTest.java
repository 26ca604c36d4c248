/*
 * Checks CBoardGame's rules through its fields and methods: which placements are refused, scoring
 * of every word a move forms, exchange, passing, the end conditions and the best-move search. A
 * move lists cell indices on a 225-cell board, 15 per row, with letters in the same order; each
 * game uses a fixed word set, so results depend only on those words.
 */
package com.bribevan.android.wordabula.model;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

import org.junit.Test;

public class CBoardGameTest {

	/**
	 * One cell right is +1 and one cell down is +15, so H8 + 15 is directly under the centre.
	 */
	private static final int H8 = CBoardGame.CENTRE;

	static CBoardGame game(String... words) {
		return new CBoardGame(0, new HashSet<String>(Arrays.asList(words)));
	}

	static int play(CBoardGame game, String letters, int... cells) {
		// letters[i] is placed on cells[i], so both must have the same length.
		return game.play(cells, letters.toCharArray());
	}

	@Test
	public void refusedMovesChangeNothing() {
		CBoardGame game = game("CAT", "AT", "CATS");
		String rack = game.racks.get(0).toString();
		// Refused in turn: a single tile, a first word off the centre, tiles not in one line (+16
		// is down and right), and a gap at H8 + 1; TAC is placed well but is not a word.
		assertEquals(CBoardGame.NOT_PLACED, play(game, "A", H8));
		assertEquals(CBoardGame.NOT_PLACED, play(game, "AT", H8 - 16, H8 - 15));
		assertEquals(CBoardGame.NOT_PLACED, play(game, "AT", H8, H8 + 16));
		assertEquals(CBoardGame.NOT_PLACED, play(game, "CAT", H8 - 1, H8, H8 + 2));
		assertEquals(CBoardGame.WRONG_WORD, play(game, "TAC", H8 - 1, H8, H8 + 1));
		assertEquals("TAC", game.badWord);
		// After the refusals the turn, the rack and all 225 cells are unchanged.
		assertEquals(0, game.turn);
		assertEquals(rack, game.racks.get(0).toString());
		assertEquals(new String(new char[225]), new String(game.board));

		// Cells may come in any order: C, T, A on H8 - 1, H8 + 1, H8 still spell CAT for 5.
		assertEquals(5, play(game, "CTA", H8 - 1, H8 + 1, H8));
		assertEquals(CBoardGame.NOT_PLACED, play(game, "AT", H8 + 30, H8 + 31));
		// In a column, touching, but with an empty gap.
		assertEquals(CBoardGame.NOT_PLACED, play(game, "AT", H8 + 14, H8 + 44));
		// T under the A forms AT down for 2.
		assertEquals(2, play(game, "T", H8 + 15));
	}

	@Test
	public void movesScoreEveryWordTheyForm() {
		CBoardGame game = game("CAT", "CO", "AN", "ON", "OX", "ONE", "TE");
		play(game, "CAT", H8 - 1, H8, H8 + 1);
		// OX under CA: its cross word AX is not a word.
		assertEquals(CBoardGame.WRONG_WORD, play(game, "OX", H8 + 14, H8 + 15));
		assertEquals("AX", game.badWord);
		// ON under CA forms ON, CO and AN: 2 + 4 + 2.
		assertEquals(8, play(game, "ON", H8 + 14, H8 + 15));
		// One E forms ONE and TE: 3 + 2.
		assertEquals(5, play(game, "E", H8 + 16));
		// Player 0 has CAT 5 plus E 5, and player 1 has ON 8; the refused OX left the turn with
		// player 1.
		assertEquals(10, game.scores[0]);
		assertEquals(8, game.scores[1]);
	}

	@Test
	public void exchangeAndEnds() {
		// A seeded Random makes the drawn and exchanged tiles the same on every run.
		CBoardGame.random = new Random(1);
		CBoardGame game = game("CAT");
		game.setLimit(0, 5, 0);
		String rack = game.racks.get(0).toString();
		// The exchange ends the turn and leaves 84 tiles in the bag.
		assertTrue(game.exchange());
		assertEquals(84, game.bag.size());
		assertEquals(1, game.turn);
		assertNotEquals(rack, game.racks.get(0).toString());
		game.bag.subList(6, 84).clear();
		// With 6 tiles left in the bag the exchange is refused and the turn stays.
		assertFalse(game.exchange());
		assertEquals(1, game.turn);

		game.bag.clear();
		assertEquals(0, game.end());
		game.pass();
		// With an empty bag one pass does not end the game, the second does.
		assertEquals(0, game.end());
		game.pass();
		assertEquals(CBoardGame.END_TILES, game.end());
		game.passes = 0;
		game.racks.get(1).clear();
		// An empty rack with an empty bag also ends the game on tiles.
		assertEquals(CBoardGame.END_TILES, game.end());
		game.racks.get(1).add('A');
		game.scores[1] = 5;
		// A score of 5 matches the 5 given to setLimit and ends on points, with player 1 as
		// winner.
		assertEquals(CBoardGame.END_POINT, game.end());
		assertEquals(1, game.winner());
		game.setLimit(1, 0, 1);
		game.seconds = 59;
		// Under the second limit 59 seconds do not end the game and 60 do.
		assertEquals(0, game.end());
		game.seconds = 60;
		assertEquals(CBoardGame.END_TIME, game.end());
	}

	@Test
	public void cpuPlaysTheBestMoveElseExchangesOrPasses() {
		CBoardGame game = game("CAT", "CATS", "SCAT", "ZA", "AX", "ZAX", "TAX");
		play(game, "CAT", H8 - 1, H8, H8 + 1);
		game.racks.get(1).clear();
		game.racks.get(1).addAll(Arrays.asList('Q', 'S', 'A', 'X', 'Q', 'Z', 'Q'));
		// Open moves: CATS or SCAT 6, AX 9, TAX 10, ZA 11, ZAX across the board's A 19.
		assertEquals(19, game.playBest());
		// ZAX runs down through the board's A, so Z goes above the centre and X below it.
		assertEquals('Z', game.board[H8 - 15]);
		assertEquals('X', game.board[H8 + 15]);
		assertEquals(19, game.scores[1]);

		game.racks.get(0).clear();
		game.racks.get(0).addAll(Arrays.asList('Q', 'Q', 'Q', 'V', 'V', 'W', 'W'));
		int bag = game.bag.size();
		// No word fits the rack, so the tiles are exchanged: the bag keeps its size, the turn
		// moves on and passes stay 0.
		assertEquals(CBoardGame.EXCHANGED, game.playBest());
		assertEquals(1, game.turn);
		assertEquals(bag, game.bag.size());
		assertNotEquals("[Q, Q, Q, V, V, W, W]", game.racks.get(0).toString());
		assertEquals(0, game.passes);
		game.turn = 0;
		game.bag.subList(3, bag).clear();
		game.racks.get(0).clear();
		game.racks.get(0).addAll(Arrays.asList('Q', 'Q', 'Q', 'V', 'V', 'W', 'W'));
		// With only 3 tiles in the bag no exchange is possible, so the move is a pass and the bag
		// is untouched.
		assertEquals(CBoardGame.PASSED, game.playBest());
		assertEquals(1, game.passes);
		assertEquals(3, game.bag.size());
	}
}
