package com.google.appinventor.components.runtime;

import java.util.HashMap;
import java.util.Map;

// Stands in for App Inventor's FirebaseDB and the Firebase realtime database behind it, a server
// that can't be had: one in-memory store per process, kept apart per project bucket.
public class FirebaseDB implements Component
{
    public static final Map<String, Map<String, Object>> buckets = new HashMap<>();

    private final Form container;
    private Map<String, Object> store;

    public FirebaseDB(Form container)
    {
        this.container = container;
        ProjectBucket("");
    }

    public void ProjectBucket(String bucket)
    {
        store = buckets.computeIfAbsent(bucket, name -> new HashMap<>());
    }

    public void StoreValue(String tag, Object value)
    {
        store.put(tag, value);
    }

    // Fires GotValue with the stored value, or the given one when the tag holds none.
    public void GetValue(String tag, Object valueIfTagNotThere)
    {
        container.dispatch(this, "GotValue", tag, store.getOrDefault(tag, valueIfTagNotThere));
    }
}
