/*
 * Stand-in for the host platform's language enum: each name is a locale id as stored in the
 * license tables' flocaleid columns.
 */
package kd.bos.lang;

public enum Lang {
    zh_CN, zh_TW, en_US
}
