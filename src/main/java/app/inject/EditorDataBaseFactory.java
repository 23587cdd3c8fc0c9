package app.inject;

import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase;
import com.fenvaro.camera.makeup.data.db.AbsDataBase;

import provision.NullChecks;
import provision.ProviderFactory;

public abstract class EditorDataBaseFactory implements ProviderFactory<AbsDataBase> {
 /**
  * Wraps AppModule.provideEditorDataBase, and the result passes through checkNotNullFromProvides
  * before it is returned.
  */
 public static AbsDataBase provideEditorDataBase(AppDatabase appDatabase) {
  return NullChecks.checkNotNullFromProvides(AppModule.INSTANCE.provideEditorDataBase(appDatabase));
 }
}
