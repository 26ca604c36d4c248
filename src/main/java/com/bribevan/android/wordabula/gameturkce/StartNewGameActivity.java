/*
 * An empty class with no members or behaviour.
 */
package com.bribevan.android.wordabula.gameturkce;

public class StartNewGameActivity  {

}
