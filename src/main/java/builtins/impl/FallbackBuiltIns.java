/*
 * Provides one eagerly created KotlinBuiltIns instance, built in the static initializer with its
 * own lock-based storage manager and built-ins module, and reachable through getInstance or the
 * Companion.
 */
package builtins.impl;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilter;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;

public final class FallbackBuiltIns extends KotlinBuiltIns {
   /**
    * COMPANION is assigned before the static block runs, because static initializers execute in
    * textual order.
    */
   public static final Companion COMPANION = new Companion();
   public static final KotlinBuiltIns instance;

   public FallbackBuiltIns() {
      super(new LockBasedStorageManager("FallbackBuiltIns"));
      this.createBuiltInsModule(true);
   }

   public static final KotlinBuiltIns getInstance() {
      return instance;
   }

   @Override
   public PlatformDependentDeclarationFilter getPlatformDependentDeclarationFilter() {
      // The All filter lets every platform-dependent declaration through rather than filtering any
      // out.
      return PlatformDependentDeclarationFilter.All.INSTANCE;
   }

   static {
      instance = new FallbackBuiltIns();
   }

   public static final class Companion {
      public Companion() {
      }

      public final KotlinBuiltIns getInstance() {
         return FallbackBuiltIns.getInstance();
      }
   }
}
