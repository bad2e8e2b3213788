// Stand-in for Firebase Storage, which no registry here serves: it only names files by their gs:// or
// download URL, and refuses any other.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        // Unlike Firebase, the URL's bucket goes unchecked.
        if (fullUrl == null || !fullUrl.matches("(gs://|https://firebasestorage\\.googleapis\\.com/).*")) {
            throw new IllegalArgumentException("Not a storage URL: " + fullUrl);
        }
        return new StorageReference(fullUrl);
    }
}
