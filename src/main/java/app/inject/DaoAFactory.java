package app.inject;

import com.fenvaro.camera.makeup.data.db.AbsDataBase;
import dao.LookDataDao;

import provision.NullChecks;
import provision.ProviderFactory;

public abstract class DaoAFactory implements ProviderFactory<LookDataDao> {
 /**
  * Returns the database's first DAO after passing it through checkNotNullFromProvides.
  */
 public static LookDataDao provideDaoA(AbsDataBase database) {
  return NullChecks.checkNotNullFromProvides(AppModule.INSTANCE.provideDaoA(database));
 }
}
