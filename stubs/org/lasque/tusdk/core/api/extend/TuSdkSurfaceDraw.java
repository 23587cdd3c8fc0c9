// Stands in for TuSDK's surface-drawing interface (the base of TuSdkRender); the code calls none of its members.
package org.lasque.tusdk.core.api.extend;

public interface TuSdkSurfaceDraw {
}
