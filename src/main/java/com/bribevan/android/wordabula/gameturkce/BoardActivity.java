/*
 * Runs the two-player word game screen over a CBoardGame. The 15×15 grid and the seven rack slots
 * are bound to views, and taps build a tentative move in slotCell that the Result button hands to
 * CBoardGame.play. Every turn ends in afterTurn, which redraws, shows the score popup and checks
 * end(); it then either opens the result screen or calls startTurn, which reloads the rack and
 * hands turns not played by hand to onOpponentTurn. One Handler drives the one-second tick (game
 * time and the per-move countdown), the delayed CPU move and the popup dismissals. Subclasses
 * change who plays by hand and react to turns through isHuman, onOpponentTurn, onMovePlayed,
 * playMove and onExit.
 */
package com.bribevan.android.wordabula.gameturkce;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bribevan.android.wordabula.model.CBoardGame;
import com.bribevan.android.wordabula.model.GlobalInfo;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.util.Utility;

import java.util.List;
import java.util.Locale;

/**
 * The game board: player 1 plays by hand against the CPU. Which players play by hand on this
 * device is decided by isHuman, and onOpponentTurn is called when the turn passes to one who does
 * not (here it starts the CPU's move). The rules live in CBoardGame.
 */
public class BoardActivity extends Activity implements View.OnClickListener {

	/**
	 * View ids of the board rows, top to bottom; InitUI takes each row's children in order as its
	 * columns.
	 */
	private static final int[] ROWS = { R.id.row1, R.id.row2, R.id.row3, R.id.row4, R.id.row5,
			R.id.row6, R.id.row7, R.id.row8, R.id.row9, R.id.row10, R.id.row11, R.id.row12,
			R.id.row13, R.id.row14, R.id.row15 };
	private static final int[] RACK = { R.id.btnContainerLayout1, R.id.btnContainerLayout2,
			R.id.btnContainerLayout3, R.id.btnContainerLayout4, R.id.btnContainerLayout5,
			R.id.btnContainerLayout6, R.id.btnContainerLayout7 };
	// Placeholder colours: empty cell (the centre a little darker), placed tile, tile placed this
	// turn, selected rack tile.
	private static final int EMPTY = 0xFFE8DCC0, CENTRE = 0xFFC8B890, TILE = 0xFFF5C542,
			NEW = 0xFF7CC576, SELECTED = 0xFF6FA8E8;

