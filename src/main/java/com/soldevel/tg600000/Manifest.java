/*
 * Holds three permission name strings as constants in the nested permission class, for code that
 * refers to them by field.
 */
package com.soldevel.tg600000;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.tankbo.babyname.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.tankbo.babyname.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.tankbo.babyname.permission.MIPUSH_RECEIVE";
    }
}
