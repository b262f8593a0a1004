/*
 * Shared integer result codes; success is 0.
 */
package com.smart.scan;

public class ResultCodes {
    public static final int SUCCESS = 0;
}
