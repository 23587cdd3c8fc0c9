/*
 * Room migration from schema 9 to 10 that recreates only LabelWithCover; LabelCategoryWithCover
 * keeps its schema 9 definition.
 */
package mediadao;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Schema 9 to 10: the label view leaves out recycled and private images, as the category view does.
 */
public final class AutoMigrationSpec4 extends Migration {
    public AutoMigrationSpec4() {
        super(9, 10);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("DROP VIEW IF EXISTS `LabelWithCover`");
        // The added recycled==0 and private==0 conditions drop such images from both the count and
        // the cover choice. A label whose images are all recycled or private therefore gets no
        // row.
        db.execSQL("CREATE VIEW `LabelWithCover` AS SELECT label_id, title, COUNT(image_id) AS count , image_id AS cover_id, MAX(date_modified)\n    FROM (\n        SELECT Label.label_id, Label.title, ImageItem._id AS image_id, ImageItem._display_name, ImageItem.date_modified FROM Label\n        JOIN ImageLabel ON Label.label_id = ImageLabel.label_id\n        JOIN ImageItem ON ImageLabel.image_id = ImageItem._id AND ImageItem.recycled==0 AND ImageItem.private==0\n    )\n    GROUP BY label_id ORDER BY date_modified DESC");
    }
}
