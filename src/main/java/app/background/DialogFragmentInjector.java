/*
 * BaseHiltDialogFragment casts its generated component to this single-method contract and calls it
 * on attach.
 */
package app.background;

public interface DialogFragmentInjector
{
    void inject(final BackgroundStickerFragment backgroundStickerFragment);
}
