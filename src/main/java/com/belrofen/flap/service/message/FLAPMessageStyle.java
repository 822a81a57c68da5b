/*
 * TEXT is FLAPMessageData's default; the tests pair IMAGE with imageURI.
 */
package com.belrofen.flap.service.message;

public enum FLAPMessageStyle {
    TEXT,
    IMAGE
}
