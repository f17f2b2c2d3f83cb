package com.calvario.core;

/** Stage code passed to startTask with type 6 when the head lock is switched on. */
public final class TaskStage {

    public static int second = 0x02;
}
