/*
 * Declares an empty class holding no state or behaviour.
 */
package com.MelroRio.Alphie;

public class MyHandler 
{
}
