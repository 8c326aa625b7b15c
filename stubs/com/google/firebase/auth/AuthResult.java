// Stand-in for the sign-in result (AuthResult); the callers read the user from FirebaseAuth, so it holds nothing.
package com.google.firebase.auth;

/**
 * This interface has no members here, while Firebase's AuthResult offers getUser.
 */
public interface AuthResult {
}
