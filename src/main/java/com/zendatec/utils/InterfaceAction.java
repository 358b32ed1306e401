/*
 * Single-method callback taking any number of untyped arguments; callers must agree on their
 * meaning and order.
 */
package com.zendatec.utils;

public interface InterfaceAction {
    void OnAction(Object... args );
}
