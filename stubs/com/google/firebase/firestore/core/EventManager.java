// Stand-in for Cloud Firestore internals: EventManager.ListenOptions (the stand-in reads once, so the options change nothing).
package com.google.firebase.firestore.core;

public class EventManager {
    public static class ListenOptions {
        public boolean includeDocumentMetadataChanges;
        public boolean includeQueryMetadataChanges;
        public boolean waitForSyncWhenOnline;
    }
}
