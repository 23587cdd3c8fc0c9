/*
 * Converts integer codes to the LabelType singletons and back, mapping 0, 1 and 2 to Preset, User
 * and MlKit.
 */
package app.label.dao;

import kotlin.jvm.internal.Intrinsics;

public final class LabelTypeMapper {
    /**
     * Any other code, such as 3 or -1, throws IllegalArgumentException with no message.
     */
    public final LabelType toLabelType(int value) {
        if (value != 0) {
            if (value == 1) {
                return LabelType.User.INSTANCE;
            }
            if (value == 2) {
                return LabelType.MlKit.INSTANCE;
            }
            throw new IllegalArgumentException();
        }
        return LabelType.Preset.INSTANCE;
    }

    public final int fromLabelType(LabelType labelType) {
        Intrinsics.checkNotNullParameter(labelType, "type");
        return labelType.getValue();
    }
}
