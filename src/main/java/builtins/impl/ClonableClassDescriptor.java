/*
 * Extends oj.f_2 so that its j method yields a one-element list holding a freshly built function
 * named clone, created from this.m(). The name is created once and shared, and Companion only
 * forwards to it.
 */
package builtins.impl;

import Ei.E_2;
import Ei.e_2;
import Ei.h0_2;

import Hi.O_2;

import java.util.List;

import oi.t_2;

import uj.n_2;

public final class ClonableClassDescriptor extends oj.f_2 {
   public static final Companion COMPANION = new Companion((oi.k_2)null);
   public static final dj.f_2 CLONE_NAME = dj.f_2.k("clone");

   public ClonableClassDescriptor(n_2 storageManager, e_2 containingClass) {
      super(storageManager, containingClass);
      // These null checks run only after the superclass constructor has already received both
      // arguments.
      t_2.h(storageManager, "storageManager");
      t_2.h(containingClass, "containingClass");
   }

   public static final dj.f_2 getCloneName() {
      return CLONE_NAME;
   }

   @Override
   public List j() {
      O_2 cloneFunction = O_2.v1(this.m(), Fi.h_2.H.b(), CLONE_NAME, Ei.b_2.a_2.DECLARATION, h0_2.a);
      cloneFunction.b1(null, this.m().T0(), Zh.s_2.p(), Zh.s_2.p(), Zh.s_2.p(), lj.e_2.m(this.m()).i(), E_2.OPEN, Ei.t_2.c);
      return Zh.r_2.e(cloneFunction);
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(oi.k_2 constructorMarker) {
         this();
      }

      public final dj.f_2 getCloneName() {
         return ClonableClassDescriptor.getCloneName();
      }
   }
}
