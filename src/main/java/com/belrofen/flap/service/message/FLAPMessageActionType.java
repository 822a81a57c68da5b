/*
 * Kinds of action a message carries; NONE is FLAPMessageData's default.
 */
package com.belrofen.flap.service.message;

public enum FLAPMessageActionType {
    NONE,
    EXTERNAL_BROWSER,
    INTERNAL_BROWSER,
    APP_SPECIFIC
}