	/**
	 * Rules state; changed here through setLimit, play, playBest, exchange, pass and the seconds
	 * counter.
	 */
	protected CBoardGame game;
	/**
	 * Indexed by player number, like game.turn and game.scores.
	 */
	protected String[] names;
	private PrefsValues m_PrefsValues;
	Locale mLocale;
	private Typeface harlowFont;
	/**
	 * Indexed like CBoardGame cells, row * SIZE + column.
	 */
	private final TextView[] cells = new TextView[CBoardGame.SIZE * CBoardGame.SIZE];
	private final Button[] rackButtons = new Button[CBoardGame.RACK];
	private TextView textViewPlayer1, textViewPlayer2, textViewPlayer1Score, textViewPlayer2Score,
			textViewMessageInfo, textViewCountDown, textViewLimitValue, textViewRemainingTilesValue;
	private Button btnCancel, btnResult, btnRefresh, btnPause, btnSound;
	// The rack on screen (whose, letter per slot) and where each slot's tile lies this turn (-1:
	// in the rack).
	private int shown;
	/**
	 * 0 marks an empty slot when the rack holds fewer than seven tiles.
	 */
	private final char[] slotLetter = new char[CBoardGame.RACK];
	/**
	 * A tentative placement; game.board is not written until play accepts the move.
	 */
	private final int[] slotCell = new int[CBoardGame.RACK];
	/**
	 * Rack slot waiting for a cell tap, or -1.
	 */
	private int selected = -1;
	/**
	 * Seconds left for the hand player's move; at 0 the turn is passed for them.
	 */
	private int countDown;
	private boolean paused, over;
	/**
	 * Runs the tick, the CPU move and popup dismissals on the activity's thread, between click
	 * callbacks.
	 */
	private final Handler handler = new Handler();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			onTick();
		}
	};
	private final Runnable cpu = new Runnable() {
		@Override
		public void run() {
			// Checked again when the move runs, since pause, game end or a turn change may come
			// during the delay.
			if (over || paused || isHuman(game.turn)) {
				return;
			}
			int player = game.turn;
			int result = game.playBest();
			// An exchange or pass is negative and lays no tiles, so empty arrays are sent instead
			// of the previous move's lastCells.
			onMovePlayed(player, result >= 0 ? game.lastCells : new int[0], result >= 0 ? game.lastLetters : new char[0], result);
			afterTurn(player, result);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_PrefsValues = new PrefsValues(this);
		// The locale is applied before setContentView so the layout's strings load in the chosen
		// language.
		if (m_PrefsValues.getLanguage() == 0) {
			mLocale = new Locale(Utility.LOCALE_ENGLISH);
		} else if (m_PrefsValues.getLanguage() == 1) {
			mLocale = new Locale(Utility.LOCALE_TURKISH);
		}
		Locale.setDefault(mLocale);
		Configuration config = new Configuration();
		config.locale = mLocale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.activity_board);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		InitUI();

		int language = m_PrefsValues.getLanguage();
		// The word list is read once per process and shared; the constructor deals both racks.
		game = new CBoardGame(language, CBoardGame.words(this, language));
		game.setLimit(m_PrefsValues.getLimitType(), m_PrefsValues.getPoint(), m_PrefsValues.getTime());
		// GlobalInfo.result must already hold both names.
		names = new String[] { GlobalInfo.result.getPlayer1Name(), GlobalInfo.result.getPlayer2Name() };
		textViewPlayer1.setText(names[0]);
		textViewPlayer2.setText(names[1]);
		message(getString(R.string.game_started) + "\n" + getString(R.string.activeplayeris) + names[game.turn]);
		// The rack shown at start; startTurn replaces it with the player to move whenever that
		// player plays by hand.
		shown = isHuman(0) ? 0 : 1;
		startTurn();
		handler.postDelayed(tick, 1000);
	}

	private void InitUI() {
		harlowFont = Typeface.createFromAsset(getAssets(), "fonts/Harlow_Solid_Italic_Italic.ttf");
		textViewPlayer1 = (TextView) findViewById(R.id.textViewPlayer1);
		textViewPlayer2 = (TextView) findViewById(R.id.textViewPlayer2);
		textViewPlayer1Score = (TextView) findViewById(R.id.textViewPlayer1Score);
		textViewPlayer2Score = (TextView) findViewById(R.id.textViewPlayer2Score);
		textViewPlayer1.setTypeface(harlowFont);
		textViewPlayer2.setTypeface(harlowFont);
		textViewMessageInfo = (TextView) findViewById(R.id.textViewMessageInfo);
		textViewCountDown = (TextView) findViewById(R.id.textViewCountDown);
		textViewLimitValue = (TextView) findViewById(R.id.textViewLimitValue);
		textViewRemainingTilesValue = (TextView) findViewById(R.id.textViewRemainingTilesValue);

		for (int r = 0; r < CBoardGame.SIZE; r++) {
			ViewGroup row = (ViewGroup) findViewById(ROWS[r]);
			for (int c = 0; c < CBoardGame.SIZE; c++) {
				// For example, r = 7 and c = 7 give 7 * 15 + 7 = 112, the centre cell.
				cells[r * CBoardGame.SIZE + c] = (TextView) row.getChildAt(c);
				cells[r * CBoardGame.SIZE + c].setOnClickListener(this);
			}
		}
		for (int i = 0; i < RACK.length; i++) {
			rackButtons[i] = (Button) findViewById(RACK[i]);
			rackButtons[i].setOnClickListener(this);
		}
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		btnResult = (Button) findViewById(R.id.btnResult);
		btnResult.setOnClickListener(this);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(this);
		btnPause = (Button) findViewById(R.id.btnPause);
		btnPause.setOnClickListener(this);
		btnSound = (Button) findViewById(R.id.btnSound);
		btnSound.setOnClickListener(this);
		btnSound.setBackgroundResource(m_PrefsValues.getSound() == 1 ? R.drawable.sound : R.drawable.sound1);
	}

	/** Whether the player moves by hand on this device. */
	protected boolean isHuman(int player) {
		return player == 0;
	}

	/** Called when the turn passes to a player who does not move on this device, and on Resume. */
	protected void onOpponentTurn() {
		// Removing first keeps a single pending CPU move when this is called again on resume.
		handler.removeCallbacks(cpu);
		handler.postDelayed(cpu, 1000);
	}

	/**
	 * Called after a turn taken on this device: a move (its cells, letters and score), or an
	 * exchange or pass (no cells, score CBoardGame.EXCHANGED or PASSED).
	 */
	protected void onMovePlayed(int player, int[] cells, char[] letters, int score) {
	}

	/**
	 * Places and scores a move of the player whose turn it is (e.g. an opponent's), shows it and
	 * passes the turn; returns its score, or CBoardGame.NOT_PLACED / WRONG_WORD and nothing changes.
	 */
	protected int playMove(int[] cells, char[] letters) {
		int player = game.turn;
		// A refused move returns a negative code and changes nothing, so the turn is not passed.
		int score = game.play(cells, letters);
		if (score >= 0) {
			afterTurn(player, score);
		}
		return score;
	}

	/** Ends the game: the scores go to GlobalInfo.result and the Result screen shows the message. */
	protected void endGame(String message) {
		over = true;
		// Stops the tick so no further forced pass or second end can follow.
		handler.removeCallbacks(tick);
		// Drops tentative tiles so the final board shows only played ones.
		takeBack();
		render();
		message(message);
		GlobalInfo.result.setPlayer1Score(String.valueOf(game.scores[0]));
		GlobalInfo.result.setPlayer2Score(String.valueOf(game.scores[1]));
		Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtra("message", message);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Sound toggles even when the game is over, paused or not this player's turn, so it comes
		// before that guard.
		if (v == btnSound) {
			m_PrefsValues.setSound(m_PrefsValues.getSound() == 1 ? 0 : 1);
			btnSound.setBackgroundResource(m_PrefsValues.getSound() == 1 ? R.drawable.sound : R.drawable.sound1);
			return;
		}
		if (over || paused || !isHuman(game.turn)) {
			return;
		}
		if (v == btnPause) {
			pause();
		} else if (v == btnCancel) {
			takeBack();
		} else if (v == btnResult) {
			onClickResult();
		} else if (v == btnRefresh) {
			// The player is read before exchange flips the turn. Tentative tiles go back first
			// because the whole rack is swapped. With fewer than seven tiles in the bag nothing
			// happens and the turn stays.
			int player = game.turn;
			takeBack();
			if (game.exchange()) {
				onMovePlayed(player, new int[0], new char[0], CBoardGame.EXCHANGED);
				afterTurn(player, CBoardGame.EXCHANGED);
			}
		}
		for (int i = 0; i < rackButtons.length; i++) {
			if (v == rackButtons[i]) {
				// Tapping the selected slot again deselects it.
				selected = selected == i ? -1 : i;
			}
		}
		for (int c = 0; c < cells.length; c++) {
			if (v == cells[c]) {
				onClickCell(c);
			}
		}
		// Redraws after every accepted tap, including ones that changed nothing.
		render();
	}

	private void onClickCell(int c) {
		// A tap on a tentative tile returns it to its slot; the return keeps the same tap from
		// also placing the selected tile there.
		for (int i = 0; i < slotCell.length; i++) {
			if (slotCell[i] == c) {
				slotCell[i] = -1;
				return;
			}
		}
		// Only an empty board cell takes the selected tile.
		if (selected >= 0 && game.board[c] == 0) {
			slotCell[selected] = c;
			selected = -1;
		}
	}

	private void onClickResult() {
		// Counts placed slots. For example, slotCell {112, -1, 113, …} gives n = 2 and a move of
		// cells [112, 113] in slot order.
		int n = 0;
		for (int cell : slotCell) {
			n += cell >= 0 ? 1 : 0;
		}
		int[] moveCells = new int[n];
		char[] moveLetters = new char[n];
		n = 0;
		for (int i = 0; i < slotCell.length; i++) {
			if (slotCell[i] >= 0) {
				moveCells[n] = slotCell[i];
				moveLetters[n++] = slotLetter[i];
			}
		}
		int player = game.turn;
		// On refusal the tentative tiles stay where they are for the player to correct.
		int score = game.play(moveCells, moveLetters);
		if (score == CBoardGame.NOT_PLACED) {
			message(getString(R.string.failedtoplacetile));
		} else if (score == CBoardGame.WRONG_WORD) {
			// badWord is the first formed word that is not in the list.
			message(getString(R.string.wrongspelling) + game.badWord);
		} else {
			// onMovePlayed runs before afterTurn, so a subclass has started sending the move
			// before endGame can report the game's end.
			onMovePlayed(player, moveCells, moveLetters, score);
			afterTurn(player, score);
		}
	}

	/** Shows a turn just taken, then ends the game or starts the next turn. */
	protected void afterTurn(int player, int result) {
		// Drawn first so the move's tiles are on screen when the popup is placed.
		render();
		if (result >= 0) {
			int[] xy = new int[2];
			// The popup sits on the last cell of the move as set by play; for cells [112, 113] it
			// is 113. It is dismissed after two seconds.
			cells[game.lastCells[game.lastCells.length - 1]].getLocationOnScreen(xy);
			final PointPopUpDialog popup = new PointPopUpDialog.Builder(this, String.valueOf(result), xy[0], xy[1]).create();
			popup.show();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					popup.dismiss();
				}
			}, 2000);
		}
		// Checked after every turn; a nonzero result is END_POINT, END_TIME or END_TILES.
		if (game.end() != 0) {
			endGame(endMessage(game.end()));
			return;
		}
		// Only an exchange is announced; after a pass or a move the text names just the next
		// player.
		String text = result == CBoardGame.EXCHANGED ? names[player] + getString(R.string.hasexchangedletter) + "\n" : "";
		message(text + getString(R.string.activeplayeris) + names[game.turn]);
		startTurn();
	}

	private String endMessage(int end) {
		// END_TILES, and any other code, falls to the last choice.
		String text = getString(end == CBoardGame.END_POINT ? R.string.pointlimitexceeded
				: end == CBoardGame.END_TIME ? R.string.timelimitexceeded : R.string.tileslimitexceeded);
		// winner() is -1 on a draw, so no winner line is added.
		return game.winner() < 0 ? text : text + "\n" + names[game.winner()] + getString(R.string.haswon);
	}

	private void startTurn() {
		// Reset every turn, but decremented only on hand turns.
		countDown = m_PrefsValues.getMoveTime();
		// During a CPU turn, shown keeps the last hand player's rack on screen.
		if (isHuman(game.turn)) {
			shown = game.turn;
		}
		List<Character> rack = game.racks.get(shown);
		for (int i = 0; i < slotLetter.length; i++) {
			// Slots past the rack's size get 0 and are hidden by render.
			slotLetter[i] = i < rack.size() ? rack.get(i) : 0;
			slotCell[i] = -1;
		}
		selected = -1;
		render();
		if (!isHuman(game.turn)) {
			onOpponentTurn();
		}
	}

	private void onTick() {
		// Game time advances every tick, including CPU turns; it stops while paused because the
		// tick is removed.
		game.seconds++;
		// A forced pass goes through afterTurn and may end the game. The time limit is checked in
		// the other branch, so it can end the game between turns: with 10 minutes, limitSeconds is
		// 600 and end() gives END_TIME once seconds reaches 600.
		if (isHuman(game.turn) && --countDown <= 0) {
			int player = game.turn;
			takeBack();
			game.pass();
			onMovePlayed(player, new int[0], new char[0], CBoardGame.PASSED);
			afterTurn(player, CBoardGame.PASSED);
		} else if (game.end() != 0) {
			endGame(endMessage(game.end()));
		}
		// endGame sets over in either branch, which stops the rescheduling.
		if (!over) {
			render();
			handler.postDelayed(tick, 1000);
		}
	}

	private void pause() {
		// The tick stops; the CPU runnable returns early while paused.
		paused = true;
		handler.removeCallbacks(tick);
		PauseDialog dialog = new PauseDialog(this, new PauseDialog.OnClickResultListener() {
			@Override
			public void onClickDetails(int result) {
				// Any dialog result resumes. The CPU move is posted again because one that ran
				// during the pause returned without playing.
				paused = false;
				handler.postDelayed(tick, 1000);
				if (!isHuman(game.turn)) {
					onOpponentTurn();
				}
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new CloseGameDialog(this, new CloseGameDialog.OnClickResultListener() {
				@Override
				public void onClickDetails(int result) {
					// 1 confirms the exit; all posts are cleared so no tick or CPU move runs after
					// finish.
					if (result == 1) {
						over = true;
						handler.removeCallbacksAndMessages(null);
						onExit();
						finish();
					}
				}
			}).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Exit in the close dialog: leaves the game for the menu it came from. */
	protected void onExit() {
		startActivity(new Intent(this, OfflineActivity.class));
	}

	@Override
	protected void onDestroy() {
		// Pending ticks, CPU moves and popup dismissals would otherwise still run after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void takeBack() {
		// The board is untouched; only tentative placements and the selection are cleared.
		for (int i = 0; i < slotCell.length; i++) {
			slotCell[i] = -1;
		}
		selected = -1;
	}

	private void message(String text) {
		textViewMessageInfo.setText(text);
	}

	private CharSequence tile(char letter) {
		// The letter followed by its value at 55% size. For example, English K, worth 5, shows as
		// "K5".
		SpannableString text = new SpannableString(letter + String.valueOf(game.value(letter)));
		text.setSpan(new RelativeSizeSpan(0.55f), 1, text.length(), 0);
		return text;
	}

	private void render() {
		// The board is drawn first, then tentative tiles are overlaid in NEW.
		for (int c = 0; c < cells.length; c++) {
			char letter = game.board[c];
			cells[c].setText(letter == 0 ? "" : tile(letter));
			cells[c].setBackgroundColor(letter != 0 ? TILE : c == CBoardGame.CENTRE ? CENTRE : EMPTY);
		}
		for (int i = 0; i < rackButtons.length; i++) {
			if (slotCell[i] >= 0) {
				cells[slotCell[i]].setText(tile(slotLetter[i]));
				cells[slotCell[i]].setBackgroundColor(NEW);
			}
			// A slot is hidden when it is empty or its tile is on the board.
			rackButtons[i].setVisibility(slotLetter[i] == 0 || slotCell[i] >= 0 ? View.INVISIBLE : View.VISIBLE);
			rackButtons[i].setText(slotLetter[i] == 0 ? "" : tile(slotLetter[i]));
			rackButtons[i].setBackgroundColor(selected == i ? SELECTED : TILE);
		}
		textViewPlayer1Score.setText(String.valueOf(game.scores[0]));
		textViewPlayer2Score.setText(String.valueOf(game.scores[1]));
		// Blank during turns not played by hand.
		textViewCountDown.setText(isHuman(game.turn) ? String.valueOf(countDown) : "");
		textViewRemainingTilesValue.setText(String.valueOf(game.bag.size()));
		// Limit type 0 shows the point target, 1 the time left, and any other value ∞.
		if (game.limitType == 0) {
			textViewLimitValue.setText(String.valueOf(game.limitPoint));
		} else if (game.limitType == 1) {
			// Clamped at 0. For example, 600 − 75 = 525 seconds shows as "8:45".
			int left = Math.max(0, game.limitSeconds - game.seconds);
			textViewLimitValue.setText(String.format(Locale.US, "%d:%02d", left / 60, left % 60));
		} else {
			textViewLimitValue.setText("\u221E");
		}
	}
}
