package com.calvario.common.bean;

/**
 * The shop side's start-up base that UserAppInitThread belongs to; it holds no members of its own yet.
 */
public class HDBase {
}
