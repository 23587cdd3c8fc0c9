package app.makeup.model;

import text.StringMatcher;

import intrinsics.KotlinIntrinsics;

public abstract class BundleNamesKt {
   public static final String withBundleSuffix(String name) {
      KotlinIntrinsics.checkNotNullParameter(name, "<this>");
      String result = name;
      // Appends the suffix only when it is missing: "eye" becomes "eye.bundle", and "eye.bundle"
      // stays as it is.
      if (!StringMatcher.endsWith(name, ".bundle", false, 2, (Object)null)) {
         result = name + ".bundle";
      }

      return result;
   }
}
