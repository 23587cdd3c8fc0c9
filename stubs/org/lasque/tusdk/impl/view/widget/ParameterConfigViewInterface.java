// Stands in for the TuSDK renderer (not served): a panel of an editor's adjustable parameters.
package org.lasque.tusdk.impl.view.widget;

public interface ParameterConfigViewInterface {
}
