/*
 * Adapts BeautyDataRepository to BeautyDataSource by forwarding both list getters to it unchanged.
 */
package makeup.bridge;

import java.util.List;

import androidx.annotation.NonNull;

import app.makeup.data.BeautyDataRepository;
import kotlin.jvm.internal.Intrinsics;

public final class BeautyRepositoryAdapter implements BeautyDataSource {

    @NonNull
    public final BeautyDataRepository repository;

    /**
     * The Kotlin null check rejects a null repository at construction, so the getters never meet a
     * null field.
     */
    public BeautyRepositoryAdapter(@NonNull BeautyDataRepository beautyDataRepository) {
        Intrinsics.checkNotNullParameter(beautyDataRepository, "beautyDataRepository");
        this.repository = beautyDataRepository;
    }

    @Override
    @NonNull
    public List getFaceBeauty() {
        return this.repository.getFaceBeauty();
    }

    @Override
    @NonNull
    public List getSkinBeauty() {
        return this.repository.getSkinBeauty();
    }
}
