/*
 * Mode values 1 and 3; there is no 2. The fields are static and not final.
 */
package com.calvario.core;

public final class ModeCodes {

    public static int  first = 0x01;
    public static int second = 0x03;
}
