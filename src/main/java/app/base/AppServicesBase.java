/*
 * Joins injector and listener interfaces for camera, album, library, codec, worker and selection
 * code, plus Lh.a_2, Ph.a_2.a_3, Qh.f_2.a_2, Qh.h_2.b_2 and Sh.a_2, into one empty abstract type.
 */
package app.base;

public abstract class AppServicesBase implements app.fragment.delegates.FragmentDelegateInjector, camera.host.CameraReadyListener, app.camera.CapturePreviewInjector, app.camera.FuEditActivityInjector, app.camera.SettingsActivityInjector, album.ui.AlbumInjector, common.CommonInjector, library.LibraryInjector, codec.DecoderInjector, codec.EncoderInjector, codec.MuxerInjector, worker.WorkerInjector, app.gallery.select.SelectDetailListener, Lh.a_2, Ph.a_2.a_3, Qh.f_2.a_2,
        Qh.h_2.b_2, Sh.a_2 {
}
