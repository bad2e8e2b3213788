// Stand-in for Firebase Realtime Database, which no registry here serves: the database is the JSON
// tree in the file that the system property "firebase.database" names
// (stubs/firebase-database.json when unset).
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /**
     * Unlike Firebase, whose getInstance throws without an initialized FirebaseApp, this always
     * returns.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
