/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.bribevan.android.wordabula.model;

public class CPreference {
}
