/*
 * Generic callback that takes an int id and an untyped result.
 */
package com.rs.dhb.base.callback;

public interface ResultCallback {

    void callBack(int id, Object obj);
}
