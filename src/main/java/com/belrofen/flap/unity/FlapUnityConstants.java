package com.belrofen.flap.unity;

/**
 * Implemented by the FLAP Unity activities; they use none of its members, so it holds none.
 */
public interface FlapUnityConstants {
}
