/*
 * Supplies two non-null raw lists: face beauty entries and skin beauty entries.
 */
package makeup.bridge;

import java.util.List;

import androidx.annotation.NonNull;

public interface BeautyDataSource {

    @NonNull
    List getFaceBeauty();

    @NonNull
    List getSkinBeauty();
}
