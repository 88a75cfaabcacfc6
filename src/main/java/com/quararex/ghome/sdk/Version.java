/*
 * Holds the SDK version string that initialize passes to GamePlus.
 */
package com.quararex.ghome.sdk;

public class Version {
	public final static String VERSION = "3.3.3.17";

}
