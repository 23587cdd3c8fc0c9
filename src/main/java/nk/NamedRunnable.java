package nk;

public abstract class b_2 implements Runnable {
    public final String a;

    public b_2(String s, Object... os) {
        // The name is built once here; later changes to the arguments do not rename the thread.
        a = okhttp3.internal.Util.format(s, os);
    }

    /**
     * Subclasses put their work here; run is final, so the thread-name handling always wraps it.
     */
    public abstract void k();

    // Runs the task under the formatted thread name, then restores the previous name.
    @Override
    public final void run() {
        String name = Thread.currentThread().getName();
        Thread.currentThread().setName(a);
        // The finally block restores the previous name even when k throws.
        try {
            k();
        } finally {
            Thread.currentThread().setName(name);
        }
    }
}
