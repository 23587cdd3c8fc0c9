/*
 * Stores a worker factory built elsewhere into the application's public workerFactory field.
 */
package app.base;

import androidx.annotation.NonNull;

import com.faceunity.camera6.MyApplication;

public abstract class ApplicationDelegateBinder {

    public static void bindDelegate(@NonNull MyApplication instance, worker.AppWorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }
}
