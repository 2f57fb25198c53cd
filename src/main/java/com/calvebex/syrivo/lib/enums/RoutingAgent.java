/*
 * Immutable wrapper of one link state, delivered through onRAStateChanged.
 */
package com.calvebex.syrivo.lib.enums;

/** Routing Agent link state: 0 disconnected, 1 connecting, 2 connected. */
public class RoutingAgent {
    public final int state;

    public RoutingAgent(int state) {
        this.state = state;
    }
}
