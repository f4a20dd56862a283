/*
 * Gathers app-wide constants: date and time patterns, status codes kept as strings, user-facing
 * success messages, map zoom levels, object keys and a cache folder name. Every field is set once
 * in the static block when the class loads. Each getter just returns its field, so reading the
 * field or the getter gives the same value.
 */
package com.zalnetor.utility;

public final class CommonKeysKt {
    /**
     * These are assigned in the static block rather than at declaration, so they are not
     * compile-time constants; other classes read them at run time instead of copying the values
     * in.
     */
    public static final String CACHE_FOLDER_NAME;
    public static final String DELIVER_COMPLETE;
    public static final String DELIVER_DATE_FORMAT;
    public static final String DELIVER_INCOMPLETE;
    public static final String DELIVER_INCOMPLETE_MESSAGE;
    public static final String DELIVER_OBJ_KEY;
    public static final String DELIVER_SUCCESS;
    public static final String DELIVERY_ASSIGNED;
    public static final String INPUT_DATE_FORMAT;
    public static final float MAP_ZOOM_OUT_VALUEW;
    public static final float MAP_ZOOM_VALUEW;
    public static final float MORE_MAP_ZOOMOUT_VALUEW;
    public static final String OUTPUT_DATE_FORMAT;
    public static final String OUTPUT_TIME_FORMAT;
    public static final String PICKUP_COMPLETE;
    public static final String PICKUP_INCOMPLETE;
    public static final String PICKUP_OBJ_KEY;
    public static final String PICKUP_SUCCESS;
    public static final String ADDRESS_ASSIGNED;
    public static final String NEW_USER_APPEAR;
    public static final String PICKUP_ASSIGNED;

    public static final String getINPUT_DATE_FORMAT() {
        return INPUT_DATE_FORMAT;
    }

    public static final String getOUTPUT_DATE_FORMAT() {
        return OUTPUT_DATE_FORMAT;
    }

    public static final String getDELIVER_DATE_FORMAT() {
        return DELIVER_DATE_FORMAT;
    }

    public static final String getDELIVERY_ASSIGNED() {
        return DELIVERY_ASSIGNED;
    }

    public static final String getOUTPUT_TIME_FORMAT() {
        return OUTPUT_TIME_FORMAT;
    }

    public static final String getPICKUP_ASSIGNED() {
        return PICKUP_ASSIGNED;
    }

    public static final String getDELIVER_INCOMPLETE() {
        return DELIVER_INCOMPLETE;
    }

    public static final String getADDRESS_ASSIGNED() {
        return ADDRESS_ASSIGNED;
    }

    public static final String getNEW_USER_APPEAR() {
        return NEW_USER_APPEAR;
    }

    public static final String getDELIVER_COMPLETE() {
        return DELIVER_COMPLETE;
    }

    public static final String getPICKUP_COMPLETE() {
        return PICKUP_COMPLETE;
    }

    public static final String getPICKUP_INCOMPLETE() {
        return PICKUP_INCOMPLETE;
    }

    public static final String getPICKUP_SUCCESS() {
        return PICKUP_SUCCESS;
    }

    public static final String getDELIVER_SUCCESS() {
        return DELIVER_SUCCESS;
    }

    public static final String getDELIVER_INCOMPLETE_MESSAGE() {
        return DELIVER_INCOMPLETE_MESSAGE;
    }

    public static final float getMAP_ZOOM_VALUEW() {
        return MAP_ZOOM_VALUEW;
    }

    public static final float getMORE_MAP_ZOOMOUT_VALUEW() {
        return MORE_MAP_ZOOMOUT_VALUEW;
    }

    public static final float getMAP_ZOOM_OUT_VALUEW() {
        return MAP_ZOOM_OUT_VALUEW;
    }

    public static final String getPICKUP_OBJ_KEY() {
        return PICKUP_OBJ_KEY;
    }

    public static final String getDELIVER_OBJ_KEY() {
        return DELIVER_OBJ_KEY;
    }

    public static final String getCACHE_FOLDER_NAME() {
        return CACHE_FOLDER_NAME;
    }

    static {
        // Java date pattern letters: HH is the 24-hour clock, MM the month and mm the minutes. The
        // input and delivery patterns are identical.
        INPUT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        OUTPUT_DATE_FORMAT = "MM/dd/yyyy";
        DELIVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        // Status codes are strings, so comparing them with a received status needs equals rather
        // than ==. PICKUP_ASSIGNED and DELIVER_COMPLETE are both "4" and cannot be told apart by
        // value.
        DELIVERY_ASSIGNED = "1";
        // hh is the 12-hour clock and a is the AM/PM marker, giving times such as 09:05 PM.
        OUTPUT_TIME_FORMAT = "hh:mm a";
        PICKUP_ASSIGNED = "4";
        DELIVER_INCOMPLETE = "3";
        ADDRESS_ASSIGNED = "13";
        NEW_USER_APPEAR = "11";
        DELIVER_COMPLETE = "4";
        PICKUP_COMPLETE = "5";
        PICKUP_INCOMPLETE = "6";
        PICKUP_SUCCESS = "Success. Flag is picked-up.";
        DELIVER_SUCCESS = "Success. Flag is delivered.";
        DELIVER_INCOMPLETE_MESSAGE = "Success. Job is saved as incomplete.";
        // MAP_ZOOM_VALUEW and MAP_ZOOM_OUT_VALUEW are both 11, and MORE_MAP_ZOOMOUT_VALUEW is one
        // step lower at 10.
        MAP_ZOOM_VALUEW = 11.0F;
        MORE_MAP_ZOOMOUT_VALUEW = 10.0F;
        MAP_ZOOM_OUT_VALUEW = 11.0F;
        PICKUP_OBJ_KEY = "Pickup_obj";
        DELIVER_OBJ_KEY = "Deliver_Obj";
        // Slashes on both sides let it be appended to a directory path and followed by a file name
        // without adding separators.
        CACHE_FOLDER_NAME = "/Flags/";
    }
}
