/*
 * Declares an empty class with no fields or methods.
 */
package com.bribevan.android.wordabula.gameturkce;

public class AccountListcActivity {
}
