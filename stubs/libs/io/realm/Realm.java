// Stand-in for the Realm database, which cannot load its native library on a JVM: a small
// in-memory replacement. One process-wide store per configuration name holds the very objects the
// caller passes in; nothing is written to disk, so data is lost when the process ends.
package io.realm;

import android.content.Context;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    @RealmModule(allClasses = true)
    private static class DefaultModule {
    }

    private static final Map<String, Map<Class<?>, List<Object>>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<Object>> store;

    private Realm(Map<Class<?>, List<Object>> store) {
        this.store = store;
    }

    public static void init(Context context) {
    }

    public static Object getDefaultModule() {
        return new DefaultModule();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        synchronized (Realm.class) {
            defaultConfiguration = configuration;
        }
    }

    public static Realm getDefaultInstance() {
        synchronized (Realm.class) {
            String name = defaultConfiguration == null ? "default.realm" : defaultConfiguration.name;
            return new Realm(STORES.computeIfAbsent(name, k -> new HashMap<>()));
        }
    }

    /** Runs the block while holding the process-wide write lock; there is no rollback. */
    public void executeTransaction(Transaction transaction) {
        synchronized (Realm.class) {
            transaction.execute(this);
        }
    }

    @SuppressWarnings("unchecked")
    public <E> RealmQuery<E> where(Class<E> clazz) {
        synchronized (Realm.class) {
            List<Object> rows = store.get(clazz);
            return new RealmQuery<>(rows == null ? new ArrayList<>() : new ArrayList<>((List<E>) rows), null);
        }
    }

    /** Stores obj, replacing a stored object of the same class with an equal @PrimaryKey value. */
    public <E> E copyToRealmOrUpdate(E obj) {
        if (obj == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        synchronized (Realm.class) {
            List<Object> rows = store.computeIfAbsent(obj.getClass(), k -> new ArrayList<>());
            Field key = primaryKey(obj.getClass());
            for (int i = 0; i < rows.size(); i++) {
                Object row = rows.get(i);
                if (row == obj || (key != null && Objects.equals(read(key, row), read(key, obj)))) {
                    rows.set(i, obj);
                    return obj;
                }
            }
            rows.add(obj);
            return obj;
        }
    }

    /** Removes obj (matched by identity) from every store. */
    static void remove(Object obj) {
        if (obj == null) return;
        synchronized (Realm.class) {
            for (Map<Class<?>, List<Object>> s : STORES.values()) {
                List<Object> rows = s.get(obj.getClass());
                if (rows != null) removeSame(rows, obj);
            }
        }
    }

    static void removeSame(List<?> list, Object obj) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == obj) {
                list.remove(i);
                return;
            }
        }
    }

    /** Value of the named field of obj, looked up on its class and superclasses. */
    static Object value(Object obj, String fieldName) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return read(c.getDeclaredField(fieldName), obj);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' not found in " + obj.getClass().getName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) return f;
            }
        }
        return null;
    }

    private static Object read(Field field, Object obj) {
        try {
            field.setAccessible(true);
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
