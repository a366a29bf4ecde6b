// Stand-in for the Realtime Database client: subclass it anonymously (object : GenericTypeIndicator<
// Map<String, Any>>() {}) so DataSnapshot.getValue can read the type argument by reflection.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericTypeIndicator<T> {

    Type type() {
        Class<?> c = getClass();
        while (c.getSuperclass() != GenericTypeIndicator.class) {
            c = c.getSuperclass();
        }
        Type sup = c.getGenericSuperclass();
        if (!(sup instanceof ParameterizedType)) {
            throw new DatabaseException("GenericTypeIndicator needs a concrete type argument");
        }
        return ((ParameterizedType) sup).getActualTypeArguments()[0];
    }
}
