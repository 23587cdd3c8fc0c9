/*
 * Validates analytics events and forwards them to one shared measurement object, and keeps event
 * listeners keyed by origin. getInstance builds the single process-wide instance lazily under a
 * class lock, so every caller gets the same bridge. logEvent silently drops an event when any of
 * its three checks fails and otherwise passes it on. registerListener stores at most one listener
 * per origin, and only for the origins "fiam" and "clx".
 */
package analytics.bridge;

import Be.f_2;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.q1_2;

import app.executor.d_2;

import ed.j_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsBridgeImpl implements AnalyticsBridge {
  /**
   * Volatile so that the unlocked first check in getInstance sees a fully built instance once
   * another thread has published it.
   */
  public static volatile AnalyticsBridge instance = null;
  public final Bd.a_2 appMeasurement;
  public final Map listeners;

  public AnalyticsBridgeImpl(Bd.a_2 appMeasurement) {
    j_2.k(appMeasurement);
    this.appMeasurement = appMeasurement;
    this.listeners = new ConcurrentHashMap();
  }

  public static AnalyticsBridge getInstance(
      f_2 firebaseApp,
      Context context,
      d_2 subscriber) {
    j_2.k(firebaseApp);
    j_2.k(context);
    j_2.k(subscriber);
    j_2.k(context.getApplicationContext());
    if (instance == null) {
      synchronized (AnalyticsBridgeImpl.class) {
        if (instance == null) {
          Bundle options = new Bundle(1);
          if (firebaseApp.u()) {
            // The handler throws a NullPointerException when it is invoked.
            subscriber.a(
                Be.b_2.class,
                Runnable::run,
                event -> {
                  throw null;
                });
            options.putBoolean("dataCollectionDefaultEnabled", firebaseApp.t());
          }
          instance = new AnalyticsBridgeImpl(q1_2.o(context, options).p());
        }
      }
    }
    return instance;
  }

  @Override
  public void logEvent(
      String origin, String name, Bundle params) {
    // A null params bundle becomes an empty one, so the checks and the putLong below never receive
    // null.
    Bundle resolvedParams = params != null ? params : new Bundle();
    if (!Ee.b_2.a(origin)) {
      return;
    }
    if (!Ee.b_2.b(name, resolvedParams)) {
      return;
    }
    if (!Ee.b_2.d(origin, name, resolvedParams)) {
      return;
    }
    if ("clx".equals(origin) && "_ae".equals(name)) {
      resolvedParams.putLong("_r", 1);
    }
    appMeasurement.a(origin, name, resolvedParams);
  }

  @Override
  public ListenerHandle registerListener(
      String origin, EventListener eventListener) {
    j_2.k(eventListener);
    // A second registration for an origin that already has a listener returns null and leaves the
    // first listener in place.
    if (!Ee.b_2.a(origin) || hasListener(origin)) {
      return null;
    }
    Bd.a_2 appMeasurement = this.appMeasurement;
    Object listener = null;
    if ("fiam".equals(origin)) {
      listener = new Ee.d_2(appMeasurement, eventListener);
    } else if ("clx".equals(origin)) {
      listener = new Ee.f_2(appMeasurement, eventListener);
    }
    if (listener == null) {
      return null;
    }
    listeners.put(origin, listener);
    return new ListenerHandle() {};
  }

  public final boolean hasListener(String tag) {
    if (!tag.isEmpty()) {
      if (listeners.containsKey(tag)) {
        return listeners.get(tag) != null;
      }
    }
    return false;
  }
}
