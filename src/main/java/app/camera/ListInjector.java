package app.camera;

/**
 * HiltFragmentBaseTwo casts its component to this type, so the component must implement it.
 */
public interface ListInjector {
	/** Injects dependencies into the fields in {@link PreviewFragment}. */
	void inject(PreviewFragment previewFragment);
}
