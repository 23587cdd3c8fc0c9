/*
 * Appends a ".bundle" suffix to a name unless it already ends with one, compared case-sensitively,
 * so "a.bundle" stays unchanged.
 */
package app.makeup.model;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class BundleNamesKt {
   public static final String withBundleSuffix(String name) {
      Intrinsics.checkNotNullParameter(name, "<this>");
      String result = name;
      if (!StringsKt.endsWith(name, ".bundle", false)) {
         result = name + ".bundle";
      }

      return result;
   }
}
