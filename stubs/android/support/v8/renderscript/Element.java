/*
 * Stand-in for the support library's renderscript v8 Element: the pixel kind of an Allocation;
 * the stand-in's allocations all hold ARGB pixels. Only the members the app calls.
 */
package android.support.v8.renderscript;

public class Element {

	Element() {
	}
}
