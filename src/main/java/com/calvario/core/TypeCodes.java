/*
 * Two type values, 1 and 2, held in static fields that can be reassigned.
 */
package com.calvario.core;

public final class TypeCodes {

    public static int  first = 0x01;
    public static int second = 0x02;
}
