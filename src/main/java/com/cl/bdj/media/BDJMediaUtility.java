/*
 * Holds no state or behaviour and has only a public no-argument constructor.
 */
package com.cl.bdj.media;

/**
 * Media utilities kept by a playlist change control; no call is made on them, so the class has
 * no members of its own.
 */
public class BDJMediaUtility {

	public BDJMediaUtility() {
	}
}
