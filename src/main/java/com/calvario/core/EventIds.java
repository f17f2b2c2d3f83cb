package com.calvario.core;

/**
 * Codes of the type-3 events passed to startTask: the four bottom menu tabs and the lock screen's
 * register and exchange buttons.
 */
public final class EventIds {

    public static int menu1Click = 0x01;
    public static int menu2Click = 0x02;
    public static int menu3Click = 0x03;
    public static int menu4Click = 0x04;
    public static int REGISTER = 0x05;
    public static int EXCHANGE = 0x06;
}
