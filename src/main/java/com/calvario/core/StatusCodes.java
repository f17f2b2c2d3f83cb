/*
 * Two status values, 1 and 2, held in static fields that are not final.
 */
package com.calvario.core;

public final class StatusCodes {

    public static int first = 0x01;
    public static int second = 0x02;
}
