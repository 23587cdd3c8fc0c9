package app.gallery;

import Lj.CoroutineScope;
import Lj.Dispatchers;
import di.CoroutineContext;

public final class DispatcherProvider implements CoroutineScope {

  public static final DispatcherProvider instance = new DispatcherProvider();

  /**
   * The context is read from Dispatchers.b() on each call and never cached.
   */
  @Override
  public CoroutineContext getCoroutineContext() {
    return Dispatchers.b();
  }
}
