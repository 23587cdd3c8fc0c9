/*
 * Holds one downloadable bundle of a makeup combination: a fixed id and file name, plus a file
 * path and download state that callers update as the download proceeds. Equality, hashing and the
 * text form cover all four fields. So a bundle whose path or state changes stops matching its
 * earlier copy and lands in a different hash bucket.
 */
package app.makeup.model;

import app.json.model.DownloadState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MakeupCombBundle {
   public final int id;
   public final String fileName;
   /**
    * Nullable: it stays null until a path is set, and the defaults constructor can force it to
    * null.
    */
   public String filePath;
   public DownloadState state;

   public MakeupCombBundle(int id, String fileName, String filePath, DownloadState state) {
      Intrinsics.checkNotNullParameter(fileName, "fileName");
      Intrinsics.checkNotNullParameter(state, "state");
      this.id = id;
      this.fileName = fileName;
      this.filePath = filePath;
      this.state = state;
   }

   // Bit 1 of the mask defaults the id to 0, bit 4 defaults the file path to null.
   public MakeupCombBundle(int id, String fileName, String filePath, DownloadState state, int defaultsMask, DefaultConstructorMarker marker) {
      // Mask bits 2 and 8 are never tested, so the file name and state are always taken as passed
      // and still null-checked by the main constructor.
      this((defaultsMask & 1) != 0 ? 0 : id, fileName, (defaultsMask & 4) != 0 ? null : filePath, state);
   }

   public final String getFileName() {
      return this.fileName;
   }

   public final String getFilePath() {
      return this.filePath;
   }

   public final int getId() {
      return this.id;
   }

   public final DownloadState getState() {
      return this.state;
   }

   public final void setFilePath(String filePath) {
      this.filePath = filePath;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MakeupCombBundle)) {
         return false;
      } else {
         MakeupCombBundle bundle = (MakeupCombBundle)other;
         if (this.id != bundle.id) {
            return false;
         } else if (!Intrinsics.areEqual(this.fileName, bundle.fileName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.filePath, bundle.filePath)) {
            return false;
         } else {
            return this.state == bundle.state;
         }
      }
   }

   public final void setState(DownloadState state) {
      // Rejecting null keeps state non-null, which hashCode and toString rely on.
      Intrinsics.checkNotNullParameter(state, "<set-?>");
      this.state = state;
   }

   @Override
   public int hashCode() {
      int idHash = Integer.hashCode(this.id);
      int fileNameHash = this.fileName.hashCode();
      // A null path hashes as 0, matching equals, which treats two null paths as equal.
      int filePathHash = this.filePath == null ? 0 : this.filePath.hashCode();
      // Combines the hashes with multiplier 31 over id, file name, path and state, in the same
      // order that equals compares them.
      return ((idHash * 31 + fileNameHash) * 31 + filePathHash) * 31 + this.state.hashCode();
   }

   @Override
   public String toString() {
      int id = this.id;
      String fileName = this.fileName;
      String filePath = this.filePath;
      DownloadState state = this.state;
      StringBuilder builder = new StringBuilder();
      builder.append("MakeupCombBundle(id=");
      builder.append(id);
      builder.append(", fileName=");
      builder.append(fileName);
      builder.append(", filePath=");
      builder.append(filePath);
      builder.append(", state=");
      builder.append(state);
      builder.append(")");
      return builder.toString();
   }
}
