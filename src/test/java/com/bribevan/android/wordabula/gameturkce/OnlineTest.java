/*
 * Exercises the online screens end to end under Robolectric, against a GameServer running inside
 * this JVM. Before each test the server starts on port 0 and RestClient.serverAddress is pointed
 * at its port. Tests that call front() send the app through a JDK HttpServer instead. It records
 * each post as its path plus JSON tag, and can replace the reply for a tag once, where "500"
 * becomes an HTTP 500, to drive failures and retries. Replies come back on other threads while the
 * screens run on the main looper, so the helpers alternate short real sleeps with idling or
 * advancing that looper. Tests write the static setup the screens read (GlobalInfo,
 * NewGameActivity, NewGameClosestActivity, Session, CBoardGame.random) directly.
 */
package com.bribevan.android.wordabula.gameturkce;

import static com.bribevan.android.wordabula.gameturkce.BoardTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribevan.android.wordabula.dao.impl.CFriendInfoDao;
import com.bribevan.android.wordabula.dao.impl.CGameInfoDao;
import com.bribevan.android.wordabula.dao.impl.CUserInfoDao;
import com.bribevan.android.wordabula.gameserver.GameServer;
import com.bribevan.android.wordabula.model.CBoardGame;
import com.bribevan.android.wordabula.model.CFriendInfo;
import com.bribevan.android.wordabula.model.CGameInfo;
import com.bribevan.android.wordabula.model.CResult;
import com.bribevan.android.wordabula.model.CUserInfo;
import com.bribevan.android.wordabula.model.GlobalInfo;
import com.bribevan.android.wordabula.restclient.RestClient;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.facebook.Session;
import com.ixtevo.android.DataBaseHelper.UserInfoTable;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The online jobs through the real screens, against the game-server stand-in in this JVM. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	/**
	 * A fresh server per test. stopServer stops it, and one test stops it and calls startServer
	 * again mid-test.
	 */
	private GameServer server;
	/**
	 * Null unless the test called front(), which stopServer checks before stopping it.
	 */
	private HttpServer front;
	/** What the app posted through the front, as "path tag". */
	private final List<String> posted = new CopyOnWriteArrayList<String>();
	/** Replies the front gives once, by tag, in place of the stand-in's; "500" fails the request. */
	private final Map<String, String> once = new ConcurrentHashMap<String, String>();

	@Before
	public void startServer() throws Exception {
		server = GameServer.start(0);
		// Port 0 is passed in and the bound port is read back through port().
		RestClient.serverAddress = "http://127.0.0.1:" + server.port() + "/";
	}

	@After
	public void stopServer() {
		server.stop();
		if (front != null) {
			front.stop(0);
		}
		// CBoardGame.random is static: a rigged draw left here would deal the next test's racks,
		// so a plain Random is put back.
		CBoardGame.random = new Random();
	}

	/** Puts a front before the stand-in that notes each post and gives the replies in once. */
	private void front() throws Exception {
		// Bound to loopback on port 0 so the system picks a free port; a backlog of 0 means the
		// system default.
		front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The root context receives every path, so /gameinfo, /randomopponent and the others all
		// pass through this handler.
		front.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			int status = 200;
			String reply = "{}";
			try {
				// A body that is not JSON, or that has no tag, throws here and is answered with
				// status 400 and an empty object.
				String tag = new JSONObject(body).getString("tag");
				// Recorded as path plus tag, for example "/randomopponent Modify". Posts the test
				// makes through ask never reach this handler.
				posted.add(exchange.getRequestURI().getPath() + " " + tag);
				// once.remove hands the canned reply to the first request with that tag and drops
				// it, so a retry of the same tag goes on to server.answer. For example, once
				// "Create" = "500" fails one Create and lets the next one through.
				reply = once.containsKey(tag) ? once.remove(tag) : server.answer(new JSONObject(body));
				// Any other reply, canned or from the server, goes out with status 200.
				status = reply.equals("500") ? 500 : 200;
			} catch (Exception e) {
				status = 400;
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			// The length is the UTF-8 byte count, not the character count, so replies holding
			// non-ASCII letters such as Turkish ones are framed by their true size.
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			// Closing the exchange ends the response, so the client's handler can run.
			exchange.close();
		});
		front.start();
		// Overrides the address set in startServer. The front passes bodies to server.answer
		// directly, not over HTTP.
		RestClient.serverAddress = "http://127.0.0.1:" + front.getAddress().getPort() + "/";
	}

	/** Lets the replies under way arrive and runs what they post, for a few seconds of clock. */
	private static void settle() throws Exception {
		// Ten rounds of a 50 ms real sleep, each followed by running the main-looper tasks already
		// due, about half a second in all.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the clock on two minutes and checks that the screen, left, opens nothing more. */
	private static void opensNothingMore(Activity left) throws Exception {
		// 120 steps of one second of clock each, two minutes in all, so the screen's poll and
		// delay timers get their turn to fire. The 20 ms sleeps let replies from network threads
		// post back in between.
		for (int i = 0; i < 120; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(20);
		}
		settle();
		// getNextStartedActivity pops queued intents, so any start since the last read, late or
		// not, fails this check.
		assertNull(shadowOf(left).getNextStartedActivity());
	}

	/** The stand-in's first post for a body, or null for {}. */
	private JSONObject ask(String body) throws Exception {
		// Goes straight to server.answer with no HTTP, so these setup and check calls never appear
		// in posted.
		JSONObject reply = new JSONObject(server.answer(new JSONObject(body)));
		// Only the first record is returned. Callers that chain getInt or getString on it expect a
		// record to exist.
		return reply.has("posts") ? reply.getJSONArray("posts").getJSONObject(0) : null;
	}

	/** A shown button with that text, in the view tree or a list's rows. */
	private static View find(View view, String text) {
		// A view that is not VISIBLE, whether INVISIBLE or GONE, is skipped along with its whole
		// subtree, so hidden buttons with the same text are not found.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// An exact, case-sensitive text match; the first match in depth-first order wins.
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
			return view;
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			// List rows are built from the adapter instead of being read as children, so rows not
			// laid out on screen are searched too.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View found = find(list.getAdapter().getView(i, null, list), text);
				if (found != null) {
					return found;
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void click(Activity activity, String text) {
		View button = find(activity.getWindow().getDecorView(), text);
		// Fails with the button text as its message when no shown button carries that text.
		assertNotNull(text, button);
		button.performClick();
	}

	private static void type(Activity activity, String user, String password) {
		((EditText) activity.findViewById(R.id.editTextUserName)).setText(user);
		((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
	}

	/** Runs the main looper a second of clock at a time while the stand-in answers. */
	private static void until(Callable<Boolean> done) throws Exception {
		// Each of up to 1500 rounds advances the clock one second, so screen timers and polls
		// fire, then checks done. With the 10 ms sleeps this allows at least 15 s of real time for
		// network replies before failing.
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			if (done.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Opens the next screen that the activity starts, as the app would, and checks its class. */
	private static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		final Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it popped, since
		// getNextStartedActivity removes it from the queue.
		until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		// Built with the started intent, so its extras reach the new screen as they would in the
		// app.
		return Robolectric.buildActivity(expected, next[0]).setup().get();
	}

	private static <T extends Activity> T go(Activity from, String button, Class<T> expected) throws Exception {
		click(from, button);
		return next(from, expected);
	}

	private static Activity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private static List<CUserInfo> stored() {
		// Reads the local account table that the login and sign-in screens write to.
		UserInfoTable table = new UserInfoTable(RuntimeEnvironment.getApplication());
		table.open();
		List<CUserInfo> users = table.getAllUserInfo();
		table.close();
		return users;
	}

	private static NewGameActivity newGame(String userName) {
		// Set before the build, so the screen finds it when it is created.
		NewGameActivity.userInfo = new CUserInfo();
		NewGameActivity.userInfo.setUserName(userName);
		return Robolectric.buildActivity(NewGameActivity.class).setup().get();
	}

	/** A second player waiting for a random opponent (isRandom 1) or friends (0), through the stand-in. */
	private void waiting(String userName, int isRandom) throws Exception {
		// Both calls go through ask, so they take no HTTP and do not appear in posted.
		ask("{tag:Create,userName:" + userName + ",isHold:0,language:0}");
		ask("{tag:GetRandomPlayer,userName:" + userName + ",isHold:0,language:0,isRandom:" + isRandom + "}");
	}

	@Test
	public void loginFromAccountStoresTheServerUserOnce() throws Exception {
		// Nested go calls: Home, then the Account button, then the Existing account row, each step
		// waiting for and building the next screen.
		Activity login = go(go(home(), "Account", AccountActivity.class), "Existing account", LoginActivity.class);
		// A wrong password: once the loading dialog is gone, no screen may have opened and nothing
		// may have been stored.
		type(login, "ayse", "wrong");
		click(login, "Add account");
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(stored().isEmpty());

		// Signs in with the email form of the login; the stored account carries the server's user
		// name, not what was typed.
		type(login, "ayse@example.com", "ayse123");
		Activity accounts = go(login, "Add account", AccountActivity.class);
		assertEquals("ayse", stored().get(0).getUserName());
		// The password is kept only as a salted hash.
		assertFalse(stored().get(0).getPassword().contains("ayse123"));
		// The new account shows in the list as a button labelled with its user name.
		assertNotNull(find(accounts.getWindow().getDecorView(), "ayse"));

		// Adding the same user again returns to the list with a toast and leaves a single stored
		// row.
		login = go(accounts, "Existing account", LoginActivity.class);
		type(login, "ayse", "ayse123");
		go(login, "Add account", AccountActivity.class);
		assertEquals("User already login", ShadowToast.getTextOfLatestToast());
		assertEquals(1, stored().size());
	}

	@Test
	public void playOnlineLogsInLoadsFriendsAndOpensNewGame() throws Exception {
		// Home, then Play online, then Login opens the sign-in form PlayOnlineActivity.
		Activity login = go(go(home(), "Play online", OnlineActivity.class), "Login", PlayOnlineActivity.class);
		// A refused sign-in is told and the screen stays; with the server down the error screen
		// shows why.
		type(login, "ayse", "wrong");
		click(login, "Login");
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
		// The typed password stays in its field after the refusal.
		assertEquals("wrong", ((EditText) login.findViewById(R.id.editTextPassword)).getText().toString());
		// With the server stopped the connection is refused, and the error screen's text says so.
		server.stop();
		Activity error = go(login, "Login", ErrorActivity.class);
		// The loading dialog is not left showing over the error screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(text(error, R.id.textViewErrorMessage), text(error, R.id.textViewErrorMessage).contains("refused"));
		// A new server on a new port, with RestClient.serverAddress pointed at it; stopServer
		// later stops this one.
		startServer();
		login = go(go(home(), "Play online", OnlineActivity.class), "Login", PlayOnlineActivity.class);
		type(login, "ayse", "ayse123");
		go(login, "Login", NewGameActivity.class);
		// A successful login fills NewGameActivity's static userInfo and friendInfolist from the
		// server.
		assertEquals("ayse", NewGameActivity.userInfo.getUserName());
		assertEquals("Elif Kaya", NewGameActivity.friendInfolist.get(1).getName());

		// Cleared so the check below sees a list loaded by the saved-account path, not the one
		// left over from the form login.
		NewGameActivity.friendInfolist = null;
		// After that login, the same Login button opens the saved-account list instead of the
		// form.
		Activity saved = go(go(home(), "Play online", OnlineActivity.class), "Login", PlayOnlineAccountListActivity.class);
		// Each saved account is a button labelled with its user name.
		go(saved, "ayse", NewGameActivity.class);
		assertEquals("mehmet", NewGameActivity.friendInfolist.get(0).getName());
	}

	@Test
	public void randomOpponentIsMatchedReadiedAndOpensTheBoard() throws Exception {
		front();
		// The waiting screen's first poll gets a reply with no game in it, and polls on.
		once.put("GetAllGameInfoByGameInfoID", "{\"posts\":[],\"message\":\"none\"}");
		waiting("mehmet", 1);
		// The joiner's game becomes GlobalInfo.gameInfo: the user already waiting is player 1 and
		// the joiner is player 2.
		NewGameWaitingActivity wait = go(newGame("ayse"), "Random opponent", NewGameWaitingActivity.class);
		CGameInfo game = GlobalInfo.gameInfo;
		assertEquals("mehmet", game.getPlayer1());
		assertEquals("ayse", game.getPlayer2());
		String byId = "{tag:GetAllGameInfoByGameInfoID,ID:" + game.getId() + "}";
		// Polled on the server until the waiting screen has marked player 2 ready; player 1 is
		// then checked to be still 0.
		until(() -> ask(byId).getInt("isReadyPlayer2") == 1);
		assertEquals(0, ask(byId).getInt("isReadyPlayer1"));

		// The test marks the other player ready (type 1) directly, and the screen's next poll then
		// opens the board.
		ask("{tag:UpdateGameInfoByPlayerUserName,userName:mehmet,type:1,id:" + game.getId() + "}");
		next(wait, OnLineBoardActivity.class);
		// CGameInfo does not override equals, so this checks that the very same instance is still
		// in GlobalInfo.gameInfo.
		assertEquals(game, GlobalInfo.gameInfo);
		assertEquals("ayse", GlobalInfo.userInfo.getUserName());

		// A new waiting screen on the same game: Cancel returns to PlayOnlineActivity, and the
		// server's record turns to status absenceOpponent.
		wait = Robolectric.buildActivity(NewGameWaitingActivity.class).setup().get();
		go(wait, "Cancel", PlayOnlineActivity.class);
		until(() -> ask(byId).getString("status").equals("absenceOpponent"));
	}

	@Test
	public void waitingScreenLeftPollsNoMoreAndDropsALateReply() throws Exception {
		waiting("mehmet", 1);
		// The joiner's match is made on the server directly, without the new-game screen.
		JSONObject game = ask("{tag:GetRandomPlayer,userName:ayse,isHold:0,language:0,isRandom:1}");
		// The DAO parses a reply object holding a posts array, so the single record is wrapped in
		// one; parsing needs no context.
		GlobalInfo.gameInfo = new CGameInfoDao(null).GetCGameInfoFromJSONObject(
				new JSONObject().put("posts", new JSONArray().put(game))).get(0);
		GlobalInfo.userInfo = new CUserInfo();
		GlobalInfo.userInfo.setUserName("ayse");
		// Started after the direct setup, so posted holds only what the waiting screen sends.
		front();
		ActivityController<NewGameWaitingActivity> left = Robolectric.buildActivity(NewGameWaitingActivity.class).setup();
		// The screen's first post has arrived before it is left.
		until(() -> posted.size() == 1);
		left.get().onBackPressed();
		// Taken through pause, stop and destroy, as the system would after Back.
		left.pause().stop().destroy();
		opensNothingMore(left.get());
		// In two minutes of clock after leaving, the screen sent nothing beyond that first ready
		// update.
		assertEquals("[/gameinfo UpdateGameInfoByPlayerUserName]", posted.toString());

		// Cancelled while its poll is under way, it opens no board when the reply comes.
		ask("{tag:UpdateGameInfoByPlayerUserName,userName:mehmet,type:1,id:" + game.getLong("id") + "}");
		// Both players are now ready. Five seconds of clock let the fresh screen's poll go out
		// before Cancel.
		NewGameWaitingActivity cancelled = Robolectric.buildActivity(NewGameWaitingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		go(cancelled, "Cancel", PlayOnlineActivity.class);
		opensNothingMore(cancelled);
		// Confirms the poll was sent, so the silence above comes after the cancel.
		assertTrue(posted.toString(), posted.contains("/gameinfo GetAllGameInfoByGameInfoID"));
	}

	@Test
	public void newGameBackStopsItsPollsAndAFailedRegistrationIsRetried() throws Exception {
		front();
		// Nobody waits: Back while it polls, and no screen opens later.
		NewGameActivity left = newGame("can");
		// No one is waiting, so the screen keeps sending GetRandomPlayer.
		click(left, "Random opponent");
		until(() -> posted.contains("/randomopponent GetRandomPlayer"));
		// Lets a reply already under way arrive before Back.
		settle();
		go(left, "Back", HomeActivity.class);
		opensNothingMore(left);

		// can, still waiting, is ayse's opponent.
		once.put("Create", "500");
		// The first Create post fails with 500, yet the flow still reaches the waiting screen.
		go(newGame("ayse"), "Random opponent", NewGameWaitingActivity.class);
		waiting("deniz", 1);
		// A new user waits, and the next Modify post fails once.
		once.put("Modify", "500");
		go(newGame("ayse"), "Random opponent", NewGameWaitingActivity.class);
		// indexOf below lastIndexOf means at least two Modify posts, so the failed one was sent
		// again.
		assertTrue(posted.toString(), posted.indexOf("/randomopponent Modify") < posted.lastIndexOf("/randomopponent Modify"));
	}

	@Test
	public void closestGameBackStopsItsPollsAndAFailedRegistrationIsRetried() throws Exception {
		front();
		// The static user the closest-game screen acts for, set before it is built.
		NewGameClosestActivity.userInfo = new CUserInfo();
		NewGameClosestActivity.userInfo.setUserName("can");
		// Matched, it waits before asking for the game: Back then, and no screen opens later.
		waiting("mehmet", 1);
		Activity left = Robolectric.buildActivity(NewGameClosestActivity.class).setup().get();
		// Start new registers the user and asks for an opponent; one is waiting here.
		click(left, "Start new");
		until(() -> posted.contains("/randomopponent GetRandomPlayer"));
		settle();
		go(left, "Back", HomeActivity.class);
		opensNothingMore(left);

		// The same static object is renamed for the second part.
		NewGameClosestActivity.userInfo.setUserName("ayse");
		waiting("deniz", 1);
		// Create fails once here, and in the next round Modify fails once. Each run still reaches
		// the waiting screen, and Modify shows up at least twice.
		once.put("Create", "500");
		go(Robolectric.buildActivity(NewGameClosestActivity.class).setup().get(), "Start new", NewGameWaitingActivity.class);
		waiting("emre", 1);
		once.put("Modify", "500");
		go(Robolectric.buildActivity(NewGameClosestActivity.class).setup().get(), "Start new", NewGameWaitingActivity.class);
		assertTrue(posted.toString(), posted.indexOf("/randomopponent Modify") < posted.lastIndexOf("/randomopponent Modify"));
	}

	@Test
	public void friendRecordRequestsGoToTheFriendServiceUnderTheirOwnTags() throws Exception {
		front();
		// A real DAO on the application context. The handlers do nothing, so only the posted paths
		// and tags are checked.
		CFriendInfoDao dao = new CFriendInfoDao(RuntimeEnvironment.getApplication());
		CFriendInfo friend = new CFriendInfo();
		friend.setId(1);
		friend.setName("mehmet");
		dao.ModifyCFriendInfo(friend, new JsonHttpResponseHandler());
		dao.GetCFriendInfoByID(1, new JsonHttpResponseHandler());
		// Both requests travel over HTTP, so the wait is for two recorded posts.
		until(() -> posted.size() == 2);
		assertTrue(posted.toString(), posted.contains("/friendinfo Modify"));
		assertTrue(posted.toString(), posted.contains("/friendinfo GetCFriendInfoByID"));
	}

	@Test
	public void playWithFriendsIsMatchedWithAFriendOnly() throws Exception {
		// Two users wait for friends (isRandom 0); the joiner's friend-only request is matched
		// with the second of them as player 1.
		waiting("deniz", 0);
		waiting("mehmet", 0);
		go(newGame("ayse"), "Play with friends", NewGameWaitingActivity.class);
		assertEquals("mehmet", GlobalInfo.gameInfo.getPlayer1());
	}

	@Test
	public void nobodyToMatchOpensClosestGameWhoseStartNewRegistersAgain() throws Exception {
		// Clears the earlier static users and any active session, so the sign-in starts from
		// nothing.
		GlobalInfo.userInfo = null;
		NewGameClosestActivity.userInfo = null;
		Session.setActiveSession(null);
		// This uid ends up as the signed-in user name, as the check below shows.
		Session.uid = "100000000000002";
		Activity online = go(home(), "Play online", OnlineActivity.class);
		// With nobody waiting, the sign-in leads on to the closest-game screen.
		next(go(online, "Login with Facebook", FacebookWaitingActivity.class), NewGameClosestActivity.class);
		// The name is quoted so the JSON parser keeps the digits a string instead of reading a
		// number; the entry is polled until its isHold is 1.
		until(() -> ask("{tag:GetCRandomOpponentByUserName,userName:'100000000000002'}").getInt("isHold") == 1);
		assertEquals("100000000000002", NewGameClosestActivity.userInfo.getUserName());

		NewGameClosestActivity.userInfo = null;
		// A user from the form login takes the same route when nobody waits.
		Activity closest = go(newGame("ayse"), "Random opponent", NewGameClosestActivity.class);
		String entry = "{tag:GetCRandomOpponentByUserName,userName:ayse}";
		until(() -> ask(entry).getInt("isHold") == 1);

		// Start new opens a fresh closest-game screen, and the entry's isHold goes back to 0.
		go(closest, "Start new", NewGameClosestActivity.class);
		assertEquals(0, ask(entry).getInt("isHold"));
	}

	@Test
	public void facebookSignInIsCreatedStoredAndMatched() throws Exception {
		Session.setActiveSession(null);
		Session.uid = "100000000000077";
		Session.name = "Deniz Yilmaz";
		// An opponent waits, so the sign-in goes through to the waiting screen.
		waiting("mehmet", 1);
		Activity online = go(home(), "Play online", OnlineActivity.class);
		click(online, "Login with Facebook");
		// Built from the intent with its controller kept, so its state can be saved in the middle
		// of the sign-in.
		ActivityController<FacebookWaitingActivity> facebook = Robolectric.buildActivity(FacebookWaitingActivity.class,
				shadowOf(online).getNextStartedActivity()).setup();
		// Its state is saved (the app goes to the background) while it signs in: no second sign-in.
		facebook.saveInstanceState(new Bundle());
		next(facebook.get(), NewGameWaitingActivity.class);

		// The server now holds a user record under the social id.
		JSONObject user = ask("{tag:GetUserInfoByFacebookID,facebookID:'100000000000077'}");
		// The display name is stored cut to its first eight characters.
		assertEquals("Deniz Yi", user.getString("facebookName"));
		assertEquals(1, stored().size());
		// The one locally stored account carries the server's user id.
		assertEquals(user.getLong("id"), stored().get(0).getId());
		assertEquals("100000000000077", GlobalInfo.userInfo.getUserName());
		// The social id also serves as the user name and as player 2 in the matched game.
		assertEquals("100000000000077", GlobalInfo.gameInfo.getPlayer2());
	}

	@Test
	public void facebookBackStopsItsPollsAndFailuresAreShownOrRetried() throws Exception {
		front();
		// Nobody waits: Back while it polls, and no screen opens later.
		Session.setActiveSession(null);
		Session.uid = "100000000000002";
		Activity left = go(go(home(), "Play online", OnlineActivity.class), "Login with Facebook", FacebookWaitingActivity.class);
		until(() -> posted.contains("/randomopponent GetRandomPlayer"));
		settle();
		left.onBackPressed();
		opensNothingMore(left);

		Session.setActiveSession(null);
		Session.uid = "100000000000088";
		Session.name = "Can Demir";
		// A failed account creation is not retried: the error screen opens.
		once.put("CreateUserInfoByFacebookID", "500");
		next(go(go(home(), "Play online", OnlineActivity.class), "Login with Facebook", FacebookWaitingActivity.class),
				ErrorActivity.class);

		// Elif, still waiting, is the opponent.
		Session.setActiveSession(null);
		// A Create that fails once is sent again, and the sign-in still reaches the waiting
		// screen.
		once.put("Create", "500");
		next(go(go(home(), "Play online", OnlineActivity.class), "Login with Facebook", FacebookWaitingActivity.class),
				NewGameWaitingActivity.class);
		assertTrue(posted.toString(), posted.indexOf("/randomopponent Create") < posted.lastIndexOf("/randomopponent Create"));
	}

	@Test
	public void resultResolvesNumericNamesThroughTheServer() throws Exception {
		// Player 1's name is all digits, so the result screen swaps it for the display name from
		// the server; the plain name stays as it is.
		GlobalInfo.result = new CResult();
		GlobalInfo.result.setPlayer1Name("100000000000002");
		GlobalInfo.result.setPlayer2Name("ayse");
		GlobalInfo.result.setPlayer1Score("120");
		GlobalInfo.result.setPlayer2Score("95");
		final Activity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
		until(() -> ((TextView) result.findViewById(R.id.textViewPlayer1)).getText().toString().equals("Elif Kaya"));
		assertEquals("ayse", ((TextView) result.findViewById(R.id.textViewPlayer2)).getText().toString());
	}

	@Test
	public void withoutNetworkTheErrorScreenOpensAndGoesHome() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shadow reports a disconnected Wi-Fi network as the active one, so the login stops at
		// the error screen, whose Back goes home.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		Activity login = go(go(home(), "Play online", OnlineActivity.class), "Login", PlayOnlineActivity.class);
		type(login, "ayse", "ayse123");
		go(go(login, "Login", ErrorActivity.class), "Back", HomeActivity.class);
	}

	/** ayse logs in and is matched with mehmet (player 1, to move first) on her online board. */
	private OnLineBoardActivity onlineBoard() throws Exception {
		// The other user waits first, so after logging in the joiner is player 2 and the waiting
		// user is player 1.
		waiting("mehmet", 1);
		Activity login = go(go(home(), "Play online", OnlineActivity.class), "Login", PlayOnlineActivity.class);
		type(login, "ayse", "ayse123");
		Activity wait = go(go(login, "Login", NewGameActivity.class), "Random opponent", NewGameWaitingActivity.class);
		// Marks the waiting user ready directly, which lets the waiting screen open the board.
		ask("{tag:UpdateGameInfoByPlayerUserName,userName:mehmet,type:1,id:" + GlobalInfo.gameInfo.getId() + "}");
		return next(wait, OnLineBoardActivity.class);
	}

	private JSONObject user(String name) throws Exception {
		// Reads a user's server record through a sign-in request and returns its first post.
		return ask("{tag:GetUsetInfoByUserNameAndPassword,email:" + name + ",password:" + name + "123}");
	}

	@Test
	public void onlineGameTakesAndSendsMovesAndEndsWithTheStats() throws Exception {
		// A point limit of 6, which the joiner's move scoring 6 below reaches.
		new PrefsValues(RuntimeEnvironment.getApplication()).setLimitType(0);
		new PrefsValues(RuntimeEnvironment.getApplication()).setpoint(6);
		// mehmet's rack here EEEEEEE, ayse's TACSEEE.
		CBoardGame.random = deal(0, "EEEEEEETACSEEE");
		OnLineBoardActivity board = onlineBoard();
		String byId = "{tag:GetAllGameInfoByGameInfoID,ID:" + GlobalInfo.gameInfo.getId() + "}";
		// The opponent's move is written on the server directly: DOG on g8 to i8 for 5, with the
		// turn handed over.
		ask("{tag:SendMessageByUserNameAndID,id:" + GlobalInfo.gameInfo.getId()
				+ ",score:5,position:'g8,h8,i8',letter:'D,O,G',playerActive:ayse,playerMessage:mehmet}");
		// The board's polls pick up the move, and the score then shows 5.
		until(() -> text(board, R.id.textViewPlayer1Score).equals("5"));
		// Three more seconds of clock for the move and its point pop-up to be shown.
		idle(3);
		// Each cell shows its letter followed by the letter's points: D2, O1 and G2, which add up
		// to the 5 sent.
		assertEquals("D2O1G2", text(board, R.id.g8) + text(board, R.id.h8) + text(board, R.id.i8));
		assertEquals("5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewPoint)).getText().toString());
		assertEquals("Active player: ayse", text(board, R.id.textViewMessageInfo));

		// T, A and C above the O on h8 spell TACO down column h, the move the server then records
		// with score 6.
		put(board, 'T', R.id.h5);
		put(board, 'A', R.id.h6);
		put(board, 'C', R.id.h7);
		board.findViewById(R.id.btnResult).performClick();
		// Reaching the limit opens the result screen with 5 for the opponent and 6 for the joiner.
		Activity result = next(board, ResultActivity.class);
		assertEquals("Point limit reached\nayse has won", text(result, R.id.textViewMessageInfo));
		assertEquals("5 6", text(result, R.id.textViewPlayer1Points) + " " + text(result, R.id.textViewPlayer2Points));
		// The game record is finished and holds the last move, with the turn passed to the other
		// user.
		until(() -> ask(byId).getString("status").equals("finished"));
		JSONObject game = ask(byId);
		assertEquals("6 h5,h6,h7 T,A,C mehmet", game.getInt("score") + " " + game.getString("position") + " "
				+ game.getString("letter") + " " + game.getString("playerActive"));
		// The server's stats for the joiner are polled until the finished game is counted, then
		// compared field by field.
		until(() -> user("ayse").getInt("totalGame") == 7);
		// The JSONObject constructor that takes names copies only those six keys for the string
		// compare.
		assertEquals("{\"totalPoint\":426,\"win\":5,\"loss\":2,\"abandoned\":0,\"maxgamepoint\":6,\"minmovepoint\":6}",
				new JSONObject(user("ayse"), new String[] { "totalPoint", "win", "loss", "abandoned", "maxgamepoint", "minmovepoint" }).toString());
		// The account stored at the sign-in gets the same figures.
		assertEquals(7, stored().get(0).getTotalGame());
		// The locally stored account gets the same total points as the server.
		assertEquals(426, stored().get(0).getTotalPoint());
	}

	@Test
	public void moveOutOfTurnRefusedAndExitEndsTheOtherBoard() throws Exception {
		OnLineBoardActivity ayse = onlineBoard();
		// It is the other player's turn, so the tile placed on h8 is gone after the submit.
		ayse.findViewById(R.id.btnContainerLayout1).performClick();
		ayse.findViewById(R.id.h8).performClick();
		ayse.findViewById(R.id.btnResult).performClick();
		assertEquals("", text(ayse, R.id.h8));

		// mehmet's board, in this same process, leaves the game.
		GlobalInfo.userInfo = new CUserInfoDao(null).GetUserInfoFromJSONObject(new JSONObject(
				server.answer(new JSONObject("{tag:GetUsetInfoByUserNameAndPassword,email:mehmet,password:mehmet123}")))).get(0);
		// A second board in this process acts for the other player through the swapped
		// GlobalInfo.userInfo, while GlobalInfo.gameInfo still names the same game.
		OnLineBoardActivity mehmet = Robolectric.buildActivity(OnLineBoardActivity.class).setup().get();
		// Back raises the close dialog, and its Exit button leads to OnlineActivity.
		mehmet.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exit").performClick();
		next(mehmet, OnlineActivity.class);
		// The remaining board learns of the exit and opens the result, and the server marks the
		// game abandoned.
		Activity result = next(ayse, ResultActivity.class);
		assertEquals("Game over\nayse has won", text(result, R.id.textViewMessageInfo));
		assertEquals("abandoned", ask("{tag:GetAllGameInfoByGameInfoID,ID:" + GlobalInfo.gameInfo.getId() + "}").getString("status"));
		// The one who stayed reaches 5 wins; the one who left shows 1 abandoned game and 4 losses.
		until(() -> user("ayse").getInt("win") == 5);
		until(() -> user("mehmet").getInt("abandoned") == 1);
		assertEquals(4, user("mehmet").getInt("loss"));
	}
}
