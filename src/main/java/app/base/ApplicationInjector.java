package app.base;

import com.faceunity.camera6.MyApplication;

/**
 * This is the type InjectableApplication casts the result of generatedComponent() to. CameraAppBase implements it.
 */
public interface ApplicationInjector {

    public void inject(MyApplication application);
}
