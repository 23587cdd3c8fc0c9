package album;

import album.ui.AlbumModeFragment;

/**
 * Injects AlbumModeFragment members; HiltAlbumFragment casts the object from generatedComponent()
 * to this.
 */
public interface AlbumFragmentInjector {
    void inject(AlbumModeFragment fragment);
}
