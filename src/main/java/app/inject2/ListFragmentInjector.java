/*
 * Injection contract for BaseControlMediaFragment, called from
 * HiltBaseDialogFragment.injectFragment.
 */
package app.inject2;

public interface ListFragmentInjector {
    void inject(BaseControlMediaFragment fragment);
}
