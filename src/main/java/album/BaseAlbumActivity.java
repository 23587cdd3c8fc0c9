package album;

/**
 * Hilt base of the single-album screen (SimpleAlbumActivity): the same Hilt activity base as the
 * editor's, which holds the activity's component and the Hilt view model factory.
 */
public abstract class BaseAlbumActivity extends editorkit.BaseActivity {
}
