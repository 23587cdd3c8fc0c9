package app.inject;

import com.fenvaro.camera.makeup.data.db.AbsDataBase;
import dao.ParamDataDao;

import provision.NullChecks;
import provision.ProviderFactory;

public abstract class DaoDFactory implements ProviderFactory<ParamDataDao> {
 /**
  * Returns the database's fourth DAO after passing it through checkNotNullFromProvides.
  */
 public static ParamDataDao provideDaoD(AbsDataBase database) {
  return NullChecks.checkNotNullFromProvides(AppModule.INSTANCE.provideDaoD(database));
 }
}
