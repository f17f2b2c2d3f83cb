/*
 * Three level values, 1, 2 and 3, held in static fields that are not final.
 */
package com.calvario.core;

public final class LevelCodes {

	public static int first = 0x01;
	public static int second = 0x02;
	public static int third = 0x03;

}
