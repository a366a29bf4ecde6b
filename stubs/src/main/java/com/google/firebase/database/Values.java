// Stand-in for the Realtime Database client: conversion between app objects and tree nodes.
// Writing: maps and lists become sorted maps (list index i becomes key "i"), whole numbers become
// Long, fractions Double, enums their name, and beans the map of their getters (getX / isX -> "x")
// and public fields; nulls and empty maps mean "absent". Reading: plain Java values, array-like
// maps (keys 0..n, at least half filled) as Lists, or the requested class / generic type.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    private Values() {}

    // ---- app object -> node ----

    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character) return value.toString();
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            boolean whole = d == Math.rint(d) && Math.abs(d) <= 9007199254740992.0;
            return whole ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Map) {
            TreeMap<String, Object> node = LocalTree.newMap();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Map keys must be Strings, got " + e.getKey());
                }
                putChild(node, LocalTree.checkKey((String) e.getKey()), e.getValue());
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Collection) {
            TreeMap<String, Object> node = LocalTree.newMap();
            int i = 0;
            for (Object item : (Collection<?>) value) putChild(node, String.valueOf(i++), item);
            return node.isEmpty() ? null : node;
        }
        if (value.getClass().isArray()) {
            throw new DatabaseException("Arrays are not supported, use a List instead");
        }
        TreeMap<String, Object> node = LocalTree.newMap();
        for (Method m : value.getClass().getMethods()) {
            String name = getterProperty(m);
            if (name != null) putChild(node, name, invoke(m, value));
        }
        for (Field f : value.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                putChild(node, f.getName(), get(f, value));
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(TreeMap<String, Object> node, String key, Object value) {
        Object child = toNode(value);
        if (child != null) node.put(key, child);
    }

    private static String getterProperty(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
                || m.getDeclaringClass() == Object.class || m.isBridge() || m.isSynthetic()) return null;
        String n = m.getName();
        Class<?> r = m.getReturnType();
        if (n.startsWith("get") && n.length() > 3 && r != void.class) return decapitalize(n.substring(3));
        if (n.startsWith("is") && n.length() > 2 && (r == boolean.class || r == Boolean.class)) {
            return decapitalize(n.substring(2));
        }
        return null;
    }

    private static String decapitalize(String s) {
        return s.substring(0, 1).toLowerCase(Locale.ROOT) + s.substring(1);
    }

    // ---- node -> app object ----

    /** Plain Java form: leaves as they are, maps as HashMap, array-like maps as ArrayList. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) node;
        if (isArrayLike(map)) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                int index = LocalTree.asIndex(e.getKey());
                while (list.size() < index) list.add(null);
                list.add(toPlain(e.getValue()));
            }
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        map.forEach((k, v) -> out.put(k, toPlain(v)));
        return out;
    }

    private static boolean isArrayLike(Map<String, Object> map) {
        int max = -1;
        for (String key : map.keySet()) {
            Integer index = LocalTree.asIndex(key);
            if (index == null) return false;
            max = Math.max(max, index);
        }
        return max < 2 * map.size();
    }

    /** Converts a present (non-null) node to the given type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object node, Type type) {
        if (type instanceof WildcardType) return convert(node, ((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof TypeVariable) return toPlain(node);
        if (type instanceof GenericArrayType) throw new DatabaseException("Arrays are not supported, use a List instead");
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            Type[] args = p.getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> out = new HashMap<>();
                asMap(node, raw).forEach((k, v) -> out.put(k, convert(v, args[1])));
                return out;
            }
            if (Collection.class.isAssignableFrom(raw)) {
                List<Object> out = new ArrayList<>();
                for (Object item : asList(node, raw)) out.add(item == null ? null : convert(item, args[0]));
                return out;
            }
            return convert(node, raw);
        }
        Class<?> c = (Class<?>) type;
        if (c == Object.class) return toPlain(node);
        if (c == String.class) {
            if (node instanceof String) return node;
            throw mismatch(node, "String");
        }
        if (c == Boolean.class || c == boolean.class) {
            if (node instanceof Boolean) return node;
            throw mismatch(node, "boolean");
        }
        if (c == Long.class || c == long.class) return ((Number) number(node, "long", Long.MIN_VALUE, Long.MAX_VALUE)).longValue();
        if (c == Integer.class || c == int.class) return ((Number) number(node, "int", Integer.MIN_VALUE, Integer.MAX_VALUE)).intValue();
        if (c == Double.class || c == double.class) return ((Number) number(node, "double", -Double.MAX_VALUE, Double.MAX_VALUE)).doubleValue();
        if (c == Float.class || c == float.class) return ((Number) number(node, "float", -Double.MAX_VALUE, Double.MAX_VALUE)).floatValue();
        if (Map.class.isAssignableFrom(c)) {
            Map<String, Object> out = new HashMap<>();
            asMap(node, c).forEach((k, v) -> out.put(k, toPlain(v)));
            return out;
        }
        if (Collection.class.isAssignableFrom(c)) {
            List<Object> out = new ArrayList<>();
            for (Object item : asList(node, c)) out.add(toPlain(item));
            return out;
        }
        if (c.isEnum()) {
            if (!(node instanceof String)) throw mismatch(node, c.getName());
            try {
                return Enum.valueOf((Class) c, (String) node);
            } catch (IllegalArgumentException e) {
                throw new DatabaseException("Could not find enum value of " + c.getName() + " for value \"" + node + "\"");
            }
        }
        if (c.isArray()) throw new DatabaseException("Arrays are not supported, use a List instead");
        if (c.isPrimitive() || Number.class.isAssignableFrom(c) || c == Character.class) throw mismatch(node, c.getName());
        return toBean(asMap(node, c), c);
    }

    private static DatabaseException mismatch(Object node, String target) {
        String from = node instanceof Map ? "java.util.Map" : node.getClass().getName();
        return new DatabaseException("Failed to convert value of type " + from + " to " + target);
    }

    private static Object number(Object node, String target, double min, double max) {
        if (!(node instanceof Number)) throw mismatch(node, target);
        double d = ((Number) node).doubleValue();
        if (d < min || d > max) throw new DatabaseException("Numeric value " + node + " out of range for " + target);
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object node, Class<?> target) {
        if (node instanceof Map) return (Map<String, Object>) node;
        throw new DatabaseException("Expected a Map while deserializing " + target.getName() + ", but got a " + node.getClass().getName());
    }

    /** The child nodes of an array-like map, with nulls in the gaps. */
    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object node, Class<?> target) {
        if (!(node instanceof Map) || !isArrayLike((Map<String, Object>) node)) {
            String got = node instanceof Map ? "java.util.Map" : node.getClass().getName();
            throw new DatabaseException("Expected a List while deserializing " + target.getName() + ", but got a " + got);
        }
        Map<String, Object> map = (Map<String, Object>) node;
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            int index = LocalTree.asIndex(e.getKey());
            while (items.size() < index) items.add(null);
            items.add(e.getValue());
        }
        return items;
    }

    /** A bean from its no-argument constructor, filled through setX(...) or a public field x. */
    private static Object toBean(Map<String, Object> node, Class<?> c) {
        Object bean;
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not create " + c.getName(), e);
        }
        for (Map.Entry<String, Object> e : node.entrySet()) {
            String key = e.getKey();
            Method setter = setterFor(c, key);
            try {
                if (setter != null) {
                    Type t = setter.getGenericParameterTypes()[0];
                    setter.invoke(bean, convert(e.getValue(), t));
                    continue;
                }
                // @ThrowOnExtraProperties is never checked, so a key with no setter or field is
                // skipped even on a class that carries it, whereas the real client throws there.
                Field f = c.getField(key);
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.set(bean, convert(e.getValue(), f.getGenericType()));
                }
            } catch (NoSuchFieldException ignored) {
                // Like the real client: properties with no setter or field are skipped.
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Could not set " + key + " on " + c.getName(), ex);
            }
        }
        return bean;
    }

    private static Method setterFor(Class<?> c, String key) {
        String name = "set" + key.substring(0, 1).toUpperCase(Locale.ROOT) + key.substring(1);
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) return m;
        }
        return null;
    }

    private static Object invoke(Method m, Object target) {
        try {
            return m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not read " + m.getName() + " of " + target.getClass().getName(), e);
        }
    }

    private static Object get(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new DatabaseException("Could not read field " + f.getName(), e);
        }
    }
}
