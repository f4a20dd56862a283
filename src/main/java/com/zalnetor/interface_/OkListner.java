/*
 * Callback interface with a single no-argument method, okClickListener, for implementers to
 * supply.
 */
package com.zalnetor.interface_;

public interface OkListner {
    public void okClickListener();
}
