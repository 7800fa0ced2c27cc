/*
 * Maps a subclass's fields marked with the Data annotation to and from database rows using
 * reflection. Each field's column name comes from the annotation value, or the field name if that
 * value is empty, and then passes through convertFieldName. Reading converts the cursor value by
 * the field's type, while getContentValues walks the same fields to build a row. Constructing with
 * a Cursor reads its current row at once.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.appframework.annotation.Data;

import app.ui.FileUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class CursorRecord {
    public CursorRecord(Cursor c) {
        readData(c);
    }

    /**
     * Hook for subclasses to map a resolved field name to a column name; the default keeps it
     * unchanged, and both reading and writing go through it.
     */
    public String convertFieldName(String src) {
        return src;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        // Only fields declared by the runtime class itself are seen, not inherited ones.
        Field[] fields = getClass().getDeclaredFields();
        for ( Field f : fields ) {
            Data data_annot = f.getAnnotation(Data.class);
            // Fields without the annotation, or whose defValue is "id", get no value in the row.
            if ( data_annot == null || "id".equals(data_annot.defValue()) )
                continue;

            String field_name = data_annot.value();
            if ( field_name.length() == 0 ) field_name = f.getName();
            field_name = convertFieldName(field_name);

            f.setAccessible(true);
            try {
                Object value = f.get(this);
                // Null fields are skipped, so the column is absent rather than set to null.
                if ( value != null ) {
                    // Parcelables are wrapped in a Bundle under key "v" and saved as bytes, which
                    // the blob branch of handleDataAnnotation reads back; other values are stored
                    // as their toString text, e.g. true as "true".
                    if ( value instanceof Parcelable ) {
                        Bundle bnd = new Bundle();
                        bnd.putParcelable("v", (Parcelable)value);
                        values.put(field_name, FileUtil.saveBundleToMemory(bnd));
                    } else {
                        values.put(field_name, value.toString());
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return values;
    }

    /**
     * Sets one field from the current row; a field with no annotation or no matching column keeps
     * its value, and a failed conversion is printed and also leaves it unchanged.
     */
    public void handleDataAnnotation(Field f, Data data_annot, Cursor c) {
        if ( data_annot == null )
            return;

        String field_name = data_annot.value();
        if ( field_name.length() == 0 ) field_name = f.getName();
        field_name = convertFieldName(field_name);

        int index = c.getColumnIndex(field_name);
        if ( index == -1 )
            return;

        Class<?> cls = f.getType();
        f.setAccessible(true);

        try {
            if ( cls == Boolean.TYPE || cls == Boolean.class ) {
                // database can store bool as an 0/1 value, convert to boolean
                String value = c.getString(index);
                f.set(this, value != null && (value.equals("Y") || value.equals("1") || value.equals("true")));
            } else if ( cls == Integer.TYPE || cls == Integer.class ) {
                // The stored value is multiplied by scale and then truncated to the field type,
                // e.g. stored 7 with scale 0.5 gives (int)3.5 = 3.
                double scale = data_annot.scale();
                if ( scale == 1 )
                    f.set(this, c.getInt(index));
                else
                    f.set(this, (int)(c.getInt(index) * scale));
            } else if ( cls == Float.TYPE || cls == Float.class ) {
                double scale = data_annot.scale();
                if ( scale == 1 )
                    f.set(this, c.getFloat(index));
                else
                    f.set(this, (float)(c.getFloat(index) * scale));
            } else if ( cls == Double.TYPE || cls == Double.class ) {
                double scale = data_annot.scale();
                if ( scale == 1 )
                    f.set(this, c.getDouble(index));
                else
                    f.set(this, c.getDouble(index) * scale);
            } else if ( cls == Long.TYPE || cls == Long.class ) {
                double scale = data_annot.scale();
                if ( scale == 1 )
                    f.set(this, c.getLong(index));
                else
                    f.set(this, (long)(c.getLong(index) * scale));
            } else if ( cls == String.class ) {
                f.set(this, c.getString(index));
            } else if ( cls.isEnum() ) {
                // Uses the first public method found that returns the enum type and takes one
                // String, such as the static valueOf, and passes it the column text.
                Method[] methods = cls.getMethods();
                for ( Method m : methods ) {
                    if ( m.getReturnType() == cls ) {
                        Class<?>[] param_cls = m.getParameterTypes();
                        if ( param_cls == null || param_cls.length != 1 || param_cls[0] != String.class )
                            continue;

                        // find function with return class cls & parameter string.
                        f.set(this, m.invoke(this, c.getString(index)));
                        break;
                    }
                }
            } else if ( Parcelable.class.isAssignableFrom(cls) ) {
                byte[] bytes = c.getBlob(index);

                Parcel p = Parcel.obtain();
                try {
                    f.set(this, FileUtil.readBundleFromMemory(CursorRecord.class.getClassLoader(), p, bytes).getParcelable("v"));
                } catch (Throwable th) {
                    if (p != null)
                        p.recycle();
                    throw th;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Fills every annotated field from the row the cursor is on now, without moving the cursor.
     */
    public void readData(Cursor c) {
        Field[] fields = getClass().getDeclaredFields();
        for ( Field f : fields ) {
            Data data_annot = f.getAnnotation(Data.class);
            handleDataAnnotation(f, data_annot, c);
        }
    }

    public CursorRecord() {
    }
}
