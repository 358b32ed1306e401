// Stand-in for Cloud Firestore: ListenerRegistration, which a snapshot listener's owner removes when it stops listening.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
