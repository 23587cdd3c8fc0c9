package app.gallery;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class DispatcherProvider implements CoroutineScope {

  public static final DispatcherProvider instance = new DispatcherProvider();

  /**
   * The context is read from Dispatchers.getMain() on each call and never cached.
   */
  @Override
  public CoroutineContext getCoroutineContext() {
    return Dispatchers.getMain();
  }
}
