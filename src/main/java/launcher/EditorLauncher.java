package launcher;

/**
 * Given by the host app when the shop may hand picked templates on to its editor; without one,
 * picker results are ignored.
 */
public interface EditorLauncher {
}
