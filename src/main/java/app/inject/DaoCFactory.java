package app.inject;

import com.fenvaro.camera.makeup.data.db.AbsDataBase;
import dao.FilterDataDao;

import provision.NullChecks;
import provision.ProviderFactory;

public abstract class DaoCFactory implements ProviderFactory<FilterDataDao> {
 /**
  * Returns the database's third DAO after passing it through checkNotNullFromProvides.
  */
 public static FilterDataDao provideDaoC(AbsDataBase database) {
  return NullChecks.checkNotNullFromProvides(AppModule.INSTANCE.provideDaoC(database));
 }
}
