/*
 * Dagger factory whose static method gets the StickerDataSource from AppModule.provideDaoC and
 * rejects a null result through checkNotNullFromProvides.
 */
package app.inject;

import com.fenvaro.camera.makeup.data.db.AbsDataBase;
import app.sticker.source.StickerDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class DaoCFactory implements Factory<StickerDataSource> {
 public static StickerDataSource provideDaoC(AbsDataBase database) {
  return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDaoC(database));
 }
}
