/*
 * Records and queries statistics events through a process-wide singleton. recordEvent hands each
 * event to a three-thread pool that writes an Event row to the local StatisticsDatabase, opened
 * lazily from the application context on first use. queryEvents calls the remote statistics
 * service synchronously on the caller's thread and returns its events, or an empty list when the
 * app name is missing, the HTTP call fails, the body is null or the head code is not 200; network
 * errors propagate as exceptions. Companion.getInstance builds the single instance.
 */
package app.statistics3;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import retrofit2.Response;

import app.statistics.StatisticsApi;
import app.statistics2.StatisticsUtilsKt;

import com.fenvaro.promotion.statistics.db.StatisticsDatabase;
import com.fenvaro.promotion.statistics.po.Event;
import com.fenvaro.promotion.statistics.po.QueryEventResult;
import com.fenvaro.promotion.statistics.po.User;

import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

public final class StatisticsManager {
    public static final Companion companion = new Companion();
    /**
     * Read without a lock in Companion.getInstance, so volatile makes a fully built manager
     * visible to other threads.
     */
    public static volatile StatisticsManager instance = null;
    public final Context context;
    public final Lazy databaseLazy;
    public final ExecutorService executor;

    public StatisticsManager(Context context) {
        this.context = context;
        // Lazy, so the database is not opened until the first insert or getDatabase call.
        this.databaseLazy = LazyKt.lazy(
                () -> StatisticsDatabase.Companion.getInstance(StatisticsManager.getContext(StatisticsManager.this)));
        // recordEvent queues every insert here, keeping database writes off the caller's thread.
        ExecutorService executorService = Executors.newFixedThreadPool(3);
        Intrinsics.checkNotNullExpressionValue(executorService, "newFixedThreadPool(3)");
        executor = executorService;
    }

    public static final Context getContext(StatisticsManager manager) {
        return manager.context;
    }

    public static final StatisticsManager getInstance() {
        return instance;
    }

    public static final void setInstance(StatisticsManager manager) {
        instance = manager;
    }

    public static final StatisticsManager getInstance(Context context) {
        return companion.getInstance(context);
    }

    public final StatisticsDatabase getDatabase() {
        return (StatisticsDatabase) databaseLazy.getValue();
    }

    /**
     * Runs the Retrofit call with execute(), which blocks the calling thread; pageSize is passed
     * to the service unchanged.
     */
    public final List queryEvents(String eventName, int pageSize) throws MalformedURLException, UnknownHostException, IOException {

        String appName;
        Intrinsics.checkNotNullParameter(eventName, "eventName");

        appName = StatisticsUtilsKt.getAppName(context);
        if (appName != null && !TextUtils.isEmpty(appName)) {

            Response apiResult = StatisticsApi.Companion.getService(context, true).queryStatisticsEvent(appName, eventName, pageSize).execute();
            if (apiResult.isSuccessful()) {
                QueryEventResult response = (QueryEventResult) apiResult.body();
                if (response == null) {
                    Log.e("Statistics", "response is null");
                    return CollectionsKt.emptyList();
                }
                Log.i("Statistics", "response code = " + response.getHead().getCode());
                // Both HTTP success and a head code of 200 are needed; for example an HTTP 200
                // reply whose head code is 500 yields an empty list.
                return response.getHead().getCode() == 200 ? response.getEvents() : CollectionsKt.emptyList();
            }
            Log.e("Statistics", "query events failed");
            return CollectionsKt.emptyList();
        }
        Log.e("Statistics", "appName is null or empty");
        return CollectionsKt.emptyList();
    }

    public final void recordEvent(String eventName) {

        Intrinsics.checkNotNullParameter(eventName, "eventName");
        // Returns at once; the insert runs later on a pool thread, and an exception there never
        // reaches the caller.
        executor.execute(() -> insertEvent(StatisticsManager.this, eventName));
    }

    // Stores the event, tagged with the first stored user's id when there is one.
    public static final void insertEvent(StatisticsManager statisticsManager, String eventName) {

        String userId;
        Intrinsics.checkNotNullParameter(statisticsManager, "this$0");
        Intrinsics.checkNotNullParameter(eventName, "$eventName");
        List<User> allUsers = statisticsManager.getDatabase().statisticsDao().getUsers();
        // Only the first stored user is used; with no users the id stays empty and setUserId is
        // skipped.
        if (!allUsers.isEmpty()) {
            userId = allUsers.get(0).getId();
        } else {
            userId = "";
        }
        Event event = new Event(0L, eventName, "");
        if (!TextUtils.isEmpty(userId)) {
            event.setUserId(userId);
        }
        statisticsManager.getDatabase().statisticsDao().insertEvent(event);
    }

    public static final class Companion {

        public Companion() {

        }

        public final StatisticsManager getInstance(Context context) {

            Intrinsics.checkNotNullParameter(context, "context");
            // Fast path without the lock; callers that find no instance enter the synchronized
            // block, where instance is checked again so only one manager is built.
            StatisticsManager existing = StatisticsManager.getInstance();
            if (existing != null) {
                return existing;
            }
            StatisticsManager statisticsManager;
            synchronized (this) {
                statisticsManager = instance;
                if (statisticsManager == null) {
                    // The application context is kept rather than the caller's, so the singleton
                    // does not hold an activity alive.
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
                    statisticsManager = new StatisticsManager(applicationContext);
                    instance = statisticsManager;
                }
            }
            return statisticsManager;
        }

    }
}
