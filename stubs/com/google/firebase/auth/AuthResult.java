/*
 * Stand-in for com.google.firebase.auth.AuthResult (firebase-auth), which no registry here serves: the outcome of
 * a Firebase sign-in. The app reads nothing from it.
 */
package com.google.firebase.auth;

/** A Firebase sign-in outcome. */
public interface AuthResult {
}
