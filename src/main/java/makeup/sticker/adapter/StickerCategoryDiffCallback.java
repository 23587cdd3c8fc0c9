package makeup.sticker.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.fenvaro.camera.makeup.domain.data.StickerCategory;

import java.util.Objects;

public final class StickerCategoryDiffCallback extends DiffUtil.ItemCallback<StickerCategory> {
    @Override
    public boolean areContentsTheSame(@NonNull StickerCategory oldItem, @NonNull StickerCategory newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(@NonNull StickerCategory oldItem, @NonNull StickerCategory newItem) {
        // Categories with the same name match here even when other fields differ;
        // areContentsTheSame compares all fields.
        return Objects.equals(oldItem.getName(), newItem.getName());
    }
}
