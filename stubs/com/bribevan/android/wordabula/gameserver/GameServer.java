// Stand-in for the game server, not the real server: a small HTTP server on 127.0.0.1 (the JDK's
// com.sun.net.httpserver) answering the JSON bodies that the DAOs post through the four rest
// clients, by the body's "tag". Users, friends, random-opponent entries and games are kept in
// memory, seeded from seed.json beside this file. Replies are {"posts":[...]} holding every field
// the DAOs' parsers read, or {} where nothing is found.
// Start: mvn -q compile exec:java -Dexec.args=PORT (the app reaches it through
// RestClient.serverAddress / -Dwordabula.server); a test starts it with start(0).
package com.bribevan.android.wordabula.gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer implements HttpHandler {
	private static final List<String> PATHS = Arrays.asList("userinfo", "friendinfo", "gameinfo", "randomopponent");
	private static final String[] USER = { "id", "0", "userName", "", "userType", "USER", "emailAddress", "",
			"password", "", "totalPoint", "0", "totalFriends", "0", "totalGame", "0", "win", "0", "loss", "0",
			"abandoned", "0", "maxgamepoint", "0", "minmovepoint", "0", "ranking", "", "imageName", "",
			"facebookName", "" };
	private static final String[] FRIEND = { "id", "0", "userID", "0", "name", "", "facebookID", "", "status", "" };
	private static final String[] RANDOM = { "id", "0", "creationDate", "", "time", "", "isHold", "0",
			"userName", "", "totlaPoint", "0", "totalGame", "0", "language", "0", "moveTime", "0",
			"noofPlayer", "2", "limitType", "0", "limitPoint", "0", "limitTime", "0", "limitUnlimited", "0",
			"isRandom", "0" };
	private static final String[] GAME = { "id", "0", "status", "new", "creationDate", "", "gameNumber", "0",
			"score", "0", "position", "", "letter", "", "player1", "", "player2", "", "player3", "",
			"player4", "", "narrative", "", "playerActive", "", "playerMessage", "", "isReadyPlayer1", "0",
			"isReadyPlayer2", "0", "isReadyPlayer3", "0", "isReadyPlayer4", "0" };

	private final List<JSONObject> users = new ArrayList<JSONObject>();
	private final List<JSONObject> friends = new ArrayList<JSONObject>();
	private final List<JSONObject> randoms = new ArrayList<JSONObject>();
	private final List<JSONObject> games = new ArrayList<JSONObject>();
	private long lastId = 100;
	private HttpServer http;

	public static void main(String[] args) throws Exception {
		GameServer server = start(Integer.parseInt(args.length > 0 ? args[0] : "8080"));
		System.out.println("Game-server stand-in on http://127.0.0.1:" + server.port() + "/ (Ctrl-C stops it)");
	}

	/** Seeds a new stand-in and serves it on 127.0.0.1:port (0 picks a free port). */
	public static GameServer start(int port) throws IOException, JSONException {
		GameServer server = new GameServer();
		JSONObject seed = new JSONObject(read(GameServer.class.getResourceAsStream("seed.json")));
		server.load(seed.getJSONArray("users"), USER, server.users);
		server.load(seed.getJSONArray("friends"), FRIEND, server.friends);
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.http.createContext("/", server);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void load(JSONArray seed, String[] fields, List<JSONObject> into) throws JSONException {
		for (int i = 0; i < seed.length(); i++) {
			into.add(record(fields, seed.getJSONObject(i)));
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			if (!PATHS.contains(path)) {
				status = 404;
				reply = "{}";
			} else {
				reply = answer(new JSONObject(read(exchange.getRequestBody())));
			}
		} catch (Exception e) {
			status = 400;
			reply = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Runs one posted body; any of the four paths takes any tag, as the DAOs mix them. */
	public synchronized String answer(JSONObject body) throws JSONException {
		String tag = body.optString("tag");
		JSONObject found;
		if (tag.equals("GetUsetInfoByUserNameAndPassword")) {
			String name = body.optString("email");
			found = null;
			for (JSONObject user : users) {
				if (name.length() > 0 && (name.equals(user.getString("userName")) || name.equalsIgnoreCase(user.getString("emailAddress")))
						&& body.optString("password").equals(user.getString("password"))) {
					found = user;
				}
			}
		} else if (tag.equals("GetUserInfoByFacebookID")) {
			found = find(users, "userName", body.optString("facebookID"));
		} else if (tag.equals("CreateUserInfoByFacebookID")) {
			found = find(users, "userName", body.optString("userName"));
			if (found == null && body.optString("userName").length() > 0) {
				found = add(users, record(USER, body));
			}
		} else if (tag.equals("UpdateUserInfoByGameInfoAndUserName")) {
			found = update(find(users, "id", body.opt("id")), body, "totalPoint", "totalFriends", "totalGame",
					"win", "loss", "abandoned", "maxgamepoint", "minmovepoint");
		} else if (tag.equals("GetCFriendInfoByUserID")) {
			JSONArray posts = new JSONArray();
			for (JSONObject friend : friends) {
				if (friend.getString("userID").equals(body.optString("userID"))) {
					posts.put(friend);
				}
			}
			return posts.length() == 0 ? "{}" : new JSONObject().put("posts", posts).toString();
		} else if (tag.equals("GetCRandomOpponentByUserName")) {
			found = find(randoms, "userName", body.optString("userName"));
		} else if (tag.equals("Create")) {
			found = find(randoms, "userName", body.optString("userName"));
			if (found == null) {
				found = add(randoms, record(RANDOM, body));
			} else {
				update(found, body);
			}
		} else if (tag.equals("Modify")) {
			found = update(find(randoms, "id", body.opt("id")), body);
		} else if (tag.equals("UpdateRandomInfoByIsHoldByUserName")) {
			found = update(find(randoms, "userName", body.optString("userName")), body, "isHold");
		} else if (tag.equals("GetRandomPlayer")) {
			found = randomPlayer(body);
		} else if (tag.equals("GetGameInfoByUsername")) {
			found = null;
			for (JSONObject game : games) {
				boolean player = false;
				for (int n = 1; n <= 4; n++) {
					player |= game.getString("player" + n).equals(body.optString("userName"));
				}
				// Only the matching screens ask this; every status but "new" counts as ended.
				if (player && game.getString("status").equals("new")) {
					found = game;
				}
			}
		} else if (tag.equals("UpdateGameInfoByPlayerUserName")) {
			int type = body.optInt("type");
			found = find(games, "id", body.opt("id"));
			if (found != null && type >= 1 && type <= 4) {
				found.put("isReadyPlayer" + type, 1);
			}
		} else if (tag.equals("GetAllGameInfoByGameInfoID")) {
			found = find(games, "id", body.opt("ID"));
		} else if (tag.equals("UpdateGameInfoStatusByGameIDAndStatus")) {
			found = update(find(games, "id", body.opt("ID")), body, "status");
		} else if (tag.equals("SendMessageByUserNameAndID")) {
			found = update(find(games, "id", body.opt("id")), body, "score", "position", "letter",
					"playerActive", "playerMessage");
		} else {
			throw new JSONException("unknown tag: " + tag);
		}
		return found == null ? "{}" : new JSONObject().put("posts", new JSONArray().put(found)).toString();
	}

	/**
	 * Brings the caller's entry up to the body, then pairs it with the entry waiting longest (not
	 * held, same isRandom and language, and with isRandom 0 one of the caller's friends): the game
	 * has the waiting one as player1 and active player, the caller as player2, and both entries are
	 * held.
	 */
	private JSONObject randomPlayer(JSONObject body) throws JSONException {
		String caller = body.optString("userName");
		JSONObject mine = find(randoms, "userName", caller);
		if (mine == null) {
			mine = add(randoms, record(RANDOM, body));
		}
		update(mine, body, "time", "isHold", "totlaPoint", "totalGame", "language", "moveTime", "noofPlayer",
				"limitType", "limitPoint", "limitTime", "limitUnlimited", "isRandom");
		if (mine.getInt("isHold") != 0) {
			return null;
		}
		for (JSONObject other : randoms) {
			if (!other.getString("userName").equals(caller) && other.getInt("isHold") == 0
					&& other.getInt("isRandom") == mine.getInt("isRandom")
					&& other.getInt("language") == mine.getInt("language")
					&& (mine.getInt("isRandom") != 0 || isFriend(caller, other.getString("userName")))) {
				JSONObject game = record(GAME, new JSONObject());
				game.put("player1", other.getString("userName")).put("player2", caller);
				game.put("playerActive", other.getString("userName")).put("creationDate", body.optString("time"));
				add(games, game).put("gameNumber", game.getLong("id"));
				other.put("isHold", 1);
				mine.put("isHold", 1);
				return game;
			}
		}
		return null;
	}

	/** Whether one of the friend records of the user named userName has name or facebookID name. */
	private boolean isFriend(String userName, String name) throws JSONException {
		JSONObject user = find(users, "userName", userName);
		for (JSONObject friend : friends) {
			if (user != null && friend.getString("userID").equals(user.getString("id"))
					&& (name.equals(friend.getString("name")) || name.equals(friend.getString("facebookID")))) {
				return true;
			}
		}
		return false;
	}

	private JSONObject add(List<JSONObject> list, JSONObject record) throws JSONException {
		record.put("id", ++lastId);
		list.add(record);
		return record;
	}

	private static JSONObject find(List<JSONObject> list, String key, Object value) throws JSONException {
		JSONObject found = null;
		for (JSONObject record : list) {
			if (value != null && record.getString(key).equals(String.valueOf(value))) {
				found = record;
			}
		}
		return found;
	}

	/** A record with exactly the given fields: the source's values, else the defaults. */
	private static JSONObject record(String[] fields, JSONObject source) throws JSONException {
		JSONObject record = new JSONObject();
		for (int i = 0; i < fields.length; i += 2) {
			String value = source.has(fields[i]) ? source.getString(fields[i]) : fields[i + 1];
			record.put(fields[i], fields[i + 1].matches("\\d+") && value.matches("-?\\d+") ? (Object) Long.valueOf(value) : value);
		}
		return record;
	}

	/** Copies the named fields (all of the record's when none are named, never "id") from the body. */
	private static JSONObject update(JSONObject record, JSONObject body, String... fields) throws JSONException {
		List<String> names = new ArrayList<String>(Arrays.asList(fields));
		if (record != null && fields.length == 0) {
			for (Iterator<String> keys = record.keys(); keys.hasNext();) {
				names.add(keys.next());
			}
		}
		for (String name : names) {
			if (record != null && body.has(name) && !name.equals("id")) {
				record.put(name, body.get(name));
			}
		}
		return record;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
