/*
 * Room migration from schema 8 to 9 that drops and recreates both cover views. The drops come
 * first because CREATE VIEW without IF NOT EXISTS fails when the view already exists.
 */
package mediadao;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Schema 8 to 9: adds the label views with their cover images.
 */
public final class AutoMigrationSpec3 extends Migration {
    public AutoMigrationSpec3() {
        super(8, 9);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("DROP VIEW IF EXISTS `LabelCategoryWithCover`");
        // The inner GROUP BY counts an image once per category, even when several of its labels
        // share that category. With MAX(date_modified), SQLite takes image_id from the newest row,
        // so images dated 5 and 9 give a count of 2 and the cover from the image dated 9.
        db.execSQL("CREATE VIEW `LabelCategoryWithCover` AS SELECT category_id, title, COUNT(image_id) AS count , image_id AS cover_id, MAX(date_modified)\n    FROM (\n        SELECT LabelCategory.category_id, LabelCategory.title, ImageItem._id AS image_id, ImageItem._display_name, ImageItem.date_modified FROM LabelCategory\n        JOIN Label ON LabelCategory.category_id = Label.category_id\n        JOIN ImageLabel ON Label.label_id = ImageLabel.label_id\n        JOIN ImageItem ON ImageLabel.image_id = ImageItem._id AND ImageItem.recycled==0 AND ImageItem.private==0\n        GROUP BY LabelCategory.category_id, image_id\n    )\n    GROUP BY category_id ORDER BY date_modified DESC");
        db.execSQL("DROP VIEW IF EXISTS `LabelWithCover`");
        db.execSQL("CREATE VIEW `LabelWithCover` AS SELECT label_id, title, COUNT(image_id) AS count , image_id AS cover_id, MAX(date_modified)\n    FROM (\n        SELECT Label.label_id, Label.title, ImageItem._id AS image_id, ImageItem._display_name, ImageItem.date_modified FROM Label\n        JOIN ImageLabel ON Label.label_id = ImageLabel.label_id\n        JOIN ImageItem ON ImageLabel.image_id = ImageItem._id\n    )\n    GROUP BY label_id ORDER BY date_modified DESC");
    }
}
