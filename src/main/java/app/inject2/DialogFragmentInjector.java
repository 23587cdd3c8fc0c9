/*
 * Lets a generated component inject a BaseMediaFragment; HiltFragment calls it once per attach.
 */
package app.inject2;

public interface DialogFragmentInjector {
    void inject(BaseMediaFragment fragment);
}
