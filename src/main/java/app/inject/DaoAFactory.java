/*
 * Dagger factory whose static method gets the LookDataDao from AppModule.provideDaoA and passes it
 * through checkNotNullFromProvides, which fails on a null result.
 */
package app.inject;

import com.fenvaro.camera.makeup.data.db.AbsDataBase;
import dao.LookDataDao;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class DaoAFactory implements Factory<LookDataDao> {
 public static LookDataDao provideDaoA(AbsDataBase database) {
  return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDaoA(database));
 }
}
