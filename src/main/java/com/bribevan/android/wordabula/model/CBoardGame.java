package com.bribevan.android.wordabula.model;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * The rules of a two-player game, apart from the screen: tile bag, racks, board, placement,
 * words and scores, limits, and the CPU's move search. Cells are numbered row * 15 + column
 * (a1 is 0, h8 the centre 112, o15 224); letters are upper case in the game's language.
 */
public class CBoardGame {
	/**
	 * CENTRE is 7 * 15 + 7 = 112, the cell h8.
	 */
	public static final int SIZE = 15, CENTRE = 7 * SIZE + 7, RACK = 7;
	/** Results of check, play and playBest other than a score. */
	public static final int NOT_PLACED = -1, WRONG_WORD = -2, EXCHANGED = -3, PASSED = -4;
	/** Results of end. */
	public static final int END_POINT = 1, END_TIME = 2, END_TILES = 3;

	/** Draws the tiles; a test may replace it to fix the draw. */
	public static Random random = new Random();

	private static final String[] TILES = {
			"A9 B2 C2 D4 E12 F2 G3 H2 I9 J1 K1 L4 M2 N6 O8 P2 Q1 R6 S4 T6 U4 V2 W2 X1 Y2 Z1",
			"A12 B2 C2 Ç2 D2 E8 F1 G1 Ğ1 H1 I4 İ7 J1 K7 L7 M4 N5 O3 Ö1 P1 R6 S3 Ş2 T5 U3 Ü2 V1 Y2 Z2" };
	private static final String[] VALUES = {
			"A1 B3 C3 D2 E1 F4 G2 H4 I1 J8 K5 L1 M3 N1 O1 P3 Q10 R1 S1 T1 U1 V4 W4 X8 Y4 Z10",
			"A1 B3 C4 Ç4 D3 E1 F7 G5 Ğ8 H5 I2 İ1 J10 K1 L1 M2 N1 O2 Ö7 P5 R1 S2 Ş4 T1 U2 Ü3 V7 Y3 Z4" };
	private static final String[] WORD_FILES = { "words/en.txt", "words/tr.txt" };
	/**
	 * One list per language, shared by all games of the process.
	 */
	@SuppressWarnings("unchecked")
	private static final Set<String>[] wordLists = new Set[2];

	public final Locale locale;
	public final Set<String> words;
	public final char[] board = new char[SIZE * SIZE];
	public final List<Character> bag;
	public final List<List<Character>> racks = new ArrayList<List<Character>>();
	public final int[] scores = new int[2];
	/** Whose turn it is (0 or 1), and how many turns in a row were passed. */
	public int turn, passes;
	/** Limit type as in PrefsValues (0 point, 1 time, 2 unlimited); seconds played so far. */
	public int limitType = 2, limitPoint, limitSeconds, seconds;
	/** The last move played, and the word that a WRONG_WORD result refused. */
	public int[] lastCells;
	public char[] lastLetters;
	public String badWord;
	/**
	 * Letter values indexed by char code. Letters with no entry are worth 0.
	 */
	private final int[] values = new int[0x200];

	public static class Move {
		public final int[] cells;
		public final char[] letters;
		public final int score;

		Move(int[] cells, char[] letters, int score) {
			this.cells = cells;
			this.letters = letters;
			this.score = score;
		}
	}

	/** language: 0 English, 1 Turkish; words: the word list in upper case. */
	public CBoardGame(int language, Set<String> words) {
		this.locale = new Locale(language == 1 ? "tr" : "en");
		this.words = words;
		for (String v : VALUES[language].split(" ")) {
			// First char is the letter, the rest its value, so "Q10" gives Q the value 10.
			values[v.charAt(0)] = Integer.parseInt(v.substring(1));
		}
		bag = newBag(language);
		for (int p = 0; p < 2; p++) {
			racks.add(new ArrayList<Character>());
			// Player 0 draws first.
			fill(racks.get(p));
		}
	}

	/** All the tiles of a language, in the order of its tile set. */
	public static List<Character> newBag(int language) {
		List<Character> bag = new ArrayList<Character>();
		for (String t : TILES[language].split(" ")) {
			// For example, "E12" adds twelve E tiles.
			for (int i = Integer.parseInt(t.substring(1)); i > 0; i--) {
				bag.add(t.charAt(0));
			}
		}
		return bag;
	}

