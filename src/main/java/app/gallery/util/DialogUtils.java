/*
 * Builds and shows the gallery's input and confirmation dialogs, with one static method per dialog
 * that creates it, configures it, wires its listener to the caller's Kotlin function and calls
 * show() last. No state is kept between calls, and every call creates a new dialog. Album creation
 * first checks free space on the data partition and refuses with a toast when it is too low.
 * Renaming splits the current name into base and extension, checks each candidate against the file
 * system, and then hands the rebuilt name and full path to the caller.
 */
package app.gallery.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.dialog3.DeleteDialog;
import app.dialog3.InputDialog;
import app.dialog3.InputListener;
import app.dialog3.PrivateDialog;

import app.fastscroll.ActionDialog;
import app.fastscroll.DialogListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import fenvaro.gallery.data.structure.bean.AlbumItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.MediaObject;

import files.FilenameUtilsKt;

import java.io.File;

import kotlin.jvm.internal.Ref;

import strings.StringRes;

import settings.AlbumNames;

import kotlin.text.Regex;

/**
 * 相册 Dialog
 */
public abstract class DialogUtils {

    /**
     * 设置 View 可用状态
     */
    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * 显示创建相册的 Dialog
     */
    public static void showCreateAlbumDialog(Context context, Function1<String, ?> createAlbumAction) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Storing the int block size and count as long makes their product a long, so large
        // partitions don't overflow.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Bytes divided by 1024 twice gives whole MiB; e.g. 5000 available blocks of 4096 bytes is
        // 20,480,000 bytes, which becomes 20000 and then 19, and so is rejected.
        long freeSize = availableBlocks * blockSize / 1024 / 1024;
        // Below 20 MiB the input dialog is never built and createAlbumAction never runs.
        if (freeSize < 20) {
            Toast.makeText(context, StringRes.storage_not_enough, Toast.LENGTH_SHORT).show();
            return;
        }
        InputDialog dialog = new InputDialog(context);
        dialog.setTitle(StringRes.create_album);
        dialog.setHint(StringRes.album_name_hint);
        dialog.setInputListener(new InputListener() {
            @Override
            public void onConfirm(String s) {
                createAlbumAction.invoke(s);
            }

            // Every string passes here, so any name check is left to createAlbumAction, which gets
            // the input unchanged.
            @Override
            public boolean isValid(String s) {
                return true;
            }
        });
        dialog.show();
    }

    /**
     * 显示解密的弹窗
     */
    public static void showDecryptDialog(Context context, Function0<?> decryptAction) {
        ActionDialog dialog = new ActionDialog(context);
        dialog.setTitle(StringRes.decrypt);
        dialog.setMessageText(StringRes.decrypt_message);
        dialog.setConfirmText(StringRes.decrypt);
        dialog.setListener(new DialogListener() {
            @Override
            public void onConfirm() {
                decryptAction.invoke();
            }

            @Override
            public void onCheckedChanged(boolean checked) {
                // Kotlin interfaces expose their default method bodies to Java through
                // DefaultImpls, so this keeps DialogListener's own checkbox behaviour; the private
                // and recover dialogs do the same.
                DialogListener.DefaultImpls.onCheckedChanged(this, checked);
            }
        });
        dialog.show();
    }

    /**
     * 展示删除之前的确认弹窗
     *
     * @param force 删除时是否需要强制显示确认窗口
     */
    public static void showDeleteDialog(Context context, boolean force,
                                        Function1<Boolean, ?> deleteAction) {
        // With the trash enabled and force false, deletion proceeds at once with true and no
        // dialog appears; otherwise the DeleteDialog decides.
        boolean openTrash = AlbumNames.isTrashOpen();
        if (openTrash && !force) {
            deleteAction.invoke(true);
        } else {
            DeleteDialog dialog = new DeleteDialog(force, context);
            dialog.setConfirmText(StringRes.delete);
            // Confirm always passes true, while a checkbox change passes its checked state to the
            // same deleteAction.
            dialog.setListener(new DialogListener() {
                @Override
                public void onConfirm() {
                    deleteAction.invoke(true);
                }

                @Override
                public void onCheckedChanged(boolean checked) {
                    deleteAction.invoke(checked);
                }
            });
            dialog.show();
        }
    }

    /**
     * 显示私有化的的弹窗
     */
    public static void showPrivateDialog(Context context, Function0<?> privateAction) {
        // Unlike the other action dialogs, no title, message or confirm text is set here.
        PrivateDialog dialog = new PrivateDialog(context);
        dialog.setListener(new DialogListener() {
            @Override
            public void onConfirm() {
                privateAction.invoke();
            }

            @Override
            public void onCheckedChanged(boolean checked) {
                DialogListener.DefaultImpls.onCheckedChanged(this, checked);
            }
        });
        dialog.show();
    }

    /**
     * 显示恢复的弹窗
     */
    public static void showRecoverDialog(Context context, Function0<?> recoverAction) {
        ActionDialog dialog = new ActionDialog(context);
        dialog.setTitle(StringRes.recover);
        dialog.setMessageText(StringRes.recover_message);
        dialog.setConfirmText(StringRes.recover);
        dialog.setListener(new DialogListener() {
            @Override
            public void onConfirm() {
                recoverAction.invoke();
            }

            @Override
            public void onCheckedChanged(boolean checked) {
                DialogListener.DefaultImpls.onCheckedChanged(this, checked);
            }
        });
        dialog.show();
    }

    /**
     * 展示文件/相册的重命名 Dialog
     */
    public static void showRenameDialog(Context context, MediaObject mediaObject,
                                        Function2<? super String, ? super String, ?> renameAction) {
        String value = null;
        InputDialog dialog = new InputDialog(context);
        // The boxes are final, so the anonymous listener can capture them even though their
        // contents are assigned conditionally below.
        final Ref.ObjectRef<String> extension = new Ref.ObjectRef<>();
        final Ref.ObjectRef<String> parentPath = new Ref.ObjectRef<>();
        // For a media file the extension is kept aside so the user edits only the base name and
        // the extension is added back on confirm and validation.
        if (mediaObject instanceof MediaItem) {
            MediaItem dirItem = (MediaItem) mediaObject;
            String displayPath = dirItem.getDisplayPath();
            if (displayPath != null) {
                value = FilenameUtilsKt.getNameWithoutExtension(displayPath);
                extension.element = FilenameUtilsKt.getExtension(displayPath);
            }
            // The item's own path is stored even when displayPath is null, so validation and
            // renaming still run without a saved extension.
            parentPath.element = dirItem.getPath();
        } else if (mediaObject instanceof AlbumItem) {
            AlbumItem albumItem = (AlbumItem) mediaObject;
            value = albumItem.getName();
            parentPath.element = albumItem.getPath();
        }
        // When neither branch found a name, setInputText is skipped.
        if (value != null) dialog.setInputText(value);
        dialog.setTitle(StringRes.rename);
        dialog.setInputListener(new InputListener() {
            @Override
            public void onConfirm(String newValue) {
                // Same rebuild as isValid, e.g. input holiday with extension jpg becomes
                // holiday.jpg, followed by the parent of the stored path plus that name.
                if (extension.element != null) {
                    newValue = newValue + "." + extension.element;
                }
                // If mediaObject was neither a MediaItem nor an AlbumItem, parentPath is null and
                // renameAction is not invoked.
                if (parentPath.element != null) {
                    renameAction.invoke(newValue, FilenameUtilsKt.getParentPath(parentPath.element) + newValue);
                }
            }

            @Override
            public boolean isValid(String newValue) {
                boolean result = false;
                // Rejects empty text and any name that starts with whitespace, e.g. " a" fails and
                // shows name_invalid, while "a " goes on to the existence check.
                if (!TextUtils.isEmpty(newValue) && !new Regex("^\\s{1,}").containsMatchIn(newValue)) {
                    if (extension.element != null) {
                        newValue = newValue + "." + extension.element;
                    }
                    // The candidate is accepted only when nothing exists at the rebuilt path; a
                    // clash shows name_exists, and a null parentPath leaves the result false with
                    // no toast.
                    if (parentPath.element != null) {
                        String newPath = FilenameUtilsKt.getParentPath(parentPath.element) + newValue;
                        File file = new File(newPath);
                        if (file.exists()) {
                            Toast.makeText(context, StringRes.name_exists, Toast.LENGTH_SHORT).show();
                        } else {
                            result = true;
                        }
                    }
                } else {
                    Toast.makeText(context, StringRes.name_invalid, Toast.LENGTH_SHORT).show();
                }
                return result;
            }
        });
        dialog.show();
    }
}
