package builtins.impl;

public final class FallbackBuiltIns extends Bi.i_2 {
   public static final Companion COMPANION = new Companion((oi.k_2)null);
   public static final Bi.i_2 instance;

   public FallbackBuiltIns() {
      super(new uj.f_2("FallbackBuiltIns"));
      this.f(true);
   }

   public static final Bi.i_2 getInstance() {
      return instance;
   }

   @Override
   public Gi.c_2.a_2 N() {
      return Gi.c_2.a_2.a;
   }

   static {
      // Created once during class initialization, so getInstance and the companion always return
      // this same object.
      instance = new FallbackBuiltIns();
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(oi.k_2 constructorMarker) {
         this();
      }

      public final Bi.i_2 getInstance() {
         return FallbackBuiltIns.getInstance();
      }
   }
}
