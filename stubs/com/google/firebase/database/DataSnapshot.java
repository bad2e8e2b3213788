// Stand-in for Firebase Realtime Database (see FirebaseDatabase): one node of the JSON tree.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {

    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    public long getChildrenCount() {
        return node instanceof JSONObject ? ((JSONObject) node).length() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(((JSONObject) node).opt(keys.next())));
            }
        }
        return children;
    }

    /**
     * Fills the class's public fields by name from the node's values; numbers are read as long.
     */
    public <T> T getValue(Class<T> valueType) {
        if (!(node instanceof JSONObject)) {
            return null;
        }
        try {
            T value = valueType.newInstance();
            // This stub fills only public fields and puts every number in as a Long. The Firebase
            // mapper also uses setters and converts numbers to each field's declared type.
            for (Field field : valueType.getFields()) {
                Object child = ((JSONObject) node).opt(field.getName());
                if (child instanceof Number) {
                    child = ((Number) child).longValue();
                }
                if (child != null && child != JSONObject.NULL) {
                    field.set(value, child);
                }
            }
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
