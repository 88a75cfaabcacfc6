/*
 * Stand-in for Umeng social's SocializeEntity, which no registry serves: the shared item that a
 * share callback names. The app reads no member of it.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
