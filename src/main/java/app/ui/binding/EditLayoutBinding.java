/*
 * Collects the views of the edit screen layout into final fields, so callers reach them without
 * further id lookups. inflate builds IntegerIds.editLayout, adds it to parent only when asked, and
 * passes the root to bind. bind looks up 25 required children in a fixed order and builds the
 * binding only when every one is present; the first absent id stops the search and is named in a
 * NullPointerException. The root must be a ConstraintLayout, because bind casts it while building
 * the result.
 */
package app.ui.binding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.fu_ui.widget.edit.EditPreview;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * The public constructor stores its arguments without checks; bind and inflate are the paths that
 * guarantee that every field is non-null.
 */
public final class EditLayoutBinding {
    /**
     * The view handed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Filled from ViewIds.editContainer and cast to FrameLayout.
     */
    public final FrameLayout containerFrame;

    /**
     * Filled from ViewIds.editPreviewIcon.
     */
    public final AppCompatImageView previewIcon;

    /**
     * Filled from ViewIds.editOptions.
     */
    public final ConstraintLayout optionsContainer;

    public final AppCompatTextView optionTitle;

    /**
     * radioOne to radioSix are each looked up separately, from ViewIds.editRadioOne through
     * editRadioSix, apart from the radioGroup lookup, so every one of the six ids must be present
     * on its own.
     */
    public final RadioButton radioOne;

    public final RadioButton radioTwo;

    public final RadioButton radioThree;

    public final RadioButton radioFour;

    public final RadioButton radioFive;

    public final RadioButton radioSix;

    /**
     * Cast to ImageView rather than AppCompatImageView, so any ImageView subclass under
     * ViewIds.editOverlayImage is accepted.
     */
    public final ImageView overlayImage;

    /**
     * Filled from ViewIds.editOverlayContainer.
     */
    public final FrameLayout overlayContainer;

    /**
     * Filled from ViewIds.editTools.
     */
    public final ConstraintLayout toolsContainer;

    public final FrameLayout footerContainer;

    /**
     * Filled from ViewIds.editFooterImage, again as a plain ImageView.
     */
    public final ImageView footerImage;

    /**
     * Cast to the library's EditPreview; the view under ViewIds.editPreview must be of that class
     * or a subclass, otherwise bind throws ClassCastException.
     */
    public final EditPreview editPreview;

    /**
     * Filled from ViewIds.editRadioGroup, a lookup separate from the six radio buttons.
     */
    public final RadioGroup radioGroup;

    /**
     * Filled from ViewIds.editDivider as a plain View with no cast, so any view class is accepted.
     */
    public final View dividerView;

    /**
     * leftPanel and rightPanel are filled from ViewIds.editLeftPanel and editRightPanel.
     */
    public final FrameLayout leftPanel;

    public final FrameLayout rightPanel;

    /**
     * Filled from ViewIds.editBottomPanel and cast to ConstraintLayout.
     */
    public final ConstraintLayout bottomPanel;

    /**
     * Filled from ViewIds.editGlSurface.
     */
    public final GLSurfaceView glSurface;

    /**
     * Filled from ViewIds.messageText, the id that CameraLayoutBinding reads into tipsView, so
     * changing it affects both bindings.
     */
    public final AppCompatTextView statusText;

    /**
     * Filled from ViewIds.editStatusPanel.
     */
    public final ConstraintLayout statusPanel;

    /**
     * Filled from ViewIds.editStatusIcon, the last lookup in bind.
     */
    public final AppCompatImageView statusIcon;

