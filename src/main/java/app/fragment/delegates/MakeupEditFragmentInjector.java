package app.fragment.delegates;

/** Injects a MakeupEditFragment; the fragment component implements it. */
public interface MakeupEditFragmentInjector {
    void injectMakeupEditFragment(MakeupEditFragment fragment);
}
