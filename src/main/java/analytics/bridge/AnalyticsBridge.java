/*
 * Declares how analytics events are logged by origin and name, and how a listener is registered
 * for an origin, returning a handle.
 */
package analytics.bridge;

import android.os.Bundle;

public interface AnalyticsBridge {
  interface ListenerHandle {}

  interface EventListener {
    void onEvent(int eventIndex, Bundle eventData);
  }

  void logEvent(String origin, String name, Bundle params);

  ListenerHandle registerListener(String origin, EventListener eventListener);
}
