package app.inject;

import com.fenvaro.camera.beauty.editor.EditorDataBase;
import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase;
import com.fenvaro.camera.makeup.data.db.AbsDataBase;

import app.camera.settings.CameraSettingsStore;
import app.checksum.CameraNavigator;
import app.makeup.data.MakeupBundleDownloader;
import app.media.storage.AppConfigures;
import app.preview.PreviewRenderer;
import app.sticker.repository.BillingBridge;
import app.sticker.repository.FuRenderBridge;
import app.sticker.repository.FuUrlProvider;
import app.sticker.repository.HostUiBridge;
import app.sticker.repository.MakeupBundleDownloaderImpl;
import app.sticker.repository.UserPreferencesState;
import ui.StickerUiCallback;
import billing.BillingController;
import billing.InAppBillingAndAdsManager;
import runtime.KotlinIntrinsics;
import dao.FilterDataDao;
import dao.LookDataDao;
import dao.MakeupDataDao;
import dao.ParamDataDao;
import prefs.UserPreferences;

/**
 * Provider methods for dependency wiring, reached through INSTANCE by the static factories.
 * Providers that construct objects return a new instance on every call. DAO providers return
 * whatever the given database returns.
 */
public final class AppModule {
 public static final AppModule INSTANCE = new AppModule();

 public final AppConfigures provideFuController$org_cocos_cocos2dx_alpha(CameraNavigator fuCallback) {
  // Every parameter is checked for null before any object is built.
  KotlinIntrinsics.checkNotNullParameter(fuCallback, "fuCallback");
  return new FuUrlProvider(fuCallback);
 }

 public final AbsDataBase provideEditorDataBase(AppDatabase appDatabase) {
  KotlinIntrinsics.checkNotNullParameter(appDatabase, "appDatabase");
  return new EditorDataBase(appDatabase);
 }

 public final MakeupBundleDownloader providePhotoProcessor$org_cocos_cocos2dx_alpha() {
  return new MakeupBundleDownloaderImpl();
 }

 public final BillingController provideManager(InAppBillingAndAdsManager manager) {
  KotlinIntrinsics.checkNotNullParameter(manager, "manager");
  return new BillingBridge(manager);
 }

 /**
  * DaoA through DaoD map to the database's first through fourth DAO, in that order.
  */
 public final LookDataDao provideDaoA(AbsDataBase database) {
  KotlinIntrinsics.checkNotNullParameter(database, "database");
  return database.firstDao();
 }

 public final MakeupDataDao provideDaoB(AbsDataBase database) {
  KotlinIntrinsics.checkNotNullParameter(database, "database");
  return database.secondDao();
 }

 public final PreviewRenderer provideResourceRepository() {
  return new FuRenderBridge();
 }

 public final FilterDataDao provideDaoC(AbsDataBase database) {
  KotlinIntrinsics.checkNotNullParameter(database, "database");
  return database.thirdDao();
 }

 public final ParamDataDao provideDaoD(AbsDataBase database) {
  KotlinIntrinsics.checkNotNullParameter(database, "database");
  return database.fourthDao();
 }

 public final StickerUiCallback provideHostUi$org_cocos_cocos2dx_alpha(CameraNavigator hostUiCallback) {
  KotlinIntrinsics.checkNotNullParameter(hostUiCallback, "hostUiCallback");
  return new HostUiBridge(hostUiCallback);
 }

 public final UserPreferences provideUserPreferences(CameraSettingsStore userPreferences) {
  KotlinIntrinsics.checkNotNullParameter(userPreferences, "userPreferences");
  return new UserPreferencesState(userPreferences);
 }
}
