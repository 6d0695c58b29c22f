/*
 * Holds process-wide flags as mutable static fields that any class reads and writes directly.
 */
package com.like.nastyavideos.common.constant;

/**
 * App-wide switches. SHOW_ADS is turned on by the splash screen's data and off by the remove-ads
 * purchase.
 */
public class ConstantValue {
    public static boolean SHOW_ADS = false;
}
