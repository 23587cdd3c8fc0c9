/*
 * Empty abstract component type that implements ApplicationInjector, so a component of this type
 * passes the cast in InjectableApplication.inject(). It also exposes the billing,
 * work-initializer, config and Hilt entry points.
 */
package app.base;

public abstract class CameraAppBase implements com.fenvaro.camera.beauty.fu.data.base.WorkInitializerHost, com.fenvaro.camera.makeup.commonui.startup.InAppBillingInjector, ApplicationInjector, app.checksum.ConfigListener, com.faceunity.fu_ui.startup.InAppBillingEntryPoint,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
