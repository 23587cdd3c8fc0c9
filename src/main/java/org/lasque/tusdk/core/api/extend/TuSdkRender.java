/*
 * Callbacks for the surface lifecycle, added on top of TuSdkSurfaceDraw.
 */
package org.lasque.tusdk.core.api.extend;

/**
 * TuSDK
 */
public interface TuSdkRender extends TuSdkSurfaceDraw
{
    public void onSurfaceCreated();

    public void onSurfaceChanged(int width, int height);

    public void onSurfaceDestory();
}