    /**
     * Assigns each argument to the same-named field. bind passes the root view first, followed by
     * its 25 looked-up children in lookup order, so parameter order and call order must stay in
     * step.
     */
    public EditLayoutBinding(ConstraintLayout rootLayout, FrameLayout containerFrame, AppCompatImageView previewIcon,
            ConstraintLayout optionsContainer, AppCompatTextView optionTitle, RadioButton radioOne,
            RadioButton radioTwo, RadioButton radioThree, RadioButton radioFour, RadioButton radioFive,
            RadioButton radioSix, ImageView overlayImage, FrameLayout overlayContainer,
            ConstraintLayout toolsContainer, FrameLayout footerContainer, ImageView footerImage,
            EditPreview editPreview, RadioGroup radioGroup, View dividerView, FrameLayout leftPanel,
            FrameLayout rightPanel, ConstraintLayout bottomPanel, GLSurfaceView glSurface, AppCompatTextView statusText,
            ConstraintLayout statusPanel, AppCompatImageView statusIcon) {
        this.rootLayout = rootLayout;
        this.containerFrame = containerFrame;
        this.previewIcon = previewIcon;
        this.optionsContainer = optionsContainer;
        this.optionTitle = optionTitle;
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.radioThree = radioThree;
        this.radioFour = radioFour;
        this.radioFive = radioFive;
        this.radioSix = radioSix;
        this.overlayImage = overlayImage;
        this.overlayContainer = overlayContainer;
        this.toolsContainer = toolsContainer;
        this.footerContainer = footerContainer;
        this.footerImage = footerImage;
        this.editPreview = editPreview;
        this.radioGroup = radioGroup;
        this.dividerView = dividerView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.bottomPanel = bottomPanel;
        this.glSurface = glSurface;
        this.statusText = statusText;
        this.statusPanel = statusPanel;
        this.statusIcon = statusIcon;
    }

