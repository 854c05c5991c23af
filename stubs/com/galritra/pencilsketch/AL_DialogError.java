/*
 * Stand-in for the old Facebook SDK's DialogError (its release does not resolve here): a failure of
 * the sign-in dialog, which the sign-in stand-in never shows.
 */
package com.galritra.pencilsketch;

/**
 * Unlike the SDK's DialogError, it carries no message, error code or failing url.
 */
public class AL_DialogError extends Throwable {
}
