package resources1;

/**
 * Ids inside the dialogs of the material library.
 */
public abstract class DialogViewIds {
    // The frame of a BottomSheetDialog that holds the sheet's content.
    public static int viewLoF = com.google.android.material.R.id.design_bottom_sheet;
}
