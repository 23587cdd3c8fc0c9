/*
 * Builds the AppSetClient implementation for a given Android context.
 */
package app.appset;

import android.content.Context;

import appsetclient.AppSetClientImpl;

public abstract class AppSetClientFactory {
  public static AppSetClient createClient(Context context) {
    return new AppSetClientImpl(context);
  }
}
