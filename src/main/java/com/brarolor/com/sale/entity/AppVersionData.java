/*
 * Wraps one Version, read from a response key named ver.
 */
package com.brarolor.com.sale.entity;

public class AppVersionData {
    public Version ver;
}
