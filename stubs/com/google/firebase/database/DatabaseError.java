// Stand-in for Firebase Realtime Database (see FirebaseDatabase): the database could not be read.
package com.google.firebase.database;

/**
 * Unlike Firebase's, it carries no code or message.
 */
public class DatabaseError {

    DatabaseError() {
    }
}
