// Stand-in for the in-house ads engine SDK: a module that holds native-ad formats by type id.
package app.ui.registry;

import adsengine.IAdsEngine;

public interface Registry extends IAdsEngine {
    Object getFormat(int typeId);
}