    /**
     * Resolves each required child of view in turn and nests the next lookup inside the success
     * branch of the one before. The first null drops control to the throw at the end, so the error
     * reports just that one id. Child views are cast as they are found, but the root is cast only
     * in the final constructor call.
     */
    public static EditLayoutBinding bind(View view) {
        // Reassigned before every lookup; after a failed lookup it is left holding the id that
        // failed, which is what the error message reports.
        int id;

        id = ViewIds.editContainer;
        // A null result from ViewFinder.findChildViewById is the only case treated as missing, and
        // the order of these lookups decides which id is reported when several are absent.
        FrameLayout containerFrame = (FrameLayout) ViewFinder.findChildViewById(view, id);
        if (containerFrame != null) {
            id = ViewIds.editPreviewIcon;
            AppCompatImageView previewIcon = (AppCompatImageView) ViewFinder.findChildViewById(view, id);
            if (previewIcon != null) {
                id = ViewIds.editOptions;
                ConstraintLayout optionsContainer = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
                if (optionsContainer != null) {
                    id = ViewIds.editOptionTitle;
                    AppCompatTextView optionTitle = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
                    if (optionTitle != null) {
                        id = ViewIds.editRadioOne;
                        RadioButton radioOne = (RadioButton) ViewFinder.findChildViewById(view, id);
                        if (radioOne != null) {
                            id = ViewIds.editRadioTwo;
                            RadioButton radioTwo = (RadioButton) ViewFinder.findChildViewById(view, id);
                            if (radioTwo != null) {
                                id = ViewIds.editRadioThree;
                                RadioButton radioThree = (RadioButton) ViewFinder.findChildViewById(view, id);
                                if (radioThree != null) {
                                    id = ViewIds.editRadioFour;
                                    RadioButton radioFour = (RadioButton) ViewFinder.findChildViewById(view, id);
                                    if (radioFour != null) {
                                        id = ViewIds.editRadioFive;
                                        RadioButton radioFive = (RadioButton) ViewFinder.findChildViewById(view, id);
                                        if (radioFive != null) {
                                            id = ViewIds.editRadioSix;
                                            RadioButton radioSix = (RadioButton) ViewFinder.findChildViewById(view, id);
                                            if (radioSix != null) {
                                                id = ViewIds.editOverlayImage;
                                                ImageView overlayImage = (ImageView) ViewFinder.findChildViewById(view, id);
                                                if (overlayImage != null) {
                                                    id = ViewIds.editOverlayContainer;
                                                    FrameLayout overlayContainer = (FrameLayout) ViewFinder
                                                            .findChildViewById(view, id);
                                                    if (overlayContainer != null) {
                                                        id = ViewIds.editTools;
                                                        ConstraintLayout toolsContainer = (ConstraintLayout) ViewFinder
                                                                .findChildViewById(view, id);
                                                        if (toolsContainer != null) {
                                                            id = ViewIds.editFooterContainer;
                                                            FrameLayout footerContainer = (FrameLayout) ViewFinder
                                                                    .findChildViewById(view, id);
                                                            if (footerContainer != null) {
                                                                id = ViewIds.editFooterImage;
                                                                ImageView footerImage = (ImageView) ViewFinder
                                                                        .findChildViewById(view, id);
                                                                if (footerImage != null) {
                                                                    id = ViewIds.editPreview;
                                                                    EditPreview editPreview = (EditPreview) ViewFinder.findChildViewById(view, id);
                                                                    if (editPreview != null) {
                                                                        id = ViewIds.editRadioGroup;
                                                                        RadioGroup radioGroup = (RadioGroup) ViewFinder
                                                                                .findChildViewById(view, id);
                                                                        if (radioGroup != null) {
                                                                            id = ViewIds.editDivider;
                                                                            View dividerView = ViewFinder.findChildViewById(view, id);
                                                                            if (dividerView != null) {
                                                                                id = ViewIds.editLeftPanel;
                                                                                FrameLayout leftPanel = (FrameLayout) ViewFinder
                                                                                        .findChildViewById(view, id);
                                                                                if (leftPanel != null) {
                                                                                    id = ViewIds.editRightPanel;
                                                                                    FrameLayout rightPanel = (FrameLayout) ViewFinder.findChildViewById(view, id);
                                                                                    if (rightPanel != null) {
                                                                                        id = ViewIds.editBottomPanel;
                                                                                        ConstraintLayout bottomPanel = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
                                                                                        if (bottomPanel != null) {
                                                                                            id = ViewIds.editGlSurface;
                                                                                            GLSurfaceView glSurface = (GLSurfaceView) ViewFinder
                                                                                                    .findChildViewById(view, id);
                                                                                            if (glSurface != null) {
                                                                                                // Reads the shared ViewIds.messageText id into
                                                                                                // statusText; if the layout lacks it, the error
                                                                                                // names messageText, not an edit-specific id.
                                                                                                id = ViewIds.messageText;
                                                                                                AppCompatTextView statusText = (AppCompatTextView) ViewFinder
                                                                                                        .findChildViewById(view, id);
                                                                                                if (statusText != null) {
                                                                                                    id = ViewIds.editStatusPanel;
                                                                                                    ConstraintLayout statusPanel = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
                                                                                                    if (statusPanel != null) {
                                                                                                        id = ViewIds.editStatusIcon;
                                                                                                        AppCompatImageView statusIcon = (AppCompatImageView) ViewFinder
                                                                                                                .findChildViewById(view, id);
                                                                                                        if (statusIcon != null) {
                                                                                                            // Reached only after all 25 lookups succeed. The
                                                                                                            // cast of the root to ConstraintLayout is evaluated
                                                                                                            // here, so a root of another class is detected only
                                                                                                            // after every child was found, and it fails with
                                                                                                            // ClassCastException.
                                                                                                            return new EditLayoutBinding(
                                                                                                                (ConstraintLayout) view, containerFrame, previewIcon, optionsContainer, optionTitle, radioOne, radioTwo, radioThree, radioFour, radioFive, radioSix, overlayImage, overlayContainer, toolsContainer, footerContainer, footerImage, editPreview, radioGroup, dividerView, leftPanel, rightPanel, bottomPanel, glSurface, statusText, statusPanel, statusIcon);
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the six radio buttons are found but the view under ViewIds.editOverlayImage
        // is not, id still holds editOverlayImage, and the message becomes "Missing required view
        // with ID: " followed by that id's resource name.
        String missingId = view.getResources().getResourceName(id);
        // Thrown instead of returning null, so callers never hold a binding with empty fields; ids
        // after the failing one are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Uses a null parent, so the root gets no layout params from a container and is left
     * unattached.
     */
    public static EditLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and attaches by hand, so a non-null parent still supplies
     * layout params for the root. parent must be non-null whenever attachToParent is true.
     */
    public static EditLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(IntegerIds.editLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binds from the inflated root, not from parent, so attaching has no effect on which views
        // are found.
        return bind(root);
    }

    /**
     * Returns the root that bind received, as a ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
