/*
 * Dagger factory that wraps the given AppDatabase into an AbsDataBase through
 * AppModule.provideEditorDataBase, failing through checkNotNullFromProvides if the result is null.
 */
package app.inject;

import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase;
import com.fenvaro.camera.makeup.data.db.AbsDataBase;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class EditorDataBaseFactory implements Factory<AbsDataBase> {
 public static AbsDataBase provideEditorDataBase(AppDatabase appDatabase) {
  return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideEditorDataBase(appDatabase));
 }
}
