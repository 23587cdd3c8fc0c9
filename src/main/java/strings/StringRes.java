/*
 * Maps the gallery's text keys to string resource ids of the app module
 * (hd.filter.camera.R.string), so gallery code can refer to its texts through one class. Each
 * field is a static int copied from that R class when StringRes is first initialised. Nothing here
 * reads or formats a text; callers do that through a Context or Resources.
 */
package strings;

/**
 * Texts of the gallery screens.
 */
public final class StringRes {
    /**
     * These fields are static but not final, so Java does not treat them as constant expressions.
     * They cannot serve as switch case labels or annotation values, and any code may reassign one
     * at runtime, which changes the id every later reader gets.
     */
    public static int TAB_ALBUMS = hd.filter.camera.R.string.TAB_ALBUMS;
    public static int TAB_FILES = hd.filter.camera.R.string.TAB_FILES;
    /**
     * Most field names equal their resource names. Renaming a string resource therefore means
     * repointing the matching field here, or the build fails on the missing R entry.
     */
    public static int add_label = hd.filter.camera.R.string.add_label;
    public static int add_label_hint = hd.filter.camera.R.string.add_label_hint;
    public static int add_to_album_success = hd.filter.camera.R.string.add_to_album_success;
    public static int album_name_hint = hd.filter.camera.R.string.album_name_hint;
    public static int album_title = hd.filter.camera.R.string.album_title;
    public static int clearSuccess = hd.filter.camera.R.string.clearSuccess;
    public static int copyProgressTitle = hd.filter.camera.R.string.copyProgressTitle;
    public static int count_format = hd.filter.camera.R.string.count_format;
    public static int create_album = hd.filter.camera.R.string.create_album;
    public static int decrypt = hd.filter.camera.R.string.decrypt;
    public static int decrypt_message = hd.filter.camera.R.string.decrypt_message;
    public static int delete = hd.filter.camera.R.string.delete;
    public static int deleteProgressTitle = hd.filter.camera.R.string.deleteProgressTitle;
    public static int edit_label = hd.filter.camera.R.string.edit_label;
    public static int expandedGroupLabel = hd.filter.camera.R.string.expandedGroupLabel;
    public static int fileNotExist = hd.filter.camera.R.string.fileNotExist;
    public static int headerCountFormat = hd.filter.camera.R.string.headerCountFormat;
    public static int hiddenPath = hd.filter.camera.R.string.hiddenPath;
    public static int markTopSelected = hd.filter.camera.R.string.markTopSelected;
    public static int markTopUnselected = hd.filter.camera.R.string.markTopUnselected;
    public static int messageFormat = hd.filter.camera.R.string.messageFormat;
    public static int moveProgressTitle = hd.filter.camera.R.string.moveProgressTitle;
    public static int moveResultMessage = hd.filter.camera.R.string.moveResultMessage;
    public static int move_success = hd.filter.camera.R.string.move_success;
    public static int name_exists = hd.filter.camera.R.string.name_exists;
    public static int name_invalid = hd.filter.camera.R.string.name_invalid;
    public static int no_image_editor = hd.filter.camera.R.string.no_image_editor;
    public static int no_video_editor = hd.filter.camera.R.string.no_video_editor;
    public static int permanentDeleteHint = hd.filter.camera.R.string.permanentDeleteHint;
    public static int permanentDeleteSuccess = hd.filter.camera.R.string.permanentDeleteSuccess;
    public static int pinnedGroupLabel = hd.filter.camera.R.string.pinnedGroupLabel;
    public static int privateProgressTitle = hd.filter.camera.R.string.privateProgressTitle;
    public static int recover = hd.filter.camera.R.string.recover;
    public static int recover_message = hd.filter.camera.R.string.recover_message;
    public static int rememberOption = hd.filter.camera.R.string.rememberOption;
    public static int rename = hd.filter.camera.R.string.rename;
    public static int same_album = hd.filter.camera.R.string.same_album;
    public static int selectCount = hd.filter.camera.R.string.selectCount;
    public static int selectLimitMessage = hd.filter.camera.R.string.selectLimitMessage;
    public static int set_as = hd.filter.camera.R.string.set_as;
    public static int shareTitle = hd.filter.camera.R.string.shareTitle;
    public static int storage_not_enough = hd.filter.camera.R.string.storage_not_enough;
    public static int textLimit = hd.filter.camera.R.string.textLimit;
    public static int trashEmpty = hd.filter.camera.R.string.trashEmpty;
    public static int untitled = hd.filter.camera.R.string.untitled;
    public static int videoNotSupportedMessage = hd.filter.camera.R.string.videoNotSupportedMessage;
    /**
     * Two fields break the naming rule: progressTitle reads clean_delete_progress_title and
     * deleteSize reads clean_delete_size. A search by field name will not find their resources.
     */
    public static int progressTitle = hd.filter.camera.R.string.clean_delete_progress_title;
    public static int deleteSize = hd.filter.camera.R.string.clean_delete_size;
    /**
     * Names mix camel case and snake case as they stand. Any code that refers to a field uses that
     * exact spelling, so renaming one here means changing every reference to it.
     */
    public static int count_toast = hd.filter.camera.R.string.count_toast;
    public static int default_toast = hd.filter.camera.R.string.default_toast;
    public static int permission_message = hd.filter.camera.R.string.permission_message;
}
