/*
 * Stand-in for Umeng update's UpdateResponse, which no registry serves: the newer version that a
 * check found. The stand-in check finds none, so it hands the listener null; the app reads no
 * member of it.
 */
package com.umeng.update;

public class UpdateResponse {
}
