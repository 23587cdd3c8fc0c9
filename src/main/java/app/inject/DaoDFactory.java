/*
 * Dagger factory whose static method gets the StickerStringSource from AppModule.provideDaoD and
 * rejects a null result through checkNotNullFromProvides.
 */
package app.inject;

import com.fenvaro.camera.makeup.data.db.AbsDataBase;
import app.sticker.source.StickerStringSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class DaoDFactory implements Factory<StickerStringSource> {
 public static StickerStringSource provideDaoD(AbsDataBase database) {
  return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDaoD(database));
 }
}
