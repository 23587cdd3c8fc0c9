/*
 * Immutable record of a saved custom makeup: an integer id, a display name and the custom
 * parameters serialized as a JSON string, which the converters build and parse. Equality, hashing
 * and the text form are value-based over all three fields. So two entities match only when their
 * JSON strings are equal character for character.
 */
package app.makeup.model;

import kotlin.jvm.internal.Intrinsics;

public final class MakeupCustomEntity {
   /**
    * Must be non-null; toMakeupCustomBean parses it back and expects it to hold the bean's JSON.
    */
   public final String customParamsJson;
   public final int id;
   public final String name;

   public MakeupCustomEntity(int id, String name, String customParamsJson) {
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(customParamsJson, "customParamsJson");
      this.id = id;
      this.name = name;
      this.customParamsJson = customParamsJson;
   }

   public final String getCustomParamsJson() {
      return this.customParamsJson;
   }

   public final int getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MakeupCustomEntity)) {
         return false;
      } else {
         MakeupCustomEntity entity = (MakeupCustomEntity)other;
         if (this.id != entity.id) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, entity.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.customParamsJson, entity.customParamsJson)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      int idHash = Integer.hashCode(this.id);
      int nameHash = this.name.hashCode();
      int paramsHash = this.customParamsJson.hashCode();
      // Combines the three field hashes with multiplier 31, in the same order that equals checks
      // them.
      return (idHash * 31 + nameHash) * 31 + paramsHash;
   }

   @Override
   public String toString() {
      int id = this.id;
      String name = this.name;
      String params = this.customParamsJson;
      StringBuilder builder = new StringBuilder();
      builder.append("MakeupCustomEntity(id=");
      builder.append(id);
      builder.append(", name=");
      builder.append(name);
      builder.append(", customParamsJson=");
      builder.append(params);
      builder.append(")");
      return builder.toString();
   }
}
