/*
 * Gathers many injector and listener interfaces from the fragment, makeup, camera, filter,
 * sticker, album, library, gallery, codec, share, worker and trash packages, plus Lh.c_2,
 * Ph.a_2.b_2, Qh.h_2.c_2 and Sh.a_2, under one abstract supertype with no state or code. A
 * concrete subclass must implement every abstract method these interfaces declare, and its
 * instances can then be passed wherever any one of them is expected.
 */
package app.base;

/**
 * FragmentInjector exists in four packages, and DialogFragmentInjector and PanelInjector in two
 * each, so they cannot all be imported by simple name; every interface is written fully qualified
 * instead.
 */
public abstract class AppCoreBase implements app.fragment.delegates.FragmentDelegate, app.fragment.delegates.FragmentStateDelegate, app.fragment.delegates.FragmentResultDelegate, app.makeup.sticker2.FragmentInjector, app.makeup.sticker2.StickerFragmentInjector, controls.ButtonInjector, controls.PanelInjector, controls.SliderInjector, controls.TabInjector, controls.ToggleInjector, app.makeup3.MakeupPanelInjector, app.makeup3.MakeupStateInjector, app.ui.hilt.ComponentRegistry, app.background.FragmentInjector, app.background.DialogFragmentInjector,
        app.camera.BeautyPanelInjector, app.camera.BeautyViewInjector, app.camera.FuViewInjector, app.camera.ListInjector, app.beauty.FragmentInjector, app.camera.EditorFieldInjector, app.filter.ui.FilterInjector, app.filter.ui.FilterListInjector, app.sticker.ui.StickerInjector, app.sticker.ui.StickerListInjector, app.sticker.ui.StickerViewInjector, app.sticker.ui.StickerPanelInjector, app.sticker.ui.StickerEditorInjector, app.sticker.ui.StickerDialogInjector, app.sticker.ui.StickerPreviewInjector, makeup.panel.PanelInjector, makeup.panel.PanelStateInjector, album.ui.AlbumListInjector, album.ui.AlbumViewInjector, library.LibraryViewInjector, library.LibraryListInjector, library.LibraryDetailInjector, gallery.ui.label.LabelInjector, app.gallery.timelocation.TimeLocationInjector, app.gallery.timelocation.TimeLocationViewInjector, gallery.search.SearchInjector, gallery.search.SearchListInjector, gallery.search.SearchViewInjector, gallery.search.SearchDialogInjector,
        codec.RenderInjector, share.ShareInjector, app.inject2.FragmentInjector, app.inject2.ListFragmentInjector, app.inject2.DialogFragmentInjector, worker.WorkerViewInjector, extra.ExtraFragmentInjector, app.ui.trash.TrashInjector, app.gallery.select.SelectListener, app.gallery.ui.GalleryInjector,
        Lh.c_2, Ph.a_2.b_2, Qh.h_2.c_2, Sh.a_2 {
}
