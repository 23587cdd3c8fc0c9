/*
 * Provider methods that build the app's injected services. Each one wraps its argument in a
 * concrete implementation, such as a CameraNavigator into FuUrlProvider or HostUiBridge, an
 * AppDatabase into EditorDataBase, or a CameraSettingsStore into UserPreferencesState, or it reads
 * a DAO from an AbsDataBase. The per-type factory classes in this package call these methods
 * through the shared INSTANCE and null-check what they return. Every method that takes an argument
 * first rejects null through Intrinsics.checkNotNullParameter, and the methods that use new return
 * a fresh object on each call, since nothing is cached here.
 */
package app.inject;

import com.fenvaro.camera.beauty.editor.EditorDataBase;
import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase;
import com.fenvaro.camera.makeup.data.db.AbsDataBase;

import app.camera.settings.CameraSettingsStore;
import app.checksum.CameraNavigator;
import app.makeup.data.MakeupBundleDownloader;
import app.media.storage.AppConfigures;
import preview.CameraPresenter;
import app.sticker.repository.BillingBridge;
import app.sticker.repository.FuRenderBridge;
import app.sticker.repository.FuUrlProvider;
import app.sticker.repository.HostUiBridge;
import app.sticker.repository.MakeupBundleDownloaderImpl;
import app.sticker.repository.UserPreferencesState;
import ui.StickerUiCallback;
import purchase.BillingActions;
import billing.InAppBillingAndAdsManager;
import kotlin.jvm.internal.Intrinsics;
import app.sticker.source.StickerDataSource;
import dao.LookDataDao;
import dao.MakeupDataDao;
import app.sticker.source.StickerStringSource;
import preferences.UserPreferences;

public final class AppModule {
 /**
  * Single shared instance through which the factory classes reach every provider method; the class
  * keeps no state of its own.
  */
 public static final AppModule INSTANCE = new AppModule();

 public final AppConfigures provideFuController$org_cocos_cocos2dx_alpha(CameraNavigator fuCallback) {
  Intrinsics.checkNotNullParameter(fuCallback, "fuCallback");
  return new FuUrlProvider(fuCallback);
 }

 public final AbsDataBase provideEditorDataBase(AppDatabase appDatabase) {
  Intrinsics.checkNotNullParameter(appDatabase, "appDatabase");
  return new EditorDataBase(appDatabase);
 }

 public final MakeupBundleDownloader providePhotoProcessor$org_cocos_cocos2dx_alpha() {
  return new MakeupBundleDownloaderImpl();
 }

 public final BillingActions provideManager(InAppBillingAndAdsManager manager) {
  Intrinsics.checkNotNullParameter(manager, "manager");
  return new BillingBridge(manager);
 }

 /**
  * The four DAO providers each return one of the database's accessors, firstDao through fourthDao,
  * so they need an AbsDataBase such as the one provideEditorDataBase builds.
  */
 public final LookDataDao provideDaoA(AbsDataBase database) {
  Intrinsics.checkNotNullParameter(database, "database");
  return database.firstDao();
 }

 public final MakeupDataDao provideDaoB(AbsDataBase database) {
  Intrinsics.checkNotNullParameter(database, "database");
  return database.secondDao();
 }

 public final CameraPresenter provideResourceRepository() {
  return new FuRenderBridge();
 }

 public final StickerDataSource provideDaoC(AbsDataBase database) {
  Intrinsics.checkNotNullParameter(database, "database");
  return database.thirdDao();
 }

 public final StickerStringSource provideDaoD(AbsDataBase database) {
  Intrinsics.checkNotNullParameter(database, "database");
  return database.fourthDao();
 }

 public final StickerUiCallback provideHostUi$org_cocos_cocos2dx_alpha(CameraNavigator hostUiCallback) {
  Intrinsics.checkNotNullParameter(hostUiCallback, "hostUiCallback");
  return new HostUiBridge(hostUiCallback);
 }

 public final UserPreferences provideUserPreferences(CameraSettingsStore userPreferences) {
  Intrinsics.checkNotNullParameter(userPreferences, "userPreferences");
  return new UserPreferencesState(userPreferences);
 }
}
