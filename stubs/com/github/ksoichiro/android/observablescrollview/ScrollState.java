/*
 * Stand-in for observablescrollview's ScrollState, which no registry serves: which way a drag moved
 * the content, told when the finger lifts. UP: towards the end (the scroll position grew).
 */
package com.github.ksoichiro.android.observablescrollview;

public enum ScrollState {
	STOP, UP, DOWN
}
