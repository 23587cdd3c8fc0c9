// Stand-in for androidx.media3.transformer.EditedMediaItemSequence (Media3 is not served here).
package androidx.media3.transformer;

import java.util.Arrays;
import java.util.List;

public final class EditedMediaItemSequence {
    public final List<EditedMediaItem> editedMediaItems;

    public EditedMediaItemSequence(EditedMediaItem... editedMediaItems) {
        this.editedMediaItems = Arrays.asList(editedMediaItems);
    }
}