	/** The word list of a language from the assets, read once per process. */
	public static synchronized Set<String> words(Context context, int language) {
		if (wordLists[language] == null) {
			Locale locale = new Locale(language == 1 ? "tr" : "en");
			Set<String> set = new HashSet<String>();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(WORD_FILES[language]), "UTF-8"));
				for (String line; (line = in.readLine()) != null;) {
					// Single letters and words longer than a line can never be laid, so they are
					// skipped.
					if (line.length() > 1 && line.length() <= SIZE) {
						// Upper-cased by the language's rules, so in Turkish "i" becomes "İ".
						set.add(line.toUpperCase(locale));
					}
				}
				in.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			wordLists[language] = set;
		}
		return wordLists[language];
	}

	public void setLimit(int type, int point, int minutes) {
		limitType = type;
		limitPoint = point;
		limitSeconds = minutes * 60;
	}

	public int value(char letter) {
		return values[letter];
	}

	private void fill(List<Character> rack) {
		while (rack.size() < RACK && !bag.isEmpty()) {
			// A random tile leaves the bag, so it cannot be drawn twice.
			rack.add(bag.remove(random.nextInt(bag.size())));
		}
	}

	/**
	 * The score of laying letters on cells, or NOT_PLACED (not in one line, a gap, the first move
	 * not 2+ letters over h8, a later move not touching) or WRONG_WORD (badWord not in the list).
	 */
	public int check(int[] cells, char[] letters) {
		int n = cells.length;
		if (n == 0) {
			return NOT_PLACED;
		}
		// Tiles are tried on a copy; board changes only in play.
		char[] b = board.clone();
		boolean row = true, col = true, centre = false, touch = false;
		int lo = cells[0], hi = cells[0];
		for (int i = 0; i < n; i++) {
			int c = cells[i];
			// A cell given twice is refused as well, since the copy already holds its first
			// letter.
			if (c < 0 || c >= b.length || b[c] != 0) {
				return NOT_PLACED;
			}
			b[c] = letters[i];
			// A single tile counts as both a row and a column.
			row &= c / SIZE == cells[0] / SIZE;
			col &= c % SIZE == cells[0] % SIZE;
			centre |= c == CENTRE;
			lo = Math.min(lo, c);
			hi = Math.max(hi, c);
			// Only tiles already on the board count as touching, not the ones laid now.
			touch |= c % SIZE > 0 && board[c - 1] != 0 || c % SIZE < SIZE - 1 && board[c + 1] != 0
					|| c >= SIZE && board[c - SIZE] != 0 || c + SIZE < b.length && board[c + SIZE] != 0;
		}
		if (!row && !col) {
			return NOT_PLACED;
		}
		// No empty cell may lie between the outermost new tiles; old tiles may fill the gaps.
		for (int c = lo; c <= hi; c += row ? 1 : SIZE) {
			if (b[c] == 0) {
				return NOT_PLACED;
			}
		}
		// First move: at least 2 tiles, one on h8. Later moves: a new tile next to an old one.
		if (board[CENTRE] == 0 ? n < 2 || !centre : !touch) {
			return NOT_PLACED;
		}
		// Every word of 2+ letters through a new tile, along and across, counted once.
		int score = 0;
		Set<Integer> seen = new HashSet<Integer>();
		for (int c : cells) {
			for (int step : new int[] { 1, SIZE }) {
				int s = c;
				while (hasNext(s, -step) && b[s - step] != 0) {
					s -= step;
				}
				StringBuilder word = new StringBuilder();
				int sum = 0;
				for (int e = s; ; e += step) {
					word.append(b[e]);
					sum += values[b[e]];
					if (!hasNext(e, step) || b[e + step] == 0) {
						break;
					}
				}
				// Keyed by start cell and direction, so a word through several new tiles is
				// counted once. A row word from 112 gets 224, a column word from 112 gets 225.
				if (word.length() > 1 && seen.add(s * 2 + (step == 1 ? 0 : 1))) {
					if (!words.contains(word.toString())) {
						badWord = word.toString();
						return WRONG_WORD;
					}
					// The score is the plain sum of letter values.
					score += sum;
				}
			}
		}
		return score;
	}

	private static boolean hasNext(int c, int step) {
		if (step == 1) {
			return c % SIZE < SIZE - 1;
		} else if (step == -1) {
			return c % SIZE > 0;
		}
		// Steps of a column move only need to stay on the board; steps of 1 must stay in the row.
		return c + step >= 0 && c + step < SIZE * SIZE;
	}

	/** Plays a move of the current player: its score, or the refusal of check (nothing changes). */
	public int play(int[] cells, char[] letters) {
		int score = check(cells, letters);
		if (score < 0) {
			return score;
		}
		List<Character> rack = racks.get(turn);
		for (int i = 0; i < cells.length; i++) {
			board[cells[i]] = letters[i];
			// The cast makes this remove one tile of that letter, not the element at an index.
			rack.remove((Character) letters[i]);
		}
		scores[turn] += score;
		fill(rack);
		// The arrays passed in are kept, not copied.
		lastCells = cells;
		lastLetters = letters;
		passes = 0;
		turn = 1 - turn;
		return score;
	}

	/** Exchanges the current player's whole rack if the bag holds 7 or more; costs the turn. */
	public boolean exchange() {
		if (bag.size() < RACK) {
			return false;
		}
		List<Character> rack = racks.get(turn);
		List<Character> old = new ArrayList<Character>(rack);
		rack.clear();
		// New tiles are drawn before the old ones go back, so the same tiles cannot be drawn
		// again.
		fill(rack);
		bag.addAll(old);
		passes = 0;
		turn = 1 - turn;
		return true;
	}

	public void pass() {
		// Once the bag is empty, two passes in a row end the game.
		passes++;
		turn = 1 - turn;
	}

	/**
	 * The CPU's turn: plays the best move of the current player's rack, else exchanges the rack,
	 * else passes. Returns the score, or EXCHANGED or PASSED.
	 */
	public int playBest() {
		Move move = bestMove();
		if (move != null) {
			return play(move.cells, move.letters);
		}
		if (exchange()) {
			return EXCHANGED;
		}
		pass();
		return PASSED;
	}

	/**
	 * The highest-scoring move of the current player's rack, or null: every word of the list
	 * that the rack and a row's or column's tiles can spell is tried at every place of that line,
	 * and check decides whether it is a move and what it scores.
	 */
	public Move bestMove() {
		int[] rack = new int[values.length];
		for (char letter : racks.get(turn)) {
			rack[letter]++;
		}
		// Rack plus board letters, a cheap first filter for the word list.
		int[] all = rack.clone();
		for (char letter : board) {
			all[letter]++;
		}
		List<String> spellable = new ArrayList<String>();
		for (String word : words) {
			if (spells(word, all)) {
				spellable.add(word);
			}
		}
		Move best = null;
		for (int line = 0; line < 2 * SIZE; line++) {
			int first = line < SIZE ? line * SIZE : line - SIZE, step = line < SIZE ? 1 : SIZE;
			int[] here = rack.clone();
			for (int i = 0; i < SIZE; i++) {
				// Empty cells add to count 0, which no word uses.
				here[board[first + i * step]]++;
			}
			for (String word : spellable) {
				if (!spells(word, here)) {
					continue;
				}
				for (int start = 0; start + word.length() <= SIZE; start++) {
					Move move = lay(word, first + start * step, step, rack);
					// Strictly greater, so on a tie the first move found stays.
					if (move != null && (best == null || move.score > best.score)) {
						best = move;
					}
				}
			}
		}
		return best;
	}

	/** Whether the letters counted in have (by letter) spell the word. */
	private static boolean spells(String word, int[] have) {
		for (int i = 0; i < word.length(); i++) {
			char letter = word.charAt(i);
			int count = 0;
			// A letter's count up to position i, checked against what is there. At the last
			// occurrence this is the word's full need.
			for (int j = 0; j <= i; j++) {
				count += word.charAt(j) == letter ? 1 : 0;
			}
			if (letter >= have.length || count > have[letter]) {
				return false;
			}
		}
		return true;
	}

	/** The word laid from cell on along step as a move of rack tiles, or null. */
	private Move lay(String word, int cell, int step, int[] rack) {
		int length = word.length(), end = cell + (length - 1) * step;
		// The word must not run into a tile just before or after it, or the laid word would be
		// longer.
		if (hasNext(cell, -step) && board[cell - step] != 0 || hasNext(end, step) && board[end + step] != 0) {
			return null;
		}
		int[] cells = new int[length];
		char[] letters = new char[length];
		int n = 0;
		boolean fits = true;
		for (int i = 0; i < length; i++) {
			int c = cell + i * step;
			char letter = word.charAt(i);
			if (board[c] == 0) {
				cells[n] = c;
				letters[n++] = letter;
				// Rack counts drop during the try and are restored below, so rack is unchanged on
				// return.
				fits &= --rack[letter] >= 0;
			} else if (board[c] != letter) {
				fits = false;
			}
		}
		for (int i = 0; i < n; i++) {
			rack[letters[i]]++;
		}
		// A word made only of board tiles is no move.
		if (!fits || n == 0) {
			return null;
		}
		cells = Arrays.copyOf(cells, n);
		letters = Arrays.copyOf(letters, n);
		// check decides placement, cross words and the score.
		int score = check(cells, letters);
		return score < 0 ? null : new Move(cells, letters, score);
	}

	/** 0 while the game goes on, else END_POINT, END_TIME or END_TILES. */
	public int end() {
		if (limitType == 0 && Math.max(scores[0], scores[1]) >= limitPoint) {
			return END_POINT;
		}
		if (limitType == 1 && seconds >= limitSeconds) {
			return END_TIME;
		}
		// After the bag runs out, the game ends when a rack is empty or after two passes in a row.
		if (bag.isEmpty() && (racks.get(0).isEmpty() || racks.get(1).isEmpty() || passes >= 2)) {
			return END_TILES;
		}
		return 0;
	}

	/** The player with the higher score, or -1 on a draw. */
	public int winner() {
		return scores[0] == scores[1] ? -1 : scores[0] > scores[1] ? 0 : 1;
	}
}
