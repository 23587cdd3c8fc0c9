/*
 * Injection contract for AlbumMediaFragment, called once from HiltBaseFragment.injectFragment.
 */
package app.inject2;

public interface FragmentInjector {
    void inject(AlbumMediaFragment fragment);
}
