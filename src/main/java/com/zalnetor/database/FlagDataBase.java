/*
 * Exposes one shared static instance of a final class that has no instance state.
 */
package com.zalnetor.database;

public final class FlagDataBase {
    public static final FlagDataBase INSTANCE = new FlagDataBase();
}
