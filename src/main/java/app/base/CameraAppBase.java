package app.base;

/**
 * Includes ApplicationInjector, the type that InjectableApplication casts its component result to.
 */
public abstract class CameraAppBase implements com.fenvaro.camera.beauty.fu.data.base.WorkInitializerHost, com.fenvaro.camera.makeup.commonui.startup.InAppBillingInjector, ApplicationInjector, app.checksum.ConfigListener, com.faceunity.fu_ui.startup.InAppBillingEntryPoint,
        Mh.a_2.a_3, Qh.b_2.b_3, Sh.a_2 {
}
