/*
 * BaseHiltFragment casts its generated component to this single-method contract and calls it on
 * attach.
 */
package app.background;

public interface FragmentInjector
{
    void inject(final StickerPanelFragment stickerPanelFragment);
}
