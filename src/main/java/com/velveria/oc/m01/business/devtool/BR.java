package com.velveria.oc.m01.business.devtool;

/** Layout variable ids of the devtool layouts, as the data-binding generator names them. */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int self = 2;
}
