/*
 * Stores user records in one SQLite table and maps its rows to CUserInfo objects. A caller first
 * calls open() so the database field is set, then uses the insert, update, delete and query
 * methods, and calls close() when done. Every read goes through cursorToUserInfo, which picks
 * columns by position, so allColumns must list the columns in the order that method reads them. On
 * insert and update, passwords pass through hashPassword and become a salted PBKDF2 string;
 * passwordMatches checks a typed password against that string.
 */
package com.ixtevo.android.DataBaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.bribevan.android.wordabula.model.CUserInfo;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class UserInfoTable {
    /**
     * Null until open() runs; every data method uses this field, so calling one before open()
     * throws NullPointerException.
     */
    private SQLiteDatabase database;
    private DataBaseHelper dbHelper;
    /**
     * The order matters: cursorToUserInfo reads index 0 as id through index 15 as imageName, so
     * adding or moving a name here shifts every read.
     */
    private String[] allColumns = { COLUMN_ID,
            COLUMN_userID,
            COLUMN_userName,
            COLUMN_userType,
            COLUMN_emailAddress,
            COLUMN_password,
            COLUMN_totalPoint,
            COLUMN_totalFriends,
            COLUMN_totalGame,
            COLUMN_win,
            COLUMN_loss,
            COLUMN_abandoned,
            COLUMN_maxgamepoint,
            COLUMN_minmovepoint,
            COLUMN_ranking,
            COLUMN_imageName
    };

    public UserInfoTable(Context context) {
        dbHelper = new DataBaseHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public static final String TABLE_UserInfo = "userinfo1";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_userID  = "userID";
    public static final String COLUMN_userName = "userName";
    public static final String COLUMN_userType = "userType";
    public static final String COLUMN_emailAddress= "emailAddress";
    public static final String COLUMN_password = "password";
    public static final String COLUMN_totalPoint = "totalPoint";
    public static final String COLUMN_totalFriends= "totalFriends";
    public static final String COLUMN_totalGame = "totalGame";
    public static final String COLUMN_win = "win";
    public static final String COLUMN_loss = "loss";
    public static final String COLUMN_abandoned = "abandoned";
    public static final String COLUMN_maxgamepoint = "maxgamepoint";
    public static final String COLUMN_minmovepoint = "minmovepoint";
    public static final String COLUMN_ranking = "ranking";
    public static final String COLUMN_imageName = "imageName";




    /**
     * The id column is the autoincrement row key held by getDatabaseID, while userID stores the
     * object's getId(). "if not exists" lets this statement run again on an existing database
     * without error.
     */
    public static final String User_Table_CREATE = "create table if not exists  "+TABLE_UserInfo+"( "
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_userID +" integer , "
            + COLUMN_userName + " text, "
            + COLUMN_userType + " text, "
            + COLUMN_emailAddress + " text, "
            + COLUMN_password + " text, "
            + COLUMN_totalPoint + " integer, "
            + COLUMN_totalFriends + " integer, "
            + COLUMN_totalGame + " integer, "
            + COLUMN_win + " integer, "
            + COLUMN_loss + " integer, "
            + COLUMN_abandoned + " integer, "
            + COLUMN_maxgamepoint + " integer, "
            + COLUMN_minmovepoint + " integer, "
            + COLUMN_ranking + " text, "
            + COLUMN_imageName + " text "
            + " );";

    /**
     * Inserts one row, then queries it back by the new row id, so the result carries the generated
     * id and the stored password hash. Any exception while building, inserting or querying is
     * logged and returns null. If insert fails it returns -1; the query then matches no row,
     * moveToFirst is false and null is returned as well.
     */
    public CUserInfo createUserInfo(CUserInfo user)
    {
        Cursor cursor = null;
        try {
            ContentValues values = new ContentValues();

            values.put(COLUMN_userID, user.getId());
            values.put(COLUMN_userName, user.getUserName());
            values.put(COLUMN_userType, user.getUserType());
            values.put(COLUMN_emailAddress, user.getEmailAddress());
            // A value that is already hashed keeps its form, so a CUserInfo read back from this
            // table can be saved again without hashing the hash.
            values.put(COLUMN_password, hashPassword(user.getPassword()));
            values.put(COLUMN_totalPoint, user.getTotalPoint());
            values.put(COLUMN_totalFriends, user.getTotalFriends());
            values.put(COLUMN_totalGame, user.getTotalGame());
            values.put(COLUMN_win, user.getWin());
            values.put(COLUMN_loss, user.getLoss());
            values.put(COLUMN_abandoned, user.getAbandoned());
            values.put(COLUMN_maxgamepoint, user.getMaxgamepoint());
            values.put(COLUMN_minmovepoint, user.getMinmovepoint());
            values.put(COLUMN_ranking, user.getRanking());
            values.put(COLUMN_imageName, user.getImageName());



            long insertId = database.insert(TABLE_UserInfo, null,
                    values);

            cursor = database.query(TABLE_UserInfo,
                    allColumns, COLUMN_ID + " = " + insertId, null,
                    null, null, null);

        }
        catch (Exception e) {
            Log.w("tag", e.getMessage());
            return null;
        }

        CUserInfo newuserInfo = cursor.moveToFirst() ? cursorToUserInfo(cursor) : null;
        cursor.close();

        return newuserInfo;

    }


    /**
     * Overwrites every column of the row whose id equals getDatabaseID(), not getId(), then reads
     * that row back. The row must already exist, because with no match the reload cursor is empty
     * and cursorToUserInfo has no row to read.
     */
    public CUserInfo updateUserInfo(CUserInfo userInfo)
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_userID, userInfo.getId());
        values.put(COLUMN_userName, userInfo.getUserName());
        values.put(COLUMN_userType, userInfo.getUserType());
        values.put(COLUMN_emailAddress, userInfo.getEmailAddress());
        values.put(COLUMN_password, hashPassword(userInfo.getPassword()));
        values.put(COLUMN_totalPoint, userInfo.getTotalPoint());
        values.put(COLUMN_totalFriends, userInfo.getTotalFriends());
        values.put(COLUMN_totalGame, userInfo.getTotalGame());
        values.put(COLUMN_win, userInfo.getWin());
        values.put(COLUMN_loss, userInfo.getLoss());
        values.put(COLUMN_abandoned, userInfo.getAbandoned());
        values.put(COLUMN_maxgamepoint, userInfo.getMaxgamepoint());
        values.put(COLUMN_minmovepoint, userInfo.getMinmovepoint());
        values.put(COLUMN_ranking, userInfo.getRanking());
        values.put(COLUMN_imageName, userInfo.getImageName());


        // The id is passed as a bound ? argument, made into a String by concatenation.
        String[] args = { "" + userInfo.getDatabaseID()};
        String where = " " + COLUMN_ID + " = ?";
        database.update(TABLE_UserInfo, values,
                where, args );

        // reload the updated row by its database id
        Cursor cursor = database.query(TABLE_UserInfo,
                allColumns, COLUMN_ID + " = " + userInfo.getDatabaseID(), null,
                null, null, null);

        cursor.moveToFirst();
        CUserInfo updatedUserInfo = cursorToUserInfo(cursor);
        cursor.close();
        return updatedUserInfo;
    }


    /**
     * Deletes by the row id column; an id with no matching row deletes nothing.
     */
    public void deleteUserInfo(long id) {
        System.out.println("Comment deleted with id: " + id);
        database.delete(TABLE_UserInfo, COLUMN_ID
                + " = " + id, null);
    }

    /**
     * id is the primary key, so at most one row comes back; the loop leaves that row, or null when
     * no row matches.
     */
    public CUserInfo getUserInfoByID(long ID)
    {
        CUserInfo information = null;

        Cursor cursor = database.query(TABLE_UserInfo,
                allColumns, COLUMN_ID + " = " + ID, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            information = cursorToUserInfo(cursor);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        return information;
    }


    /**
     * LIKE with % on both sides matches a substring, so "adm" finds "admin", and a % or _ inside
     * userType also acts as a wildcard. When several rows match, the loop keeps overwriting and
     * returns the last row the cursor gives; with no match it returns null.
     */
    public CUserInfo getUserInfoByUserType(String userType)
    {
        CUserInfo information = null;

        Cursor cursor = database.query(TABLE_UserInfo,
                allColumns,  COLUMN_userType + " like ?", new String[] { "%" + userType + "%" }, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            information = cursorToUserInfo(cursor);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        return information;
    }



    /**
     * Returns every row in query order; an empty table gives an empty list, not null.
     */
    public List<CUserInfo> getAllUserInfo() {
        List<CUserInfo> informationList = new ArrayList<CUserInfo>();

        Cursor cursor = database.query(TABLE_UserInfo,
                allColumns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CUserInfo information = cursorToUserInfo(cursor);
            informationList.add(information);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return informationList;
    }



    /**
     * Marks a stored value as already hashed; both hashPassword and passwordMatches test for this
     * prefix.
     */
    private static final String PASSWORD_HASH = "pbkdf2:";

    /**
     * The form a password is stored in: "pbkdf2:", a random salt and the PBKDF2 hash of the
     * password with it, both in Base64. A password already in that form stays as it is.
     */
    public static String hashPassword(String password) {
        if (password == null || password.startsWith(PASSWORD_HASH)) {
            return password;
        }
        // A fresh 16-byte salt on each call means the same password hashed twice gives different
        // strings, so compare through passwordMatches rather than equals.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // The result is the prefix, 24 Base64 characters of salt, a colon and 44 characters of
        // hash. Base64 never contains a colon, so passwordMatches can split on it.
        return PASSWORD_HASH + Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + hashPassword(password, salt);
    }

    /** Whether password is the one that hashPassword turned into stored. */
    public static boolean passwordMatches(String password, String stored) {
        // A null stored value, or one without the prefix such as plain text, never matches.
        if (stored == null || !stored.startsWith(PASSWORD_HASH)) {
            return false;
        }
        // Once the prefix is cut, parts[0] is the salt and parts[1] is the hash; the typed
        // password is rehashed with that salt and the two Base64 strings are compared.
        String[] parts = stored.substring(PASSWORD_HASH.length()).split(":");
        return parts[1].equals(hashPassword(password, Base64.decode(parts[0], Base64.NO_WRAP)));
    }

    private static String hashPassword(String password, byte[] salt) {
        try {
            // 10000 iterations and a 256-bit key give a 32-byte hash; changing either number makes
            // every stored hash fail passwordMatches.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wraps the checked exception so callers need no throws clause; it is raised if the
            // platform lacks the algorithm.
            throw new IllegalStateException(e);
        }
    }

    private CUserInfo cursorToUserInfo(Cursor cursor) {
        CUserInfo userInfo = new CUserInfo();
        userInfo.setDatabaseID(cursor.getLong(0));
        userInfo.setId(cursor.getLong(1));
        userInfo.setUserName(cursor.getString(2));
        userInfo.setUserType(cursor.getString(3));
        userInfo.setEmailAddress(cursor.getString(4));
        // Holds the stored hash string, not the password that was typed.
        userInfo.setPassword(cursor.getString(5));
        userInfo.setTotalPoint(cursor.getInt(6));
        userInfo.setTotalFriends(cursor.getInt(7));
        userInfo.setTotalGame(cursor.getInt(8));
        userInfo.setWin(cursor.getInt(9));
        userInfo.setLoss(cursor.getInt(10));
        userInfo.setAbandoned(cursor.getInt(11));
        userInfo.setMaxgamepoint(cursor.getInt(12));
        userInfo.setMinmovepoint(cursor.getInt(13));
        userInfo.setRanking(cursor.getString(14));
        userInfo.setImageName(cursor.getString(15));
        return userInfo;
    }
}
