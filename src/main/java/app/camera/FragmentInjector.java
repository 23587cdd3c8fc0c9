package app.camera;

/**
 * HiltFragmentBaseThree casts its component to this type, so the component must implement it.
 */
public interface FragmentInjector {
	/** Injects dependencies into the fields in {@link EditFragment}. */
	void injectFragment(EditFragment editFragment);
}
