/*
 * The tests expect handleAction before messageConfirmed on confirm, and messageCancelled for both
 * the cancel button and a dialog cancel.
 */
package com.belrofen.flap.service.message;

/**
 * Handed in by the caller of FLAPMessage to hear how the message was answered.
 */
public interface FLAPMessageDelegate {
    void messageConfirmed();

    void messageCancelled();

    /** True when the delegate reports clicks on app-specific actions itself. */
    boolean handlesActionReporting();

    void handleAction(String action);
}
