/*
 * Robolectric tests of the local account screens. Accounts are written into UserInfoTable
 * directly. AccountActivity's list is then driven by building row views from its adapter and
 * clicking buttons inside them, and each started intent is checked for its target before that
 * activity is built from it. Stored accounts come before the fixed rows: with none stored, row 0
 * opens LoginActivity and row 1 opens NewAccountActivity.
 */
package com.bribevan.android.wordabula.gameturkce;

import static com.bribevan.android.wordabula.gameturkce.StartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bribevan.android.wordabula.model.CUserInfo;
import com.ixtevo.android.DataBaseHelper.UserInfoTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Local accounts: the list, Profile, Remove account, New account and Existing account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** Clicks a button of a row of the account list and returns the activity it starts. */
	private static Activity clickRow(Activity accounts, int position, int buttonId, Class<? extends Activity> expected) {
		// The row is built fresh through getView with no recycled view, so it need not be laid out
		// on screen.
		ListView list = accounts.findViewById(R.id.listViewAccount);
		View row = list.getAdapter().getView(position, null, list);
		row.findViewById(buttonId).performClick();
		// getNextStartedActivity takes the next intent off the shadow's queue, so each click's
		// intent is read once.
		Intent next = shadowOf(accounts).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// Built from the started intent itself, so whatever that intent carries reaches the new
		// screen.
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	private static Activity openAccounts() {
		return Robolectric.buildActivity(AccountActivity.class).setup().get();
	}

	@Test
	public void storedAccountsAreListedAndOpenProfileAndRemoveAccount() {
		CUserInfo user = new CUserInfo();
		user.setId(7);
		user.setUserName("alice");
		user.setTotalPoint(120);
		user.setWin(3);
		// Written before AccountActivity is built, so the list made afterwards includes this
		// account.
		UserInfoTable table = new UserInfoTable(RuntimeEnvironment.getApplication());
		table.open();
		table.createUserInfo(user);
		table.close();

		Activity accounts = openAccounts();
		ListAdapter adapter = ((ListView) accounts.findViewById(R.id.listViewAccount)).getAdapter();
		// One stored account plus the two fixed rows gives 1 + 2 = 3; after the removal below it
		// drops to 2.
		assertEquals(3, adapter.getCount());
		Activity profile = clickRow(accounts, 0, R.id.btnAccount, ProfileActivity.class);
		assertEquals("alice", text(profile, R.id.textViewUserName));
		assertEquals("120", text(profile, R.id.textViewTotalPointValue));
		assertEquals("3", text(profile, R.id.textViewWinValue));

		// The list is opened again, so this click's intent is the only one queued on that new
		// screen.
		Activity remove = clickRow(openAccounts(), 0, R.id.btnRemove, RemoveAccountActivity.class);
		// The remove screen shows the name with one leading space.
		assertEquals(" alice", text(remove, R.id.textViewUserName));
		Activity back = StartTest.click(remove, R.id.btnRemove, AccountActivity.class);
		assertEquals(2, ((ListView) back.findViewById(R.id.listViewAccount)).getAdapter().getCount());
		// The same table object is reopened after its close to read back the rows; the removal has
		// emptied it.
		table.open();
		assertTrue(table.getAllUserInfo().isEmpty());
		table.close();
	}

	@Test
	public void fixedRowsOpenLoginAndNewAccount() {
		Activity accounts = openAccounts();
		ListView list = accounts.findViewById(R.id.listViewAccount);
		View existing = list.getAdapter().getView(0, null, list);
		// The fixed row hides its Remove button as INVISIBLE, which keeps its place in the row
		// layout.
		assertEquals(View.INVISIBLE, existing.findViewById(R.id.btnRemove).getVisibility());
		clickRow(accounts, 0, R.id.btnAccount, LoginActivity.class);
		// With no stored accounts, row 1 is the new-account row, and its Back leads to the list
		// again.
		Activity newAccount = clickRow(openAccounts(), 1, R.id.btnAccount, NewAccountActivity.class);
		StartTest.click(newAccount, R.id.btnBack, AccountActivity.class);
	}
}
