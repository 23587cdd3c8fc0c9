package app.inject;

import com.fenvaro.camera.makeup.data.db.AbsDataBase;
import dao.MakeupDataDao;

import provision.NullChecks;
import provision.ProviderFactory;

public abstract class DaoBFactory implements ProviderFactory<MakeupDataDao> {
 /**
  * Returns the database's second DAO after passing it through checkNotNullFromProvides.
  */
 public static MakeupDataDao provideDaoB(AbsDataBase database) {
  return NullChecks.checkNotNullFromProvides(AppModule.INSTANCE.provideDaoB(database));
 }
}
