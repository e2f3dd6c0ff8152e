package com.coder.hydf.base;

/**
 * A utility class that is used to generate public final static int values in
 * a central place for usage from the layout resource files.
 *
 * This is a generated class.
 */
public class BR {
    /**
     * These values mirror com.coder.hydf.BR. The binding classes shown import that one, not this
     * one.
     */
    public final static int _all = 0;

    public final static int dataList = 1;

    public final static int testViewModel = 2;
}
