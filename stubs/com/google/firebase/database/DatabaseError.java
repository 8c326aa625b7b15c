// Stand-in for the realtime database's error (DatabaseError); the in-memory database never cancels a listener.
package com.google.firebase.database;

/**
 * Empty, unlike the SDK's DatabaseError, which carries an error code and a message.
 */
public class DatabaseError {
}
