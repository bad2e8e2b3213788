// Stand-in for Firebase Storage (see FirebaseStorage): a reference to the file at a URL.
package com.google.firebase.storage;

/**
 * Offers none of Firebase's methods, such as getDownloadUrl.
 */
public class StorageReference {

    private final String url;

    StorageReference(String url) {
        this.url = url;
    }
}
