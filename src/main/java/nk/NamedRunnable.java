package nk;

public abstract class NamedRunnable implements Runnable {
    public final String name;

    public NamedRunnable(String format, Object... args) {
        // The name is built once here; later changes to the arguments do not rename the thread.
        name = okhttp3.internal.Util.format(format, args);
    }

    /**
     * Subclasses put their work here; run is final, so the thread-name handling always wraps it.
     */
    public abstract void execute();

    // Runs the task under the formatted thread name, then restores the previous name.
    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(name);
        // The finally block restores the previous name even when execute throws.
        try {
            execute();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }
}
