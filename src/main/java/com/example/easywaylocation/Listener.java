package com.example.easywaylocation;

public interface Listener {

    /**
     * called when user turns on location
     */
    void locationOn();



    /**
     * Carries no position; implementers must read the current location themselves.
     */
    void onPositionChanged();


}
