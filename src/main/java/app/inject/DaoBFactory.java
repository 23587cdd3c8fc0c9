/*
 * Dagger factory whose static method gets the MakeupDataDao from AppModule.provideDaoB and passes
 * it through checkNotNullFromProvides, which fails on a null result.
 */
package app.inject;

import com.fenvaro.camera.makeup.data.db.AbsDataBase;
import dao.MakeupDataDao;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class DaoBFactory implements Factory<MakeupDataDao> {
 public static MakeupDataDao provideDaoB(AbsDataBase database) {
  return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDaoB(database));
 }
}
