/* Replacement for Realm Java's Realm (not the real library; its native core does not load on a desktop JVM):
   an in-memory database. Each configuration name holds one set of tables (model class -> rows) for the life
   of the process. A transaction works on a copy of the tables and puts it in place when it commits, so readers
   see all of it or none of it; one transaction runs at a time. executeTransactionAsync runs on a worker thread
   and calls back on the looper of the thread that started it. */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static final class Store {
        final long schemaVersion;
        final ReentrantLock writeLock = new ReentrantLock();
        volatile Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

        Store(long schemaVersion) {
            this.schemaVersion = schemaVersion;
        }
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ExecutorService ASYNC_WRITER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "realm-async-transaction");
        thread.setDaemon(true);
        return thread;
    });
    /** Kept as Realm keeps it; the project opens its Realm with getInstance(configuration). */
    private static RealmConfiguration defaultConfiguration;

    private final Store store;
    /** The tables being written, while a transaction is open on this instance. */
    private Map<Class<?>, List<RealmObject>> writeTables;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    /** Nothing is stored on disk, so the context is not needed; this only sets the default configuration. */
    public static synchronized void init(Context context) {
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.name);
        if (store == null || (store.schemaVersion != configuration.schemaVersion && configuration.deleteRealmIfMigrationNeeded)) {
            store = new Store(configuration.schemaVersion);
            STORES.put(configuration.name, store);
        }
        return new Realm(store);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        Map<Class<?>, List<RealmObject>> tables = writeTables != null ? writeTables : store.tables;
        List<E> rows = new ArrayList<>();
        for (RealmObject row : tables.getOrDefault(clazz, new ArrayList<>())) {
            rows.add(clazz.cast(row));
        }
        return new RealmQuery<>(rows);
    }

    /** Inside a transaction: adds a new row of the class, built with its no-argument constructor. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
        writeTables.computeIfAbsent(clazz, c -> new ArrayList<>()).add(object);
        return object;
    }

    /** Copies of the rows that no transaction changes; here a row is a plain object that a delete leaves readable, so the rows themselves. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(object);
        return copies;
    }

    /** Inside a transaction: removes every row of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        writeTables.put(clazz, new ArrayList<>());
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        Handler callbackHandler = new Handler(Looper.myLooper());
        RealmAsyncTask task = new RealmAsyncTask();
        task.future = ASYNC_WRITER.submit(() -> {
            if (task.isCancelled()) {
                return;
            }
            Realm background = new Realm(store);
            background.beginTransaction();
            try {
                transaction.execute(background);
            } catch (Throwable e) {
                background.cancelTransaction();
                if (!task.isCancelled() && onError != null) {
                    callbackHandler.post(() -> onError.onError(e));
                }
                return;
            }
            if (task.isCancelled()) {
                background.cancelTransaction();
                return;
            }
            background.commitTransaction();
            if (onSuccess != null) {
                callbackHandler.post(onSuccess::onSuccess);
            }
        });
        return task;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    private void beginTransaction() {
        store.writeLock.lock();
        writeTables = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : store.tables.entrySet()) {
            writeTables.put(table.getKey(), new ArrayList<>(table.getValue()));
        }
    }

    private void commitTransaction() {
        store.tables = writeTables;
        writeTables = null;
        store.writeLock.unlock();
    }

    private void cancelTransaction() {
        writeTables = null;
        store.writeLock.unlock();
    }
}
