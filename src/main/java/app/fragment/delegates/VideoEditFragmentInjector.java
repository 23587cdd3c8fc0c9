package app.fragment.delegates;

/** Injects a VideoEditFragment; the fragment component implements it. */
public interface VideoEditFragmentInjector {
    void injectVideoEditFragment(VideoEditFragment fragment);
}
