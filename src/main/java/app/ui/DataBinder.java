/*
 * Registers fields annotated with @Data whose type is a DataSource into a DataProvider. It walks
 * the owner's class and then its superclasses, stopping before Object or AppBaseActivity, so
 * fields declared there or above are never scanned.
 */
package app.ui;

import com.qualavik.appframework.annotation.Data;
import com.qualavik.appframework.base.AppBaseActivity;

import java.lang.reflect.Field;

import binding.DataSource;
import provider.DataProvider;

/**
 * {@link Data} 애노테이션이 선언되어 있는 {@link DataSource} 타입의 필드를 {@link DataProvider}에 바인딩을 적용하는 클래스
 */
public class DataBinder {
    public static void connectDataBinds(Object owner, DataProvider container) {
        Class clazz = owner.getClass();
        // Subclass fields are visited before inherited ones.
        while (clazz != Object.class && clazz != AppBaseActivity.class) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                Data data = field.getAnnotation(Data.class);

                if (data == null) continue;

                if (DataSource.class.isAssignableFrom(field.getType())) {
                    // With no container, nothing is registered, but the hierarchy is still walked.
                    if (container == null) continue;

                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_DATABIND, "Field : " + field.getName() + ", Annotation : " + data);
                    }

                    DataSource data_bind;

                    try {
                        // Needed so that private fields can be read.
                        field.setAccessible(true);      // private 필드에 대해서도 접근할 수 있도록 한다
                        Object field_data = field.get(owner);
                        // Fields still null at bind time are skipped, so the binding must run
                        // after they are assigned.
                        if (field_data == null) {
                            if (AppLogger.canLog) {
                                AppLogger.writeLog(AppLogger.TAG_DATABIND, "No Value : " + field.getName());
                            }
                            continue;
                        }

                        data_bind = (DataSource)field_data;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        if (AppLogger.canLog) {
                            AppLogger.writeLog(AppLogger.TAG_DATABIND, "GetValue Failed : " + e.toString());
                        }
                        continue;
                    }

                    String name = data.value();
                    // An empty annotation value falls back to the field name, so @Data on a field
                    // named items registers it under "items".
                    if (name.length() == 0) {
                        name = field.getName();
                    }

                    container.addData(name, data_bind);
                }
            }

            clazz = clazz.getSuperclass();
        }
    }
}
