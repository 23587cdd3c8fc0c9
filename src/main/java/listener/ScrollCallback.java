package listener;

/**
 * Scroll listener a pager can be given; the pager keeps it for its owner.
 */
public interface ScrollCallback {
}
