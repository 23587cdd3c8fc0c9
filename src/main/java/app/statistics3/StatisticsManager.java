package app.statistics3;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import bl.x_2;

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

import oi.k_2;
import oi.t_2;

import wf.d_2;

import Yh.l_2;
import Yh.m_2;

import Zh.s_2;

/**
 * A single shared instance comes from Companion.getInstance. recordEvent never blocks the caller,
 * and inserts run on a three-thread pool.
 */
public final class StatisticsManager {
    public static final Companion companion = new Companion(null);
    public static volatile StatisticsManager instance = null;
    public final Context context;
    public final l_2 database$delegate;
    public final ExecutorService executor;

    public StatisticsManager(Context context, k_2 marker) {
        this(context);
    }

    public StatisticsManager(Context context) {
        this.context = context;
        // The database is opened on the first getDatabase call, not during construction.
        this.database$delegate = m_2.b(
                () -> StatisticsDatabase.Companion.getInstance(StatisticsManager.getContext(StatisticsManager.this)));
        // Up to three inserts run at once, and any beyond that wait in the pool's queue.
        ExecutorService executorService = Executors.newFixedThreadPool(3);
        t_2.g(executorService, "newFixedThreadPool(3)");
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
        return (StatisticsDatabase) database$delegate.getValue();
    }

    /**
     * Runs the query on the calling thread. It returns an empty list when the app name is null or
     * empty, the call fails, the body is null, or the head code is not 200.
     */
    public final List queryEvents(String eventName, int pageSize) throws MalformedURLException, UnknownHostException, d_2 {

        String appName;
        t_2.h(eventName, "eventName");

        appName = StatisticsUtilsKt.getAppName(context);
        if (appName != null && !TextUtils.isEmpty(appName)) {

            x_2 apiResult = StatisticsApi.Companion.getService(context, true).queryStatisticsEvent(appName, eventName, pageSize).h();
            if (apiResult.e()) {
                QueryEventResult response = (QueryEventResult) apiResult.a();
                if (response == null) {
                    Log.e("Statistics", "response is null");
                    return s_2.p();
                }
                Log.i("Statistics", "response code = " + response.getHead().getCode());
                // Any head code other than 200 is treated as having no events.
                return response.getHead().getCode() == 200 ? response.getEvents() : s_2.p();
            }
            Log.e("Statistics", "query events failed");
            return s_2.p();
        }
        Log.e("Statistics", "appName is null or empty");
        return s_2.p();
    }

    public final void recordEvent(String eventName) {

        t_2.h(eventName, "eventName");
        executor.execute(() -> insertEvent(StatisticsManager.this, eventName));
    }

    // Stores the event, tagged with the first stored user's id when there is one.
    public static final void insertEvent(StatisticsManager statisticsManager, String eventName) {

        String userId;
        t_2.h(statisticsManager, "this$0");
        t_2.h(eventName, "$eventName");
        // Only the first stored user is used. With no users, the event is stored without a user
        // id.
        List<User> allUsers = statisticsManager.getDatabase().statisticsDao().getAllUsers();
        if (!allUsers.isEmpty()) {
            userId = allUsers.get(0).getId();
        } else {
            userId = "";
        }
        Event event = new Event(0L, eventName, null, 5, null);
        // An empty id is never written, so the event keeps its default user id.
        if (!TextUtils.isEmpty(userId)) {
            event.setUserId(userId);
        }
        statisticsManager.getDatabase().statisticsDao().insertEvent(event);
    }

    public static final class Companion {

        public Companion(k_2 marker) {
            this();
        }

        public Companion() {

        }

        /**
         * The lock-free read serves the common case. The lock prevents two instances when first
         * calls race. Only the application context is kept, and the context from later calls is
         * ignored.
         */
        public final StatisticsManager getInstance(Context context) {

            t_2.h(context, "context");
            StatisticsManager getInstance = StatisticsManager.getInstance();
            if (getInstance != null) {
                return getInstance;
            }
            StatisticsManager statisticsManager;
            synchronized (this) {
                statisticsManager = instance;
                if (statisticsManager == null) {
                    Context applicationContext = context.getApplicationContext();
                    t_2.g(applicationContext, "context.applicationContext");
                    statisticsManager = new StatisticsManager(applicationContext, null);
                    instance = statisticsManager;
                }
            }
            return statisticsManager;
        }

    }
}
