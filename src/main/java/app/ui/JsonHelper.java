/*
 * Maps JSON onto objects and reads JSON values without letting most failures escape.
 * parseDataObject creates an instance of a class, walks its class chain and passes every declared
 * field to bindField. bindField picks a reader by field type and calls back into parseDataObject
 * for nested objects and object arrays. After binding, parseDataObject calls a public regulate
 * method if one exists. The other helpers search JSONArrays, build copies with an element inserted
 * or removed, parse "x,y" points and load a JSONObject from a zip entry, mostly reporting failure
 * as null, -1 or a given default. Every method is static and no state is shared.
 */
package app.ui;

import android.graphics.Point;
import android.graphics.PointF;

import com.qualavik.appframework.annotation.Data;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that read JSON values with fallbacks, and that fill fields annotated with Data
 * from a JSONObject by reflection.
 */
public class JsonHelper {
    /**
     * Binds one field of obj from json. Nothing happens when the field has no Data annotation or
     * json is null. The key is the annotation value, or the field name when that is empty. Any
     * failure is printed and swallowed, and the field keeps its previous value.
     */
    public static void bindField(Object obj, Field _field, Data anState, JSONObject json) {
        // parseDataObject passes every declared field here, annotated or not, so a null anState is
        // the usual way unannotated fields are skipped.
        if (anState != null && json != null) {
            String key = anState.value();
            int i;
            // With an empty annotation value, a field named count is read from the key "count".
            if (key.length() == 0) {
                key = _field.getName();
            }

            // Annotation values cannot be null, so the literal "null" stands for no default.
            // Numeric fields then fall back to zero and strings to null.
            String defValue = anState.defValue();
            if ("null".equals(defValue)) {
                defValue = null;
            }

            // The declared type picks the branch below. A primitive type and its boxed class share
            // one branch.
            Class<?> cls = _field.getType();
            // Needed because parseDataObject passes declared fields of any visibility, private
            // ones included.
            _field.setAccessible(true);

            // One try wraps the whole binding, so a reflection or parse failure skips only this
            // field and parseDataObject goes on to the next one.
            try {
                String jsonStr;
                // Boolean fields skip this chain and are handled after it.
                if (cls != Boolean.TYPE && cls != Boolean.class) {
                    if (cls == Integer.TYPE || cls == Integer.class) {
                        // An exact 1.0 skips the multiply, so the value read is stored with no
                        // double round trip.
                        double scale = anState.scale();
                        if (scale == 1.0D) {
                            // defValue is parsed before the key is looked up, so a default that is
                            // not an integer throws and skips the field even when the key holds a
                            // valid number.
                            _field.setInt(obj, getJsonInt(json, key, defValue != null ? Integer.valueOf(defValue).intValue() : 0));
                        } else {
                            // Scale applies after reading and the product is truncated toward
                            // zero. For example, 7 with scale 0.5 stores 3.
                            _field.setInt(obj, (int)((double)getJsonInt(json, key, defValue != null ? Integer.valueOf(defValue).intValue() : 0) * scale));
                        }
                        return;
                    }

                    if (cls == Float.TYPE || cls == Float.class) {
                        double scale = anState.scale();
                        if (scale == 1.0D) {
                            _field.setFloat(obj, getJsonFloat(json, key, defValue != null ? Float.valueOf(defValue).floatValue() : 0.0F));
                        } else {
                            // The product is computed in double and narrowed to float once. For
                            // example, 2.5 with scale 0.1 stores 0.25f.
                            _field.setFloat(obj, (float)((double)getJsonFloat(json, key, defValue != null ? Float.valueOf(defValue).floatValue() : 0.0F) * scale));
                        }
                        return;
                    }

                    if (cls == Double.TYPE || cls == Double.class) {
                        double scale = anState.scale();
                        if (scale == 1.0D) {
                            _field.setDouble(obj, getJsonDouble(json, key, defValue != null ? Double.valueOf(defValue).doubleValue() : 0.0D));
                        } else {
                            // No truncation here. For example, 3 with scale 2.5 stores 7.5.
                            _field.setDouble(obj, getJsonDouble(json, key, defValue != null ? Double.valueOf(defValue).doubleValue() : 0.0D) * scale);
                        }
                        return;
                    }

                    if (cls == Long.TYPE || cls == Long.class) {
                        // The check on 1.0 matters most for long: the scaled path goes through
                        // double, which cannot hold every long above 2^53 exactly.
                        double scale = anState.scale();
                        if (scale == 1.0D) {
                            _field.setLong(obj, getJsonLong(json, key, defValue != null ? Long.valueOf(defValue).longValue() : 0L));
                        } else {
                            // Same truncation as the int case. For example, 5 with scale 0.3
                            // stores 1.
                            _field.setLong(obj, (long)((double)getJsonLong(json, key, defValue != null ? Long.valueOf(defValue).longValue() : 0L) * scale));
                        }
                        return;
                    }

                    if (cls == String.class) {
                        // A missing key or JSON null stores defValue, which may be null. Other
                        // values go through getString, so a number such as 5 is stored as "5".
                        _field.set(obj, getJsonString(json, key, defValue));
                        return;
                    }

                    // Enum fields are built from the JSON string by a public method that returns
                    // the enum type and takes one String, invoked by reflection.
                    if (cls.isEnum()) {
                        // Looks for a static factory like valueOf(String) that returns the enum type
                        Method[] methods = cls.getMethods();
                        int methodCount = methods.length;

                        // The first public method that returns the enum type and takes one String
                        // is used. If none matches, the field is left unchanged.
                        for(i = 0; i < methodCount; ++i) {
                            Method _method = methods[i];
                            if (_method.getReturnType() == cls) {
                                Class<?> paramTypes[] = _method.getParameterTypes();
                                // Every enum has a public static valueOf(String), so the usual
                                // match needs the JSON text to equal a constant name exactly, for
                                // example "RED" for RED. getMethods returns methods in no fixed
                                // order, so if the enum declares another such factory, which one
                                // runs is not fixed.
                                if (paramTypes != null && paramTypes.length == 1 && paramTypes[0] == String.class) {
                                    // A missing key passes defValue, which may be null. If the
                                    // call throws, the outer catch swallows it.
                                    _field.set(obj, _method.invoke(obj, getJsonString(json, key, defValue)));
                                    return;
                                }
                            }
                        }
                    } else {
                        // Any other non-array type is treated as a nested data class and built
                        // with parseDataObject.
                        if (!cls.isArray()) {
                            // "-" binds the nested object from the same JSON object
                            if ("-".equals(key)) {
                                // The nested class reads its fields from the same JSON object as
                                // the outer one. For example, {"x":1,"y":2} can fill both an outer
                                // field and an inner object that holds x and y.
                                _field.set(obj, parseDataObject(cls, json));
                            } else {
                                // json.get throws when the key is absent, so a missing nested
                                // value leaves the field unchanged. Values that are not JSON
                                // objects are stored as they are.
                                _field.set(obj, parseDataObject(cls, json.get(key)));
                            }
                            return;
                        }

                        // The element class passed to parseDataObject for each item.
                        Class<?> type = cls.getComponentType();
                        Object val = null;
                        // has() is checked first because get() throws on an absent key. A JSON
                        // null value comes back as JSONObject.NULL, which is not a JSONArray, so
                        // it reaches the direct assignment below, which throws and is swallowed.
                        if (json.has(key)) {
                            val = json.get(key);
                        }

                        if (val != null) {
                            if (val instanceof JSONArray) {
                                JSONArray ar = (JSONArray)val;
                                int count = ar.length();
                                // Only arrays of reference types can be built here. A primitive
                                // component type makes this cast throw, and the field stays as it
                                // was.
                                Object[] list = (Object[])Array.newInstance(type, count);

                                for(i = 0; i < count; ++i) {
                                    // Elements that are not JSON objects become null, because
                                    // getJsonObject returns null for them and parseDataObject
                                    // passes null through.
                                    list[i] = parseDataObject(type, getJsonObject(ar, i));
                                }

                                // The built array replaces the field's value and is never merged
                                // with it. An empty JSON array stores an empty array.
                                _field.set(obj, list);
                            } else {
                                // A non-array value is assigned directly. A type mismatch throws
                                // and is swallowed.
                                _field.set(obj, val);
                            }
                        }
                    }

                    return;
                }

                // The boolean is read as a string, so a JSON true, a "true" string and the number
                // 1 all give "true" or "1".
                jsonStr = getJsonString(json, key, defValue);
                // Only "Y", "1" or "true" give true. Anything else, including a missing key with
                // no default, gives false.
                _field.setBoolean(obj, jsonStr != null && (jsonStr.equals("Y") || jsonStr.equals("1") || jsonStr.equals("true")));
                return;
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Returns the first element whose value under key equals valueStr, or null. A non-object
     * element ends the search with null instead of being skipped. valueStr must not be null.
     */
    public static JSONObject findJSONObject(JSONArray list, String key, String valueStr) {
        int count = list.length();

        try {
            for(int i = 0; i < count; ++i) {
                // Elements are read in order, so the first match wins when several elements share
                // the value.
                JSONObject json = list.getJSONObject(i);
                // has() is checked so that getString does not throw for an element without the
                // key. A value stored as a number matches its text, so 5 matches "5".
                if (json.has(key) && valueStr.equals(json.getString(key))) {
                    return json;
                }
            }

            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same search as findJSONObject, but returns the index, or -1.
     */
    public static int findJSONObjectIndex(JSONArray list, String key, String valueStr) {
        int count = list.length();

        try {
            for(int i = 0; i < count; ++i) {
                // As in findJSONObject, a non-object element before the match makes the result -1.
                JSONObject json = list.getJSONObject(i);
                if (json.has(key) && valueStr.equals(json.getString(key))) {
                    return i;
                }
            }

            return -1;
        } catch (JSONException e) {
            return -1;
        }
    }

    /**
     * Returns the index of the first element equal to str, or -1. A null list also gives -1. str
     * must not be null.
     */
    public static int findString(JSONArray list, String str) {
        if (list == null) {
            return -1;
        } else {
            int count = list.length();

            for(int i = 0; i < count; ++i) {
                // getJsonString gives null for an element it cannot read, and str.equals(null) is
                // false, so such elements never match.
                if (str.equals(getJsonString(list, i))) {
                    return i;
                }
            }

            return -1;
        }
    }

    /**
     * Returns null when the key is missing or its value is not an array, so callers must check for
     * null.
     */
    public static JSONArray getJsonArray(JSONObject json, String key) {
        try {
            return json.getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * These getters return the default when the key is missing, holds JSON null, or cannot be
     * converted.
     */
    public static boolean getJsonBool(JSONObject json, String key, boolean _defVal) {
        // isNull is true both for a missing key and for JSON null, so both give the default
        // without throwing. A value getBoolean cannot convert throws and also gives the default.
        if (json.isNull(key)) {
            return _defVal;
        } else {
            try {
                return json.getBoolean(key);
            } catch (JSONException e) {
                return _defVal;
            }
        }
    }

    public static double getJsonDouble(JSONObject json, String key, double _defVal) {
        if (json.isNull(key)) {
            return _defVal;
        } else {
            try {
                return json.getDouble(key);
            } catch (JSONException e) {
                return _defVal;
            }
        }
    }

    /**
     * Reads a double and narrows it to float, so precision beyond float is lost.
     */
    public static float getJsonFloat(JSONObject json, String key, float _defVal) {
        // The float default is widened to double and the result narrowed back, so a default given
        // as a float comes back unchanged.
        return (float) getJsonDouble(json, key, _defVal);
    }

    public static int getJsonInt(JSONObject json, String key, int _defVal) {
        if (json.isNull(key)) {
            return _defVal;
        } else {
            try {
                // getInt truncates a fractional number, so 3.9 gives 3.
                return json.getInt(key);
            } catch (JSONException e) {
                return _defVal;
            }
        }
    }

    public static long getJsonLong(JSONObject json, String key, long _defVal) {
        if (json.isNull(key)) {
            return _defVal;
        } else {
            try {
                return json.getLong(key);
            } catch (JSONException e) {
                return _defVal;
            }
        }
    }

    /**
     * Gives null both for a missing key and for a value that is not a JSON object.
     */
    public static JSONObject getJsonObject(JSONObject json, String key) {
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Parses "x,y". For example, "12,34" gives Point(12, 34). Parts after the second are ignored
     * and spaces are not trimmed. An empty value or fewer than two parts throws JSONException.
     * Non-numeric parts throw NumberFormatException instead.
     */
    public static Point getJsonPoint(JSONObject json, String key) throws JSONException {
        // getString throws JSONException for a missing key, and the overload with a default turns
        // that into defPoint.
        String valueStr = json.getString(key);
        if (TextHelper.isEmpty(valueStr)) {
            throw new JSONException("Invalid JSON Format");
        } else {
            // For example, "12" has one part and throws JSONException. " 12,34" throws
            // NumberFormatException, because Integer.valueOf does not accept the leading space.
            String[] splits = valueStr.split(",");
            if (splits.length < 2) {
                throw new JSONException("Invalid JSON Format");
            } else {
                int x = Integer.valueOf(splits[0]);
                int y = Integer.valueOf(splits[1]);
                return new Point(x, y);
            }
        }
    }

    /**
     * Falls back to defPoint only on JSONException. A NumberFormatException still propagates.
     */
    public static Point getJsonPoint(JSONObject json, String key, Point defPoint) {
        try {
            return getJsonPoint(json, key);
        } catch (JSONException e) {
            return defPoint;
        }
    }

    /**
     * Float counterpart of getJsonPoint, with the same format and failure rules.
     */
    public static PointF getJsonPointF(JSONObject json, String key) throws JSONException {
        String valueStr = json.getString(key);
        if (TextHelper.isEmpty(valueStr)) {
            throw new JSONException("Invalid JSON Format");
        } else {
            String[] splits = valueStr.split(",");
            if (splits.length < 2) {
                throw new JSONException("Invalid JSON Format");
            } else {
                // Float.valueOf ignores surrounding whitespace, so "1.5, 2" parses here while the
                // same kind of text fails in getJsonPoint.
                float x = Float.valueOf(splits[0]);
                float y = Float.valueOf(splits[1]);
                return new PointF(x, y);
            }
        }
    }

    /**
     * Only JSONException falls back to defPoint. Non-numeric parts still throw
     * NumberFormatException.
     */
    public static PointF getJsonPointF(JSONObject json, String key, PointF defPoint) {
        try {
            return getJsonPointF(json, key);
        } catch (JSONException e) {
            return defPoint;
        }
    }

    /**
     * Returns null for a missing key or a JSON null.
     */
    public static String getJsonString(JSONObject json, String key) {
        return getJsonString(json, key, null);
    }

    public static String getJsonString(JSONObject json, String key, String _defVal) {
        if (json.isNull(key)) {
            return _defVal;
        } else {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                return _defVal;
            }
        }
    }

    /**
     * Returns a new array with item placed before position index. item is only added when index is
     * below the length. Elements that are not objects are copied as null.
     */
    public static JSONArray insertJSONObject(JSONArray list, int index, JSONObject item) {
        JSONArray newList = new JSONArray();
        int count = list.length();

        for(int i = 0; i < count; ++i) {
            // item goes in when i reaches index, before element i is copied, so it lands at
            // position index. For example, [a,b] with index 1 gives [a,item,b], and index 0 gives
            // [item,a,b].
            if (i == index) {
                newList.put(item);
            }

            newList.put(getJsonObject(list, i));
        }

        return newList;
    }

    /**
     * Inserts in place. A pos past the end is clamped to append. For example, [a,b,c] with pos 1
     * becomes [a,item,b,c].
     */
    public static void insertJSONObjectToArray(JSONArray list, JSONObject item, int pos) {
        // A negative pos is not clamped.
        int cnt = list.length();
        if (pos > cnt) {
            pos = cnt;
        }

        try {
            // Shifting from the last element down moves each value before its slot is overwritten.
            for(int i = cnt - 1; i >= pos; --i) {
                // Writing at i + 1 when i is the last index appends, so the first step grows the
                // array by one.
                list.put(i + 1, list.get(i));
            }

            list.put(pos, item);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * String counterpart of insertJSONObject. Elements unreadable as strings are copied as null.
     */
    public static JSONArray insertJSONString(JSONArray list, int index, String item) {
        JSONArray newList = new JSONArray();
        int count = list.length();

        for(int i = 0; i < count; ++i) {
            if (i == index) {
                newList.put(item);
            }

            // getJsonString turns a number into its text, so a number element is copied as a
            // string.
            newList.put(getJsonString(list, i));
        }

        return newList;
    }

    /**
     * Builds an instance of klass from a JSONObject. Any other value, including null, is returned
     * unchanged. klass needs an accessible no-argument constructor. Any failure returns null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseDataObject(Class<?> klass, Object _obj) {
        // The unchecked cast cannot fail here. A type mismatch shows up as ClassCastException
        // where the caller assigns the result.
        if (!(_obj instanceof JSONObject)) {
            return (T) _obj;
        } else {
            try {
                Object obj = klass.newInstance();

                Data anState;
                Field[] fields;
                // Walks up the class chain so inherited annotated fields are bound too, subclass
                // fields first.
                for(Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
                    // getDeclaredFields gives no fixed order, so the binding of one field must not
                    // depend on another being bound first.
                    fields = cls.getDeclaredFields();
                    int fieldCount = fields.length;

                    for(int j = 0; j < fieldCount; ++j) {
                        Field _field = fields[j];
                        anState = _field.getAnnotation(Data.class);
                        bindField(obj, _field, anState, (JSONObject)_obj);
                    }
                }

                // regulate runs only after every field of every class in the chain is bound, so it
                // sees the final values. An exception inside it reaches the outer catch as
                // InvocationTargetException, and null is returned.
                try {
                    Class<?> cls = obj.getClass();
                    // getMethod finds only public methods, inherited ones included. If regulate is
                    // absent, that is not an error.
                    Method m = cls.getMethod("regulate");
                    m.setAccessible(true);
                    m.invoke(obj);
                } catch (NoSuchMethodException e) {
                }

                return (T) obj;
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * A null, empty or malformed string gives null.
     */
    public static JSONObject parseJSONString(String jsonStr) {
        if (jsonStr != null && jsonStr.length() != 0) {
            try {
                // Only a JSON object is accepted. Text that holds a top-level array gives null.
                return new JSONObject(jsonStr);
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Closes the archive whether or not reading succeeded. Returns null on any failure.
     */
    public static JSONObject parseJSONStringFromZipFile(String zipFile, String entryName) {
        ZipFile file = null;
        JSONObject json = null;

        try {
            file = new ZipFile(zipFile);
            // Any failure to open or read is printed, and json stays null.
            json = parseJSONStringFromZipFile(file, entryName);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // file is null only when the ZipFile constructor threw, so close is attempted exactly when
        // the archive was opened. Errors on close are ignored.
        if (file != null) {
            try {
                file.close();
            } catch (Throwable e) {
            }
        }

        return json;
    }

    /**
     * Returns a copy without the element at index. An out-of-range index copies everything.
     * Non-object elements become null.
     */
    public static JSONArray removeJSONObject(JSONArray list, int index) {
        JSONArray newList = new JSONArray();
        int count = list.length();

        for(int i = 0; i < count; ++i) {
            // For example, [a,b,c] with index 1 gives [a,c]. Index 3 or -1 gives [a,b,c].
            if (i != index) {
                newList.put(getJsonObject(list, i));
            }
        }

        return newList;
    }

    /**
     * String counterpart of removeJSONObject.
     */
    public static JSONArray removeString(JSONArray list, int index) {
        JSONArray newList = new JSONArray();
        int count = list.length();

        for(int i = 0; i < count; ++i) {
            if (i != index) {
                // For example, ["x",5,"y"] with index 2 gives ["x","5"], because elements are
                // copied through getJsonString.
                newList.put(getJsonString(list, i));
            }
        }

        return newList;
    }

    public static JSONObject getJsonObject(JSONArray list, int index) {
        try {
            // Gives null for an index out of range or an element that is not an object.
            return list.getJSONObject(index);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getJsonString(JSONArray list, int index) {
        try {
            // Gives null for an index out of range. JSON null at that index is not checked first.
            return list.getString(index);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads a whole entry as UTF-8 JSON. A missing entry, a read error or bad JSON gives null, and
     * the stream is closed in every case.
     */
    public static JSONObject parseJSONStringFromZipFile(ZipFile zipFile, String entryName) {
        InputStream in = null;
        JSONObject result = null;

        try {
            ZipEntry entry = zipFile.getEntry(entryName);
            if (entry == null) {
                // Thrown here so that a missing entry takes the same printed-error path as other
                // failures, and null is returned.
                throw new IOException("Invalid Zip File Format");
            }

            in = zipFile.getInputStream(entry);
            // getSize returns -1 when the size is not recorded. The array allocation then throws
            // and null is returned.
            int size = (int)entry.getSize();
            // The whole entry is held in memory, sized by its uncompressed size.
            byte[] buffer = new byte[size];

            // Keep reading until the whole entry is in the buffer
            for(int offset = 0; offset < size; offset += in.read(buffer, offset, size - offset)) {
            }

            // The bytes are always decoded as UTF-8, whatever the platform default charset is.
            String str = new String(buffer, "utf-8");
            result = new JSONObject(str);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Placed after the catch so it runs on success and on failure. in is still null when the
        // failure came before the stream was opened.
        FileUtil.safeCloseInputStream(in);
        return result;
    }
}
