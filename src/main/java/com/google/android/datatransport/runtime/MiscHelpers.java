/*
 * Stateless static shortcuts: StringBuilder chains where an int argument only presets capacity,
 * two small arithmetic formulas, helpers that put a fresh list into a map or index a list from its
 * end, and one read of a binder-backed interface from a Parcel. Each call works only on its own
 * arguments, so the methods need no order among themselves.
 */
package com.google.android.datatransport.runtime;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for string building, size sums and small map and list operations.
 */
public abstract class MiscHelpers {
    public static int poolSize(int maxPoolSize, int threadFactor, int minPoolSize) {
        // Uses integer division. For example, poolSize(10, 3, 1) is 2*(10/3)+1 = 7. A threadFactor of
        // zero throws ArithmeticException.
        return (2 * (maxPoolSize / threadFactor)) + minPoolSize;
    }

    public static String typeWithIndex(int number, int index, String type) {
        // number is only the initial capacity and a negative value throws. For example, typeWithIndex(16, 3,
        // "item") gives "item3".
        return (new StringBuilder(number)).append(type).append(index).toString();
    }

    /**
     * A null part is appended as the text null, so concat(8, "a", null, "b", "c") yields
     * "anullbc"; initialCapacity only sizes the buffer and, as in typeWithIndex, must not be
     * negative.
     */
    public static String concat(int initialCapacity, String part1, String part2, String part3, String part4) {
        return (new StringBuilder(initialCapacity)).append(part1).append(part2).append(part3).append(part4).toString();
    }

    /**
     * The prefix seeds the builder, so a null prefix throws NullPointerException;
     * concatNumber("id", -5) gives "id-5".
     */
    public static String concatNumber(String prefix, long value) {
        return (new StringBuilder(prefix)).append(value).toString();
    }

    public static String concat(int initialCapacity, String part1, String part2) {
        return (new StringBuilder(initialCapacity)).append(part1).append(part2).toString();
    }

    public static String concat(int initialCapacity, String part1, String part2, String part3) {
        return (new StringBuilder(initialCapacity)).append(part1).append(part2).append(part3).toString();
    }

    public static String concatBuilder(String prefix, StringBuilder builder) {
        // The cast appends the builder's current contents through its toString.
        return (new StringBuilder(prefix)).append((Object) builder).toString();
    }

    /**
     * Returns the builder unfinished so the caller can keep appending; builderWithNumber(3, "x",
     * "y") holds "x3y".
     */
    public static StringBuilder builderWithNumber(int value, String first, String second) {
        return (new StringBuilder(first)).append(value).append(second);
    }

    /**
     * Unlike the constructor form, append writes null as the text null, so builderOf(null) holds
     * "null" instead of throwing.
     */
    public static StringBuilder builderOf(String s1) {
        return (new StringBuilder()).append(s1);
    }

    public static StringBuilder builderOf(int initialCapacity, String part1, String part2, String part3, String part4) {
        return (new StringBuilder(initialCapacity)).append(part1).append(part2).append(part3).append(part4);
    }

    /**
     * Math.sin takes radians, so scaledSine(Math.PI / 2, 2, 1) is 1 * 2 + 1 = 3.
     */
    public static double scaledSine(double angle, double scale, double offset) {
        return Math.sin(angle) * scale + offset;
    }

    /**
     * All in float arithmetic: scaledDifference(5, 3, 2, 1) is (5 - 3) * 2 + 1 = 5.
     */
    public static float scaledDifference(float v1, float v2, float scale, float offset) {
        return (v1 - v2) * scale + offset;
    }

    public static ArrayList putNewList(Map map, Object key) {
        // Any existing value for key is replaced with a new empty list, which is returned for the
        // caller to fill.
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

    /**
     * With a LinkedHashMap, replacing an existing key keeps that key's original place in iteration
     * order; only a new key goes to the end.
     */
    public static ArrayList putNewList(LinkedHashMap map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

    public static Object getFromEnd(ArrayList list, int fromEndIndex) {
        // The index counts from the end, so getFromEnd(list, 1) is the last element. Zero or a value above
        // size throws.
        return list.get(list.size() - fromEndIndex);
    }

    public static int addLength(int value, String s) {
        // String.valueOf turns null into "null", so addLength(2, null) returns 6.
        return String.valueOf(s).length() + value;
    }

    public static IObjectWrapper readObjectWrapperAndRecycle(Parcel data) {
        IObjectWrapper iface = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        // The parcel is recycled here, so callers must not read from it afterwards.
        data.recycle();
        return iface;
    }
}
