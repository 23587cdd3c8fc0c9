/*
 * Runs the photo editor screen for one image or several, in one of five modes: single, collage,
 * free, poster or splicing. The mode comes from the key_editor_type extra and the number of image
 * uris, and it decides which layer objects, tool panels and toolbar buttons are in play. Image
 * work is sent as Task objects to a bound ProcessingService, and that service's HistoryManager
 * backs undo, redo, the history popup and the compare button. onCreate reads the extras, binds the
 * views and the service, then calls setupEditorType, which starts a LoadTask. Tool panels are put
 * into fixed containers by showFragment and taken out by hideFragment, closeFragment and
 * removeFragment, and onBackPressed closes them in a fixed priority order before it offers to
 * exit. Many methods use !! on editorView, layerManager, history or processingService, so they
 * assume that onCreate has run and that the service has connected.
 */
package com.fenvaro.lib.photos.editor

import adapters.BackgroundAdapter
import adapters.ColorAdapter
import android.animation.ValueAnimator
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.JsonWriter
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomDatabase
import background.BackgroundGroup
import background.BackgroundItem
import background.BackgroundListener
import background.BackgroundLoader
import background.BackgroundTask
import callbacks.SeekChangeListener
import camera.CameraEntry
import cameralib.CameraLauncher
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity
import com.fenvaro.lib.photos.editor.data.EditorDatabase_Impl
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar
import com.fenvaro.lib.photos.editor.view.AdjustFragment
import com.fenvaro.lib.photos.editor.view.BackgroundFragment
import com.fenvaro.lib.photos.editor.view.BlendFragment
import com.fenvaro.lib.photos.editor.view.BorderFragment
import com.fenvaro.lib.photos.editor.view.CollageItemMenuFragment
import com.fenvaro.lib.photos.editor.view.CompareFragment
import com.fenvaro.lib.photos.editor.view.CropFragment
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment
import com.fenvaro.lib.photos.editor.view.CutoutDialogFragment
import com.fenvaro.lib.photos.editor.view.DragCallback
import com.fenvaro.lib.photos.editor.view.DrawFragment
import com.fenvaro.lib.photos.editor.view.EditorTypeDialog
import com.fenvaro.lib.photos.editor.view.EffectFragment
import com.fenvaro.lib.photos.editor.view.ExitDialog
import com.fenvaro.lib.photos.editor.view.FocusFragment
import com.fenvaro.lib.photos.editor.view.FrameFragment
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment
import com.fenvaro.lib.photos.editor.view.FreeItemMenuFragment
import com.fenvaro.lib.photos.editor.view.HistoryPopup
import com.fenvaro.lib.photos.editor.view.LayoutSelectFragment
import com.fenvaro.lib.photos.editor.view.MainMenuFragment
import com.fenvaro.lib.photos.editor.view.MenuPanelFragment
import com.fenvaro.lib.photos.editor.view.PosterItemMenuFragment
import com.fenvaro.lib.photos.editor.view.RatioFragment
import com.fenvaro.lib.photos.editor.view.SaveCallback
import com.fenvaro.lib.photos.editor.view.SaveFragment
import com.fenvaro.lib.photos.editor.view.SplicingItemMenuFragment
import com.fenvaro.lib.photos.editor.view.TextFragment
import com.fenvaro.lib.photos.editor.view.TextMenuFragment
import com.fenvaro.lib.photos.editor.view.ToneFragment
import com.fenvaro.lib.photos.editor.view.TransformFragment
import com.fenvaro.lib.photos.editor.widget.CropControllerView
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout
import com.fenvaro.lib.photos.editor.widget.EditorScrollView
import com.fenvaro.lib.photos.editor.widget.EditorView
import com.fenvaro.lib.photos.editor.widget.ShapeView
import com.fenvaro.photos.imageprocs.ProcessingService
import com.fenvaro.promotion.ads.helper.AdsHelper
import controller.BackgroundPickListener
import controller.EditorController
import controller.EditorStyle
import controller.EditorType
import controller.LayerController
import controller.RatioChangeListener
import crop.CropState
import data.RepositoryProvider
import data.BackgroundViewModel
import device.DeviceInfo
import draw.DrawElement
import editing.AspectRatio
import editing.BatchTask
import editing.EditorHandler
import editing.ImageRecord
import editing.Layer
import editing.LayerItem
import editing.LayerManager
import editing.ReplaceTask
import editing.Resolution
import editing.SaveParams
import editing.SaveTask
import editing.TaskMode
import elements.CollageItem
import elements.DrawableElement
import elements.Element
import elements.FreeItem
import elements.PosterItem
import elements.SplicingItem
import elements.StickerElement
import elements.TextElement
import filters.FilterEntry
import geometry.Rects
import history.HistoryEntry
import history.HistoryRecord
import history.HistoryType
import history.ImageHistory
import host.ActivityCallback
import host.AnimatorListener
import host.ChangeListener
import host.LayerAdapter
import host.LayerCallback
import host.LayoutObserver
import host.LoadTask
import host.NavigationClickListener
import host.PanelAnimatorListener
import host.PhotoEditor
import host.SaveOptions
import host.TaskListener
import layers.BackgroundLayer
import layers.BrushLayer
import layers.CollageLayer
import layers.DrawLayer
import layers.EffectLayer
import layers.ElementLayer
import layers.FreeBackgroundLayer
import layers.FreeLayer
import layers.PhotoLayer
import layers.PosterLayer
import layers.PosterTemplateLayer
import layers.SplicingBackgroundLayer
import layers.SplicingLayer
import layers.SplicingTemplateLayer
import layers.StickerLayer
import layers.TextLayer
import layouts.LayoutTemplate
import listeners.TaskCallback
import options.ApplyOptions
import popup.HistoryAdapter
import poster.PosterData
import poster.PosterTask
import poster.PosterTemplate
import seekbar.SeekParams
import splicing.SplicingTask
import splicing.SplicingTemplate
import sticker.StickerSource
import sticker.StickerTask
import stickers.StickerItem
import stickerui.CompareTouchListener
import stickerui.HistoryLoadTask
import stickerui.StickerFragment
import tasks.Task
import textstyle.TextStyle
import textwatch.TextInputWatcher
import undo.HistoryManager
import util.EditorUtils
import viewmodel.LayoutViewModel
import java.io.IOException
import java.io.StringWriter
import java.util.Collections
import java.util.ConcurrentModificationException

class PhotoEditorActivity : AppCompatActivity(), EditorController, BackgroundListener, View.OnClickListener,
    View.OnLayoutChangeListener, RatioChangeListener, SeekChangeListener, Toolbar.OnMenuItemClickListener {
    /**
     * The open adjust panel, if there is one. Back closes it through closeFragment, and
     * removeToolFragments and closePanels set this field back to null.
     */
    var adjustFragment: AdjustFragment? = null
    var textFragment: TextFragment? = null
    var borderFragment: BorderFragment? = null
    var inputMethodManager: InputMethodManager? = null
    var frameFragment: FrameFragment? = null
    /**
     * Comes from the key-contain-eraser extra. showDrawFragment passes it to each new DrawFragment
     * as isContainEraser.
     */
    var containEraser = false
    /**
     * Read only by closePanels. When closePanels is not forced, a non-null value lets it remove
     * the current tool panel, unless that panel is a text or sticker panel. A tap outside the
     * editor that hides the text panel sets it back to null.
     */
    var currentTextItem: Element? = null
    var cropFragment: CropFragment? = null
    /**
     * Comes from the key_is_show_style extra and is passed to EditorSettingActivity as
     * key_show_style.
     */
    var showStyle = false
    /**
     * The menu for a selected collage cell. While this field is non-null, removeFragment commits
     * no transaction, and the code closes this menu with hideFragment instead.
     */
    var collageItemMenu: CollageItemMenuFragment? = null
    var drawFragment: DrawFragment? = null
    var effectFragment: EffectFragment? = null
    /**
     * The night-mode bits of the configuration (uiMode and 0x30) that applyTheme last applied. An
     * unforced applyTheme call returns early while these bits are unchanged.
     */
    var uiMode = 0
    var freeBackgroundFragment: FreeBackgroundFragment? = null
    var adContainer: FrameLayout? = null
    /**
     * A guide animation view. It is hidden in single mode, in a poster with one image, in the new
     * multiple flow, when saving to the gallery and when the title is tapped.
     */
    lateinit var guideAnimationView: LottieAnimationView
    lateinit var adBackgroundLayout: FrameLayout
    /**
     * Set in onCreate from the camera entry, when there is one. While it is non-null,
     * finishWithResult starts the camera screen before it returns the saved uri.
     */
    var cameraLauncher: CameraLauncher? = null
    var layoutSelectFragment: LayoutSelectFragment? = null
    var freeItemMenu: FreeItemMenuFragment? = null
    lateinit var menuContainer: FrameLayout
    lateinit var subMenuContainer: FrameLayout
    var blendFragment: BlendFragment? = null
    var posterItemMenu: PosterItemMenuFragment? = null
    /**
     * Holds StickerFragment and is kept apart from subMenuContainer. showStickerGroup sets its
     * alpha to 0 and makes it visible before it adds the fragment.
     */
    lateinit var stickerContainer: FrameLayout
    var posterTemplate: PosterTemplate? = null
    var textMenuFragment: TextMenuFragment? = null
    var overlayContainer: FrameLayout? = null
    /**
     * The element given to showTextFragment, kept from the moment TextFragment opens.
     */
    var pendingTextItem: TextElement? = null
    var splicingItemMenu: SplicingItemMenuFragment? = null
    var previewContainer: FrameLayout? = null
    var brushLayer: BrushLayer? = null
    /**
     * Height of the window's visible frame, taken the first time it is measured while the text bar
     * is showing. The shortfall of later heights against it becomes the text bar's bottom margin.
     * A value of 0 means it has not been measured yet.
     */
    var visibleDisplayHeight = 0
    var effectLayer: EffectLayer? = null
    var currentFragment: Fragment? = null
    /**
     * The images being edited. Replacement pickers overwrite entries in place, and a cutout turns
     * it into a list of one uri. onCreate always leaves it non-null, and empty when there is
     * neither a uri list extra nor intent data, because many methods use !! on it.
     */
    var imageUris: ArrayList<Uri>? = null
    lateinit var layoutContainer: FrameLayout
    var bottomBarHeight = 0
    lateinit var secondaryContainer: FrameLayout
    var preferences: SharedPreferences? = null
    /**
     * Comes from the key_intent_uri extra, with a fixed package-style default when it is empty. It
     * is passed to EditorUtils.isFeatureAvailable and to EditorTypeDialog.
     */
    var intentUri: String? = null
    var backgroundLayer: BackgroundLayer? = null
    lateinit var rootLayout: ConstraintLayout
    var intentFrom: String? = null
    /**
     * Comes from the key-save-path extra and is replaced by the settings screen result. Every
     * SaveParams is built from it.
     */
    var savePath: String? = null
    var intentAction: String? = null
    lateinit var toolbar: Toolbar
    var downloadTipTitle: String? = null
    lateinit var titleArrow: AppCompatImageView
    var downloadTipContent: String? = null
    /**
     * Set to supportFragmentManager in onCreate. The fragment helpers skip their transactions
     * while it is null.
     */
    var editorFragmentManager: FragmentManager? = null
    var jumpAppTipTitle: String? = null
    var editorView: EditorView? = null
    lateinit var layerList: RecyclerView
    /**
     * The collage cell whose image is being replaced. When request 4 returns, the path of its uri
     * is matched against the entries of imageUris.
     */
    var selectedCollageItem: CollageItem? = null
    lateinit var progressBar: ProgressBar
    var collageTemplate: LayoutTemplate? = null
    var selectedPosterItem: PosterItem? = null
    var editorContainer: FrameLayout? = null
    var freeTemplate: LayoutTemplate? = null
    var selectedSplicingItem: SplicingItem? = null
    lateinit var saveContainer: FrameLayout
    var posterLayoutTemplate: LayoutTemplate? = null
    var touchOffset = 0f
    lateinit var gestureLayout: EditorGestureFrameLayout
    var splicingLayoutTemplate: LayoutTemplate? = null
    /**
     * The floating view that follows the finger while a cell is dragged. onTouchEvent passes each
     * move to it and drops it on ACTION_UP.
     */
    var dragShadowView: ShapeView? = null
    /**
     * The PhotoEditor created in onCreate. Its layerManager holds every layer, and its serialized
     * JSON is what save hands to SaveTask.
     */
    var editor: PhotoEditor? = null
    var splicingTemplate: SplicingTemplate? = null
    var selectPath: String? = null
    /**
     * A second PhotoEditor, built fresh for each save and passed to SaveTask through SaveOptions.
     * onDestroy drops its save listener.
     */
    var saveEditor: PhotoEditor? = null
    var freeLayer: FreeLayer? = null
    var selectedElement: DrawableElement? = null
    var layerManager: LayerManager? = null
    var freeBackgroundLayer: FreeBackgroundLayer? = null
    lateinit var layerToggleButton: ImageButton
    var selectedFreeItem: FreeItem? = null
    lateinit var undoButton: ImageButton
    var posterTemplateLayer: PosterTemplateLayer? = null
    /**
     * Comes from the key_sticker_group_name extra. When it is set, loadImages opens that sticker
     * group right after it adds the single photo layer.
     */
    var stickerGroupName: String? = null
    lateinit var redoButton: ImageButton
    var posterLayer: PosterLayer? = null
    var compareButton: AppCompatImageView? = null
    var splicingTemplateLayer: SplicingTemplateLayer? = null
    var splicingLayer: SplicingLayer? = null
    var stickerFragment: StickerFragment? = null
    /**
     * Screen width in pixels. setupEditorType measures it only outside the new multiple flow, and
     * save passes it to EditorUtils.computeSaveSize.
     */
    var screenWidth = 0
    var curvesView: EditorCurvesView? = null
    var splicingBackgroundLayer: SplicingBackgroundLayer? = null
    var screenHeight = 0
    var cropControllerView: CropControllerView? = null
    var toolbarImage: ImageView? = null
    var collageLayer: CollageLayer? = null
    var drawFragmentRef: DrawFragment? = null
    /**
     * Passed to the crop controller. When the ratio is free, save also scales the background by
     * it: scale = saveImageSize / the longer side of the editor.
     */
    var saveImageSize = 0
    lateinit var clearTextButton: ImageView
    var photoLayer: PhotoLayer? = null
    var toolFragment: Fragment? = null
    var imagePath: String? = null
    lateinit var confirmTextButton: ImageView
    /**
     * Set in onServiceConnected and cleared on disconnect. submitTask drops its task while this is
     * null, but submitTasks and several result handlers use !! on it.
     */
    var processingService: ProcessingService? = null
    /**
     * Told by onActivityResult whether a background image was picked (requests 5 and 7), or that
     * the pick was cancelled.
     */
    var backgroundPickListener: BackgroundPickListener? = null
    lateinit var textTitle: AppCompatTextView
    var saveFragment: SaveFragment? = null
    var textFragmentRef: TextFragment? = null
    /**
     * The platform status_bar_height dimension, or 0 when it does not exist. It is used for the
     * editor height, for the immersive top margins and for the auto-scroll zone.
     */
    var statusBarHeight = 0
    lateinit var seekBar: IndicatorSeekBar
    var activeSaveFragment: SaveFragment? = null
    var seekBarValue: AppCompatTextView? = null
    /**
     * Created in onCreate. Each time the keep-screen-on flag is set, message 3 is removed and then
     * sent again with a 1000 ms delay.
     */
    var handler: EditorHandler? = null
    var imageFormat: String? = null
    var seekBarLayout: LinearLayout? = null
    var textInput: EditText? = null
    /**
     * The bound service's HistoryManager. position is the number of entries in effect.
     * currentEntries holds allEntries[0 until position], and undo, redo and the history popup each
     * rebuild it.
     */
    var history: HistoryManager? = null
    lateinit var scrollView: EditorScrollView
    lateinit var cancelTextButton: AppCompatImageView
    lateinit var topBar: ConstraintLayout
    lateinit var textInputBar: LinearLayout
    var cutoutDialog: CutoutDialogFragment? = null
    var mainMenuFragment: MainMenuFragment? = null
    lateinit var textInputLayout: ConstraintLayout
    var isDragLocked = false
    var currentToolFragment: Fragment? = null
    var editorType: EditorType = EditorType.None
    /**
     * The mode as a string. setupEditorType maps it, together with the image count, to editorType.
     * save passes it to SaveFragment as key_editor_type, and onCreate uses "single" to turn off
     * the new multiple flow.
     */
    var editorTypeName: String? = "single"
    var editorStyle: EditorStyle = EditorStyle.DEFAULT
    var styleName: String? = "default"
    var functionType: String? = "photoEditor"
    var jumpAppIcon = -1
    var removePromotion = false
    var isAddingText = false
    var followSystem = false
    @JvmField var isImmersive = false
    /**
     * Time in milliseconds of the last ACTION_UP. It is also set when onResume turns on
     * keep-screen-on.
     */
    var lastTouchTime = -1L
    /**
     * When true, the next ACTION_UP sets the keep-screen-on flag again and restarts the delayed
     * message 3 on handler.
     */
    var keepScreenPending = false
    /**
     * showTextFragment opens TextFragment only while this is true. hideFragment and
     * hideStickerFragment set it to false.
     */
    var canShowTextFragment = false
    /**
     * Set when the crop panel or the collage background panel has hidden a visible compare button.
     * When hideFragment closes a CropFragment, it shows the button again and clears the flag.
     */
    var compareHidden = false
    /**
     * When true, onPause refreshes the photo layer, clears the flag and shows the element layers
     * again.
     */
    var needRefresh = false
    /**
     * Output size in pixels, 1920 by default and changed by the settings result. applyResolution
     * maps it to a Resolution constant. Poster and splicing saves use it for one side, and a tall
     * splicing save can lower it to 1080 or 720.
     */
    var saveSize = 1920
    var saveFormat: String? = "JPEG"
    var saveQuality = 100
    /**
     * Set only when setWhiteBalanceMode has hidden a visible compare button, so that leaving the
     * mode shows the button again in that case alone.
     */
    var compareHiddenByBalance = false
    /**
     * True while a cell is being dragged between slots. While it holds, onTouchEvent runs the hit
     * test on each move and commits the swap on ACTION_UP.
     */
    var isDragging = false
    /**
     * Subtracted from the y of each event in the collage and poster hit tests during a drag.
     */
    var dragOffsetY = 0.0f
    /**
     * Pixels that autoScroll moves the scroll view for each touch event. onCreate reads it from a
     * dimension resource.
     */
    var scrollStep = 0
    var layoutChanged = false
    /**
     * Whether the last hit test during a drag found a cell other than the dragged one. It is
     * passed to dragShadowView.onDrag and reset at the end of every ACTION_UP.
     */
    var isOverItem = false
    /**
     * Index of the chosen layout. It starts from key_select_position, applySplicingTemplate
     * updates it, and it is passed to LayoutSelectFragment.
     */
    var layoutPosition = 0
    var layoutLoaded = false
    /**
     * Number of steps that can be redone. Undo raises it by one while it is below allEntries.size
     * - 1. Redo lowers it, but not below 0. The history popup sets it to allEntries.size -
     * position. onTasksAdded disables redo while it is non-zero.
     */
    var undoCount = 0
    var ratioPosition = 0
    /**
     * Index given to each new DrawElement. showDrawFragment raises it after every draw layer it
     * adds.
     */
    var drawLayerIndex = 0
    /**
     * The toolbar's height, taken at the first hide and reused as the distance for both animators.
     * It stays 0 until then.
     */
    var toolbarHeight = 0
    /**
     * True until the first submitTask call. That first task never shows the compare button.
     */
    var isFirstTask = true
    /**
     * Set by save before it builds SaveTask. submitTask skips showing compare while it is set,
     * then clears it.
     */
    var isSaving = false
    /**
     * Whether compare should be visible. refreshActionButtons, hideStickerFragment and
     * onTasksApplied set the button's visibility from it.
     */
    var hasHistory = false
    /**
     * While true, undo and redo taps are ignored. onStart then refreshes the layers and clears it.
     */
    var isExternalEditing = false
    var textFragmentShown = false
    var lastClickTime = 0L
    var isLoaded = false
    var pageIndex = 1
    var isSwapping = false
    var isEditingTextStyle = false
    /**
     * Cleared when a replacement pick for a collage, poster or splicing cell (request 4, 10 or 11)
     * comes back OK.
     */
    var isPickingImage = false
    var showCompareAfterTask = false
    var focusEnabled = true
    var isBorderVisible = false
    var isPosterLoaded = false
    var isTextDialogShown = false
    var textColor = Color.BLACK
    /**
     * Together with textColor, set by applyTheme from colour resources for the chosen style.
     * applyStyle, the sticker panel and the system bars in onCreate use it.
     */
    var backgroundColor = -1
    var selectedColor = 0
    var loadAds = true
    var keepExif = false
    var screenOffTimeout = 0
    var readingTimeout = false
    var highQuality = false
    var privateDirectory = false
    /**
     * The result of DeviceInfo.getLevel, 3 until onCreate reads it. At 0 or below, the single
     * photo layer gets fixed 3000 × 3000 limits. Levels 2 and 1 raise the splicing maxImageSide by
     * 1.5 and 1.2.
     */
    var deviceLevel = 3
    /**
     * Set by touches, by menu items and by poster or splicing setup. When it is true, handleExit
     * asks through ExitDialog before leaving.
     */
    var hasChanged = false
    var isInitialized = true
    var showSetting = true
    var isFromCamera = false
    /**
     * Size of the current source image. It is stored in each HistoryEntry, and restoreCutout takes
     * it back from one.
     */
    var imageWidth = 0
    var imageHeight = 0
    /**
     * Upper size limit for processing, given to the service before every submit. setupEditorType
     * sets it to the shorter side of the screen, and a cutout sets it to the longer side of the
     * result. Example: a 1080 × 2340 screen gives 1080, or 1620 for splicing on a level-2 device.
     */
    var maxImageSide = 1080
    /**
     * Set by each save call. While it is false, dispatchTouchEvent consumes every touch.
     */
    var saveToGallery = true
    /**
     * Whether the saved single image keeps transparency. Extras, loadImages, setupEditorType and a
     * cutout set it. When it is true in single mode, save always writes PNG.
     */
    var transparentBackground = true
    val showCompareOnTask: Boolean
    var isUndoing: Boolean
    var goBeauty: Boolean
    var isNewMultiple: Boolean
    var isDomestic: Boolean
    var isTemplateMode: Boolean
    var isPreviewMode: Boolean
    var isSharing: Boolean
    var categoryFunctionType: Int
    var isCutoutLoaded: Boolean
    var useCutoutLib: Boolean
    /**
     * When true, save sets params.mergeMode to "merge".
     */
    var mergeSave: Boolean
    /**
     * While false, initEditor starts a BackgroundLoader on a new thread.
     */
    var backgroundsLoaded: Boolean
    /**
     * Whether the layout panel of the new multiple flow is open. When other panels close, it is
     * passed to toggleLayoutPanel so that the panel comes back.
     */
    var layoutPanelShown: Boolean
    var autoHidePanel: Boolean
    /**
     * When set, the next ACTION_UP with no selected cell restores the layout panel according to
     * its selected tab, then clears the flag.
     */
    var pendingLayoutPanel: Boolean
    var isEraserMode: Boolean
    val serviceConnection: ServiceConnection
    val fragmentCallbacks: FragmentManager.FragmentLifecycleCallbacks
    /**
     * The callback and listener objects for each layer kind, built once in init so that layers and
     * fragments can be handed the same instance every time.
     */
    val collageCallback: LayerCallback
    val drawCallback: LayerCallback
    var elementCallback: ActivityCallback?
    val collageChangeListener: ChangeListener
    val collageTaskListener: TaskListener
    val freeCallback: ActivityCallback
    val freeChangeListener: ChangeListener
    val posterTemplateListener: TaskListener
    val posterCallback: LayerCallback
    val posterElementCallback: ActivityCallback
    val posterChangeListener: ChangeListener
    val splicingCallback: LayerCallback
    val splicingTemplateCallback: ActivityCallback
    val splicingChangeListener: ChangeListener
    val splicingTaskListener: TaskListener
    val singleCallback: LayerCallback
    val singleElementCallback: ActivityCallback
    val singleChangeListener: ChangeListener
    val singleTaskListener: TaskListener
    val backgroundCallback: LayerCallback
    val backgroundElementCallback: ActivityCallback
    val backgroundChangeListener: ChangeListener
    val backgroundTaskListener: TaskListener
    val stickerCallback: LayerCallback
    var stickerElementCallback: ActivityCallback?
    var stickerChangeListener: ChangeListener?
    val stickerTaskListener: TaskListener
    var textCallback: LayerCallback?
    val textElementCallback: ActivityCallback
    val textChangeListener: ChangeListener
    val textTaskListener: TaskListener
    var saveCallback: SaveCallback?

    init {
        showCompareOnTask = true
        isUndoing = false
        goBeauty = false
        isNewMultiple = true
        isDomestic = false
        isTemplateMode = false
        isPreviewMode = false
        isSharing = false
        categoryFunctionType = -1
        isCutoutLoaded = false
        useCutoutLib = false
        mergeSave = false
        backgroundsLoaded = false
        layoutPanelShown = false
        autoHidePanel = true
        pendingLayoutPanel = false
        isEraserMode = false
        ArrayList<Any>()
        // Binding is the only way processingService and history get set, so every path that uses
        // them with !! needs this connection to have come in first.
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // A binder of another type, or a null binder, leaves both fields as they were.
                val bound = (service as? ProcessingService.LocalBinder)?.service ?: return
                processingService = bound
                // history is the very HistoryManager the service holds, which is also what
                // activeController returns.
                history = bound.historyManager
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // Only the service is cleared, so history keeps pointing at the last manager.
                processingService = null
            }
        }
        // A tool panel showing hides undo and redo; they come back when it goes.
        fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // The main menu, the save panel and the layout selector are left out, so they
                // never hide undo and redo.
                if (f !is MainMenuFragment && f !is SaveFragment && f !is LayoutSelectFragment) {
                    onFragmentChanged(this@PhotoEditorActivity, f)
                }
            }

            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                // The buttons come back only when no panel is recorded in currentFragment.
                if (f !is MainMenuFragment && f !is SaveFragment && f !is LayoutSelectFragment && currentFragment == null) {
                    onFragmentChanged(this@PhotoEditorActivity, null)
                }
            }
        }
        // Every callback takes the activity. Each TaskListener gets its own number (8, 0, 1, 2, 3,
        // 4 and 5), and more are created later with 6 and 7.
        collageCallback = LayerCallback(this)
        drawCallback = LayerCallback(this)
        elementCallback = ActivityCallback(this)
        collageChangeListener = ChangeListener(this)
        collageTaskListener = TaskListener(this, 8)
        freeCallback = ActivityCallback(this)
        freeChangeListener = ChangeListener(this)
        posterTemplateListener = TaskListener(this, 0)
        posterCallback = LayerCallback(this)
        posterElementCallback = ActivityCallback(this)
        posterChangeListener = ChangeListener(this)
        splicingCallback = LayerCallback(this)
        splicingTemplateCallback = ActivityCallback(this)
        splicingChangeListener = ChangeListener(this)
        splicingTaskListener = TaskListener(this, 1)
        singleCallback = LayerCallback(this)
        singleElementCallback = ActivityCallback(this)
        singleChangeListener = ChangeListener(this)
        singleTaskListener = TaskListener(this, 2)
        backgroundCallback = LayerCallback(this)
        backgroundElementCallback = ActivityCallback(this)
        backgroundChangeListener = ChangeListener(this)
        backgroundTaskListener = TaskListener(this, 3)
        stickerCallback = LayerCallback(this)
        stickerElementCallback = ActivityCallback(this)
        stickerChangeListener = ChangeListener(this)
        stickerTaskListener = TaskListener(this, 4)
        textCallback = LayerCallback(this)
        textElementCallback = ActivityCallback(this)
        textChangeListener = ChangeListener(this)
        textTaskListener = TaskListener(this, 5)
        // save sets this as both listener and target of each SaveTask. onDestroy sets it to null.
        saveCallback = SaveCallback(this, 1)
    }

    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun matchParent(view: View) {
            // The cast requires the view to sit in a FrameLayout; any other parent makes it throw
            // ClassCastException.
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = layoutParams
        }

        @JvmStatic
        fun loadImages(activity: PhotoEditorActivity) {
            // Does nothing when there are no image uris. The ORIGIN entry records the starting
            // uris, the size and the limit.
            if (activity.imageUris != null) {
                // && binds tighter than ||, so the origin entry is added in single mode, or when
                // the new multiple flow is on and this is the first task.
                if (activity.editorType == EditorType.Single || activity.isNewMultiple && activity.isFirstTask) {
                    val entry = HistoryEntry()
                    entry.type = HistoryType.ORIGIN
                    entry.tasks = ArrayList()
                    entry.uris = activity.imageUris
                    entry.width = activity.imageWidth
                    entry.height = activity.imageHeight
                    entry.maxSize = activity.maxImageSide
                    activity.addHistory(entry)
                }
                val type = activity.editorType
                // Poster and splicing are checked before the image count, so they load layouts
                // even for one image. The layouts arrive later through a LayoutObserver, and each
                // kind gets a different observer number.
                if (type == EditorType.Poster) {
                    ViewModelProvider(
                        activity.viewModelStore,
                        activity.defaultViewModelProviderFactory,
                        activity.defaultViewModelCreationExtras
                    ).get(LayoutViewModel::class.java)
                        .loadPosterLayouts(activity.imageUris!!.size, activity.isDomestic)
                        .observe(activity, LayoutObserver(activity, 1))
                } else if (type == EditorType.Splicing) {
                    ViewModelProvider(
                        activity.viewModelStore,
                        activity.defaultViewModelProviderFactory,
                        activity.defaultViewModelCreationExtras
                    ).get(LayoutViewModel::class.java).loadSplicingLayouts(activity.imageUris!!.size)
                        .observe(activity, LayoutObserver(activity, 2))
                } else if (activity.imageUris!!.size == 1) {
                    val uri = activity.imageUris!![0]
                    if (!TextUtils.isEmpty(activity.imagePath)) {
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(activity.imagePath, options)
                        val outMimeType = options.outMimeType
                        // image/png saves as png with transparency, and image/webp saves as webp
                        // without it. Anything else, including a decode that leaves outMimeType
                        // null, saves as opaque jpeg.
                        if ("image/png" == outMimeType) {
                            activity.transparentBackground = true
                            activity.saveFormat = "png"
                        } else if ("image/webp" == outMimeType) {
                            activity.saveFormat = "webp"
                            activity.transparentBackground = false
                        } else if ("image/jpeg" == outMimeType) {
                            activity.saveFormat = "jpeg"
                            activity.transparentBackground = false
                        } else {
                            activity.saveFormat = "jpeg"
                            activity.transparentBackground = false
                        }
                    } else {
                        // With no file path, the format falls back to opaque jpeg.
                        activity.saveFormat = "jpeg"
                        activity.transparentBackground = false
                    }
                    val layer = PhotoLayer(activity, activity.editor)
                    activity.photoLayer = layer
                    // Devices at level 0 or below get fixed 3000 × 3000 limits; all others take
                    // the editor view's maximum size.
                    if (activity.deviceLevel <= 0) {
                        layer.maxWidth = 3000
                        layer.maxHeight = 3000
                    } else {
                        val maxWidth = activity.editorView!!.getMaxWidth()
                        val maxHeight = activity.editorView!!.getMaxHeight()
                        layer.maxWidth = maxWidth
                        layer.maxHeight = maxHeight
                    }
                    val photoLayer = activity.photoLayer!!
                    photoLayer.uri = uri
                    // The activity listens to the layer, and singleTaskListener receives the
                    // layer's task results. Undo in single mode relies on this to clear its
                    // progress state.
                    photoLayer.listener = activity
                    photoLayer.taskListener = activity.singleTaskListener
                    activity.layerManager!!.addLayer(photoLayer)
                    // The crop controller reports changes to its crop parameters to the photo
                    // layer.
                    activity.cropControllerView?.setOnCropParamsChangeListener(activity.photoLayer)
                    activity.cropControllerView?.setOnCropParamsChangeListener(activity.photoLayer)
                    // A sticker group from the launch extras is opened once the photo layer is in
                    // place.
                    val groupName = activity.stickerGroupName
                    if (groupName != null) {
                        activity.showStickerGroup(groupName)
                    }
                } else if (activity.imageUris!!.size > 1) {
                    val multipleType = activity.editorType
                    if (multipleType == EditorType.Collage) {
                        ViewModelProvider(
                            activity.viewModelStore,
                            activity.defaultViewModelProviderFactory,
                            activity.defaultViewModelCreationExtras
                        ).get(LayoutViewModel::class.java).loadCollageLayouts(activity.imageUris!!.size)
                            .observe(activity, LayoutObserver(activity, 3))
                    } else if (multipleType == EditorType.Free) {
                        ViewModelProvider(
                            activity.viewModelStore,
                            activity.defaultViewModelProviderFactory,
                            activity.defaultViewModelCreationExtras
                        ).get(LayoutViewModel::class.java).loadFreeLayouts(activity.imageUris!!.size)
                            .observe(activity, LayoutObserver(activity, 4))
                    }
                }
            }
        }

        @JvmStatic
        fun removeToolFragments(activity: PhotoEditorActivity) {
            // Removal goes through removeFragment, so nothing is removed while a collage item menu
            // is open. The fields are set to null either way.
            activity.removeFragment(activity.currentFragment)
            activity.removeFragment(activity.borderFragment)
            activity.removeFragment(activity.frameFragment)
            activity.removeFragment(activity.adjustFragment)
            activity.removeFragment(activity.effectFragment)
            activity.removeFragment(activity.freeBackgroundFragment)
            activity.currentFragment = null
            activity.borderFragment = null
            activity.frameFragment = null
            activity.adjustFragment = null
            activity.effectFragment = null
            activity.freeBackgroundFragment = null
        }

        @JvmStatic
        fun applyPosterTemplate(activity: PhotoEditorActivity, name: String?, data: PosterData?) {
            // Reuses the poster template layer when there is one. Otherwise it builds one, gives
            // it the poster listener and adds it to the layer manager. Both paths fit the layer's
            // view bounds to the editor container and submit the task the layer creates for the
            // template name.
            val templateLayer = activity.posterTemplateLayer
            val task: PosterTask?
            if (templateLayer != null) {
                val container = activity.editorContainer
                if (container != null) {
                    val width = container.width
                    val height = activity.editorContainer!!.height
                    val bounds = templateLayer.viewBounds
                    // The bounds are in container pixels, (0, 0, width, height). A null bounds
                    // object or a missing container leaves them as they were.
                    bounds?.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
                }
                val layer = activity.posterTemplateLayer!!
                layer.isEditing = false
                layer.templateName = name
                layer.setPosterData(data)
                task = activity.posterTemplateLayer!!.createTask(name)
            } else {
                val newLayer = PosterTemplateLayer(activity, activity.editor)
                activity.posterTemplateLayer = newLayer
                val container = activity.editorContainer
                if (container != null) {
                    val width = container.width
                    val height = activity.editorContainer!!.height
                    val bounds = newLayer.viewBounds
                    bounds?.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
                }
                val layer = activity.posterTemplateLayer!!
                layer.isEditing = false
                layer.templateName = name
                layer.setPosterData(data)
                val layer2 = activity.posterTemplateLayer!!
                // Only a newly made layer gets the task listener; an existing layer keeps the one
                // it had.
                layer2.taskListener = activity.posterTemplateListener
                task = layer2.createTask(name)
                activity.layerManager!!.addLayer(activity.posterTemplateLayer)
            }
            // submitTask also takes a null task; the service decides what to do with it.
            activity.submitTask(task)
        }

        @JvmStatic
        fun applySplicingTemplate(
            activity: PhotoEditorActivity,
            template: SplicingTemplate,
            name: String?,
            position: Int,
            resetScroll: Boolean
        ) {
            // Marks the layout as changed, records the chosen position and template, and
            // optionally goes back to the top of the scroll view.
            activity.layoutChanged = true
            if (resetScroll) {
                activity.scrollView.scrollY = 0
            }
            activity.layoutPosition = position
            activity.splicingTemplate = template
            val width = template.width
            val height = template.height
            val view = activity.editorView
            // A fixed-ratio template sets the editor to width / height. For example, 1080 × 1920
            // gives 0.5625.
            if (view != null && template.fixedRatio) {
                view.setRadio(width * 1.0f / height)
            }
            // The splicing layer takes the template first, so its spacing, template rect and
            // border size are current when the background reads them below.
            activity.splicingLayer!!.applyTemplate(template, true)
            val backgroundLayer = activity.splicingBackgroundLayer
            if (backgroundLayer != null) {
                val imageName = template.imageName
                backgroundLayer.fixedRatio = template.fixedRatio
                backgroundLayer.spacing = activity.splicingLayer!!.getSpacing()
                val backgroundLayer2 = activity.splicingBackgroundLayer!!
                val splicing = activity.splicingLayer!!
                val templateRect = splicing.templateRect
                val border: Float
                // The border is scaled from template units to view pixels. A template 1000 wide
                // drawn in a rect 500 px wide with borderSize 20 gives 20 × 0.5 = 10. Without a
                // template rect, the raw border size is used.
                if (templateRect != null && splicing.template != null) {
                    val scale = templateRect.width() / splicing.template.width
                    border = splicing.borderSize * scale
                } else {
                    border = splicing.borderSize
                }
                backgroundLayer2.borderWidth = border
                // A template with an image name uses that asset bitmap as the background.
                // Otherwise its colour string is parsed, and Color.parseColor throws
                // IllegalArgumentException for a malformed string.
                if (!TextUtils.isEmpty(imageName)) {
                    val layer = activity.splicingBackgroundLayer!!
                    layer.isColor = false
                    val assetPath = "editor_splicing/layouts2/" + template.imageName
                    layer.assetPath = assetPath
                    if (!TextUtils.isEmpty(assetPath)) {
                        layer.bitmap = EditorUtils.loadAssetBitmap(layer.context, assetPath)
                    }
                    layer.invalidate()
                } else {
                    val layer = activity.splicingBackgroundLayer!!
                    layer.isColor = true
                    val colorString = template.color
                    layer.isGradient = false
                    layer.color = Color.parseColor(colorString)
                    layer.invalidate()
                }
            }
            // The template layer is built or refreshed last, after the cell and background layers
            // already follow the template.
            activity.applySplicingTemplateLayer(name, template)
        }

        @JvmStatic
        fun showLayoutSelector(activity: PhotoEditorActivity) {
            // Shows the layout container, sets compare from the history count and selects the
            // first tab of the main menu before the selector slides in.
            activity.layoutContainer.visibility = View.VISIBLE
            activity.updateMultiImageVisibility()
            activity.mainMenuFragment!!.selectTab(0, true)
            activity.layoutPanelShown = true
            val transaction = activity.editorFragmentManager!!.beginTransaction()
            val fragment = LayoutSelectFragment()
            activity.layoutSelectFragment = fragment
            activity.currentToolFragment = fragment
            activity.layoutContainer.setBackgroundColor(Color.TRANSPARENT)
            // Image count, flow, selected path, position, region flag and status bar mode are
            // passed so the selector can start on the current layout.
            val bundle = Bundle()
            bundle.putInt("imageSize", activity.imageUris!!.size)
            bundle.putBoolean("isNewMultiple", activity.isNewMultiple)
            bundle.putString("key_select_path", activity.selectPath)
            bundle.putInt("layoutSelectPosition", activity.layoutPosition)
            bundle.putBoolean("key_is_domestic", activity.isDomestic)
            bundle.putBoolean("isImmersiveStatusBar", activity.isImmersive)
            activity.layoutSelectFragment!!.arguments = bundle
            // The enter and exit animations apply to this replace only; there are no pop
            // animations.
            transaction.setCustomAnimations(R.anim.editor_slide_in, R.anim.editor_slide_out, 0, 0)
            transaction.replace(R.id.layout_container, activity.layoutSelectFragment!!, null)
            // The commit is allowed after state has been saved, so the change can be lost if the
            // activity is recreated.
            transaction.commitAllowingStateLoss()
        }

        @JvmStatic
        fun initEditor(activity: PhotoEditorActivity) {
            // Background groups are loaded on a new thread only while they are not marked as
            // loaded. The running flag keeps a second thread from starting on the same loader.
            if (!activity.backgroundsLoaded) {
                val loader = BackgroundLoader()
                loader.activity = activity
                loader.listener = activity
                Handler(loader)
                if (!loader.running) {
                    loader.running = true
                    Thread(loader).start()
                }
            }
            // Editor screen height = real display height - status bar - three times a dimension
            // resource. For example, 2340 - 80 - 3 × 56 = 2092.
            val dimensionPixelOffset = activity.resources.getDimensionPixelOffset(2131165500)
            val view = activity.editorView!!
            val metrics = DisplayMetrics()
            // getRealMetrics includes the system bar areas, which the subtraction above then
            // removes in part.
            activity.windowManager.defaultDisplay.getRealMetrics(metrics)
            view.setScreenHeight(metrics.heightPixels - activity.statusBarHeight - dimensionPixelOffset * 3)
            val type = activity.editorType
            // Collage: background layer present, no gestures and no scrolling, and both wrappers
            // fill their parents.
            if (type == EditorType.Collage) {
                activity.initBackgroundLayer()
                activity.toolbar.setTitle(R.string.editor_title_collage)
                activity.gestureLayout.setCanOperate(false)
                activity.scrollView.setCanScroll(false)
                matchParent(activity.gestureLayout)
                matchParent(activity.scrollView)
            } else if (type == EditorType.Free) {
                val editor = activity.editor
                if (editor != null && activity.layerManager != null && activity.freeBackgroundLayer == null) {
                    activity.freeBackgroundLayer = FreeBackgroundLayer(activity, editor)
                    activity.freeBackgroundLayer!!.setBlurMode(true)
                    val layer = activity.freeBackgroundLayer!!
                    layer.isImage = false
                    layer.color = Color.WHITE
                    layer.invalidate()
                    val list = activity.imageUris
                    if (list != null && list[0] != null) {
                        val layer2 = activity.freeBackgroundLayer!!
                        val source = activity.imageUris!![0].toString()
                        layer2.index = -1
                        layer2.sourceType = 1
                        layer2.source = source
                    }
                    activity.layerManager!!.addLayer(activity.freeBackgroundLayer)
                    activity.layerManager!!.setCurrentIndex(1)
                }
                activity.toolbar.setTitle(R.string.editor_title_free)
                activity.scrollView.setCanScroll(false)
                activity.gestureLayout.setCanOperate(false)
                matchParent(activity.gestureLayout)
                matchParent(activity.scrollView)
            } else if (type == EditorType.Single) {
                activity.initBackgroundLayer()
                activity.toolbar.setTitle(R.string.editor_title_single)
                activity.toolbar.isClickable = false
                activity.titleArrow.visibility = View.GONE
                matchParent(activity.gestureLayout)
                matchParent(activity.scrollView)
                activity.gestureLayout.setCanOperate(true)
                activity.scrollView.setCanScroll(false)
            } else if (type == EditorType.Poster) {
                // Poster and splicing mark the work as changed from the start, so leaving asks
                // through ExitDialog.
                activity.hasChanged = true
                activity.gestureLayout.setCanOperate(false)
                activity.toolbar.setTitle(R.string.editor_title_poster)
                val list = activity.imageUris
                if (list != null && list.size == 1) {
                    activity.titleArrow.visibility = View.GONE
                    activity.toolbar.isClickable = false
                }
                activity.scrollView.setCanScroll(false)
                matchParent(activity.scrollView)
                matchParent(activity.gestureLayout)
            } else if (type == EditorType.Splicing) {
                activity.hasChanged = true
                activity.scrollView.setCanScroll(true)
                activity.gestureLayout.setCanOperate(false)
                val editor = activity.editor
                if (editor != null && activity.layerManager != null && activity.splicingBackgroundLayer == null) {
                    val layer = SplicingBackgroundLayer(activity, editor)
                    activity.splicingBackgroundLayer = layer
                    layer.isColor = true
                    layer.isGradient = false
                    layer.color = Color.WHITE
                    layer.invalidate()
                    val list = activity.imageUris
                    if (list != null) {
                        activity.splicingBackgroundLayer!!.imageCount = list.size
                    }
                    activity.layerManager!!.addLayer(activity.splicingBackgroundLayer)
                    activity.layerManager!!.setCurrentIndex(1)
                }
                activity.toolbar.setTitle(R.string.editor_title_splicing)
                matchParent(activity.scrollView)
                // Gravity TOP | CENTER_HORIZONTAL means the splicing editor view is pinned to
                // the top of the scroll content and can grow downward.
                val params = FrameLayout.LayoutParams(activity.editorView!!.layoutParams)
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                activity.editorView!!.layoutParams = params
            }
            // The new multiple flow shows no title and no guide animation.
            if (activity.isNewMultiple) {
                activity.toolbar.title = ""
                activity.guideAnimationView.visibility = View.GONE
            }
        }

        @JvmStatic
        fun onFragmentChanged(activity: PhotoEditorActivity, fragment: Fragment?) {
            if (fragment != null) {
                activity.redoButton.visibility = View.GONE
                activity.undoButton.visibility = View.GONE
            } else {
                // With no panel, the buttons are rebuilt from the history count instead of simply
                // being shown.
                activity.refreshActionButtons()
            }
        }

        @JvmStatic
        fun startAddText(activity: PhotoEditorActivity) {
            // Nothing happens unless EditorUtils.isFeatureAvailable allows it for the launch
            // extras and images.
            if (EditorUtils.isFeatureAvailable(
                    activity, activity.functionType, activity.intentUri, activity.intentFrom,
                    activity.downloadTipTitle, activity.downloadTipContent, activity.imageUris, activity.jumpAppTipTitle,
                    activity.jumpAppIcon, activity.editorType.toString(), activity.intentAction, activity.privateDirectory
                )
            ) {
                val menu = activity.textMenuFragment
                // Any open text menu is hidden first.
                menu?.hide(200, true)
                val current = activity.layerManager!!.currentLayer
                // The element being edited on the current text layer is set to state 16 and
                // redrawn before the new element is made.
                if (current is TextLayer) {
                    val element = current.currentElement()
                    if (element != null) {
                        element.setState(16)
                        element.refresh()
                    }
                }
                activity.textTitle.visibility = View.GONE
                activity.textInputLayout.alpha = 1.0f
                activity.textInputLayout.visibility = View.VISIBLE
                activity.cancelTextButton.visibility = View.VISIBLE
                // Input is capped at 999 characters, and the box starts empty.
                activity.textInput!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(999))
                activity.textInput!!.setText("")
                // isAddingText makes confirm take the general text path, even in poster or
                // splicing mode.
                activity.isAddingText = true
                activity.textInput!!.isFocusable = true
                activity.textInput!!.isFocusableInTouchMode = true
                activity.textInput!!.requestFocus()
                activity.inputMethodManager!!.showSoftInput(activity.textInput, 0)
                // The hint string is also the starting text of the new element, so the element has
                // visible text before the user types. Both checks pass unless the hint resource is
                // empty.
                val builder = SpannableStringBuilder(activity.resources.getString(R.string.editor_text_hint))
                activity.textInput!!.hint = builder
                if (!TextUtils.isEmpty(builder)) {
                    // Each added text gets its own TextLayer, placed at the top of the layer list
                    // and centred.
                    val layer = TextLayer(activity, activity.editor)
                    layer.setElementListener(activity.elementCallback)
                    activity.layerManager!!.addLayer(layer)
                    val element = TextElement(layer)
                    element.isCollage = activity.collageLayer != null
                    element.controller = activity
                    if (!TextUtils.isEmpty(builder)) {
                        element.append(builder)
                        layer.isCentered = true
                        layer.addElement(element)
                        layer.currentElement = element
                        activity.compareButton!!.visibility = View.VISIBLE
                    }
                }
                // In splicing, the view scrolls so that the middle of the editor lands in the
                // middle of the viewport. An editor 4000 tall in a viewport 1600 tall gives
                // scrollY 2000 - 800 = 1200.
                if (activity.editorType == EditorType.Splicing) {
                    activity.scrollView.scrollY =
                        activity.editorView!!.getEditorHeight() / 2 - activity.scrollView.height / 2
                }
            }
        }

        @JvmStatic
        fun showCutoutBackground(activity: PhotoEditorActivity, path: String?) {
            // The photo layer's bitmap size goes with the path, or 0 × 0 when there is no bitmap.
            // photoLayer!! requires the single photo layer.
            val fragment = CutoutBackgroundFragment()
            val bundle = Bundle()
            bundle.putString("imagePath", path)
            val bitmap = activity.photoLayer!!.bitmap
            bundle.putInt("key_image_width", bitmap?.width ?: 0)
            bundle.putInt("key_image_height", bitmap?.height ?: 0)
            fragment.arguments = bundle
            fragment.show(activity.supportFragmentManager, "EditorCutoutBackgroundFragment")
            // The result listener is attached after show, on the same fragment instance.
            fragment.onResultListener = ActivityCallback(activity)
        }
    }

    fun setWhiteBalanceMode(enabled: Boolean) {
        // Entering the mode ends any gesture in progress and turns gestures off. Leaving the mode
        // does not turn them back on.
        editorView?.setWBalanceMode(enabled)
        if (enabled) {
            val layout = this.gestureLayout
            if (layout.isOperating) {
                layout.reset()
                this.gestureLayout.setCanOperate(false)
            }
        }
        // The flag records that this mode hid compare, so the else branch shows the button again
        // only in that case.
        if (enabled && compareButton!!.visibility == View.VISIBLE) {
            compareButton!!.visibility = View.GONE
            compareHiddenByBalance = true
        } else if (compareHiddenByBalance) {
            compareButton!!.visibility = View.VISIBLE
            compareHiddenByBalance = false
        }
    }

    fun showStickerGroup(groupName: String?) {
        var index = 0
        val immersive = isImmersive
        val bundle = Bundle()
        // The group name, the status bar mode and the editor-origin flag go to the sticker picker,
        // together with the current style colours.
        bundle.putString("key-group-name", groupName)
        bundle.putBoolean("isImmersiveStatusBar", immersive)
        bundle.putBoolean("key_is_from_editor", true)
        val fragment = StickerFragment()
        fragment.arguments = bundle
        fragment.styleName = styleName
        fragment.textColor = textColor
        fragment.backgroundColor = backgroundColor
        currentToolFragment = fragment
        stickerFragment = fragment
        // Scaling and single-mode gestures are stopped while stickers are chosen.
        // hideStickerFragment turns them back on.
        editorView!!.setCanScale(false)
        if (editorType == EditorType.Single) {
            gestureLayout.setCanOperate(false)
            gestureLayout.reset()
        }
        // Recording the panel as currentFragment routes Back to hideStickerFragment.
        currentFragment = fragment
        // The container starts transparent. The animator runs from 0 to the menu height over as
        // many milliseconds as the menu is tall, so a 300 px menu takes 300 ms.
        stickerContainer.alpha = 0.0f
        stickerContainer.visibility = View.VISIBLE
        val transaction = editorFragmentManager!!.beginTransaction()
        transaction.add(R.id.sticker_container, fragment, null)
        transaction.commitAllowingStateLoss()
        animateToolbar(false)
        val animator = ValueAnimator.ofFloat(0.0f, menuContainer.height * 1.0f)
        animator.duration = menuContainer.height.toLong()
        animator.addUpdateListener(AnimatorListener(this, 2))
        animator.start()
        redoButton.visibility = View.GONE
        undoButton.visibility = View.GONE
        compareButton!!.visibility = View.GONE
        // Every sticker layer that already exists is pointed at the new picker.
        val size = layerManager!!.layers.size
        while (index < size) {
            val layer = layerManager!!.getLayer(index)
            if (layer is StickerLayer) {
                layer.setStickerFragment(stickerFragment)
            }
            index++
        }
        // Splicing keeps its layer type; all other modes go through setBottomBarVisible, which
        // changes it for StickerFragment.
        if (editorType != EditorType.Splicing) {
            setBottomBarVisible(fragment)
        }
    }

    fun updateMultiImageVisibility() {
        // Compare shows only when the history holds more than one entry. With no manager, nothing
        // changes.
        val manager = this.history
        if (manager != null) {
            if (manager.allEntries.size > 1) {
                hasHistory = true
                compareButton!!.visibility = View.VISIBLE
            } else {
                hasHistory = false
                compareButton!!.visibility = View.GONE
            }
        }
    }

    fun submitTask(task: Task?) {
        val service = this.processingService
        // Without a bound service, the task is dropped, but the flags below still change.
        if (service != null) {
            service.maxSize = maxImageSide
            service.submit(task)
        }
        // The very first task never shows compare. Later tasks show it only when
        // showCompareAfterTask is set and no save is running.
        if (!isFirstTask) {
            val button = compareButton
            if (button != null && !isSaving && showCompareAfterTask) {
                button.visibility = View.VISIBLE
            }
        }
        // Both flags are cleared on every call, so a save's isSaving lasts only until its SaveTask
        // has been submitted.
        isFirstTask = false
        isSaving = false
    }

    fun submitTasks(list: List<Task>?) {
        // A null or empty list does nothing. Several tasks are wrapped in one Preview BatchTask
        // and submitted as one unit; a single task is submitted as it is. processingService!!
        // throws if the service has not connected.
        if (list != null && list.size > 0) {
            processingService!!.maxSize = maxImageSide
            if (list.size > 1) {
                val batch = BatchTask(TaskMode.Preview)
                batch.setListener(TaskCallback(22))
                batch.addTasks(list)
                processingService!!.submit(batch)
            } else {
                processingService!!.submit(list[0])
            }
            // Unlike submitTask, compare is shown here whatever isFirstTask and isSaving are.
            val button = compareButton
            if (button != null) {
                button.visibility = View.VISIBLE
            }
        }
    }

    fun removeFragment(fragment: Fragment?) {
        // Skips silently when there is no fragment manager or while a collage item menu is open.
        if (fragment != null) {
            val manager = editorFragmentManager
            if (manager != null && collageItemMenu == null) {
                val transaction = manager.beginTransaction()
                transaction.remove(fragment)
                transaction.commitAllowingStateLoss()
            }
        }
    }

    fun save(toGallery: Boolean) {
        // toGallery is kept in saveToGallery, which also decides whether dispatchTouchEvent lets
        // touches through.
        this.saveToGallery = toGallery
        var formatIndex = 1
        isSaving = true
        if (toGallery) {
            val sdk = Build.VERSION.SDK_INT
            // Android 14 and above skip the permission check. Android 13 asks for
            // READ_MEDIA_IMAGES. Below 13, read and write storage are requested only when both are
            // missing.
            if (sdk < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (sdk < Build.VERSION_CODES.TIRAMISU) {
                    val writeState = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                    val readState = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                    if (writeState != PackageManager.PERMISSION_GRANTED && readState != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                            ), 1
                        )
                        // save ends here; nothing in this method resumes it after the permission
                        // is granted.
                        return
                    }
                } else if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf("android.permission.READ_MEDIA_IMAGES"), 1)
                    return
                }
            }
            // The save panel is added on top. Its result uri is what Back later returns through
            // finishWithResult.
            guideAnimationView.visibility = View.GONE
            saveContainer.visibility = View.VISIBLE
            val domestic = isDomestic
            val typeName = editorTypeName
            val functionCategory = categoryFunctionType
            val fragment = SaveFragment()
            val bundle = Bundle()
            bundle.putInt("save_type", 0)
            bundle.putBoolean("key_is_domestic", domestic)
            bundle.putString("key_editor_type", typeName)
            bundle.putInt("keyCategoryFunctionType", functionCategory)
            fragment.arguments = bundle
            activeSaveFragment = fragment
            saveFragment = fragment
            val manager = editorFragmentManager
            if (manager != null) {
                val transaction = manager.beginTransaction()
                transaction.add(R.id.save_container, activeSaveFragment!!)
                transaction.commitAllowingStateLoss()
            }
        }
        val params = SaveParams(savePath)
        val type = editorType
        val single = EditorType.Single
        // Modes other than single first get a square size from saveSize. The branches below may
        // replace it.
        if (type != single) {
            applyResolution(params, AspectRatio.OneToOne)
        }
        params.isSingle = editorType == single
        if (mergeSave) {
            params.mergeMode = "merge"
        }
        val view = this.editorView
        // With a free ratio and a collage, the background scale is the larger factor that maps the
        // editor onto the P1920 square size. If the conversion gave 1920 × 1920 and the editor
        // were 960 × 1200, that is max(2.0, 1.6) = 2.0.
        if (view != null && view.getRatio() == null && backgroundLayer != null && collageLayer != null) {
            val size = Resolution.P1920.convert(AspectRatio.OneToOne)
            val max = Math.max(
                size.first!!.toInt() * 1.0f / this.editorView!!.getEditorWidth(),
                size.second!!.toInt() * 1.0f / this.editorView!!.getEditorHeight()
            )
            backgroundLayer!!.scale = max
        }
        // With a photo layer and a free ratio, the scale maps the editor's longer side to
        // saveImageSize; 3000 over 1500 gives 2.0. This runs after the collage case and wins when
        // both apply.
        if (view != null && view.getRatio() == null && backgroundLayer != null && this.photoLayer != null) {
            val longSide = Math.max(this.editorView!!.getEditorWidth(), this.editorView!!.getEditorHeight()).toFloat()
            backgroundLayer!!.scale = saveImageSize / longSide
        }
        try {
            params.quality = saveQuality
            // Single mode with a transparent background always writes PNG, whatever saveFormat
            // says.
            if (transparentBackground && editorType == single) {
                params.format = Bitmap.CompressFormat.PNG
            } else {
                // formatIndex starts at 1, so "JPEG" keeps 1. Matching ignores case. Any other
                // string leaves params.format as SaveParams set it.
                formatIndex = when (saveFormat?.uppercase()) {
                    "PNG" -> 0
                    "JPEG" -> formatIndex
                    "WEBP" -> 2
                    else -> -1
                }
                when (formatIndex) {
                    0 -> params.format = Bitmap.CompressFormat.PNG
                    1 -> params.format = Bitmap.CompressFormat.JPEG
                    2 -> params.format = Bitmap.CompressFormat.WEBP
                    else -> {}
                }
            }
            // A single save also carries the source uri, the EXIF flag and the gallery flag.
            if (editorType == single) {
                val list = imageUris
                if (list != null && list[0] != null) {
                    params.uri = imageUris!![0]
                    params.keepExif = keepExif
                    params.saveToGallery = toGallery
                }
            }
            // Size rules by mode: free uses the 2:3 resolution, poster and splicing follow the
            // editor's aspect, single works from the source image, and collage uses the view's
            // ratio, or a square when there is none.
            if (view != null) {
                val ratio = view.getRatio()
                val currentType = editorType
                if (currentType == EditorType.Free) {
                    applyResolution(params, AspectRatio.TwoToThree)
                } else if (currentType != EditorType.Poster && currentType != EditorType.Splicing) {
                    if (currentType == single) {
                        // computeSaveSize gives the long side. A landscape editor with aspect 1.5
                        // and a result of 3000 gives 3000 × 2000, and a portrait editor with
                        // aspect 0.667 gives 2000 × 3000.
                        val aspect = this.editorView!!.getEditorWidth() * 1.0f / this.editorView!!.getEditorHeight()
                        var width = EditorUtils.computeSaveSize(
                            imageWidth, imageHeight, deviceLevel, screenWidth, highQuality, toGallery
                        )
                        val height: Int
                        if (aspect >= 1.0f) {
                            height = (width / aspect).toInt()
                        } else {
                            height = width
                            width = (width * aspect).toInt()
                        }
                        // The photo layer keeps the chosen output size, so its rendering matches
                        // what is saved.
                        val layer = this.photoLayer
                        if (layer != null) {
                            layer.saveWidth = width
                            layer.saveHeight = height
                        }
                        params.setSize(width, height)
                    } else {
                        applyResolution(params, ratio ?: AspectRatio.OneToOne)
                    }
                } else {
                    // In landscape, saveSize is the height: 1920 at aspect 1.5 gives 2880 × 1920.
                    // In portrait, it is the width: 1920 at aspect 0.5 gives 1920 × 3840.
                    val aspect = this.editorView!!.getEditorWidth() * 1.0f / this.editorView!!.getEditorHeight()
                    if (aspect >= 1.0f) {
                        val size = saveSize
                        params.setSize((size * aspect).toInt(), size)
                    } else {
                        if (editorType == EditorType.Splicing) {
                            // If the output area saveSize² / aspect exceeds the editor's maximum
                            // area, saveSize drops to 1080 when it was above 1080 and 1080² /
                            // aspect fits, and to 720 otherwise. Example: 1920 at aspect 0.25 is
                            // 14745600; against a maximum of 8000000, 1166400 / 0.25 = 4665600
                            // fits, so 1080. The lower value stays for later saves.
                            val maxArea = (this.editorView!!.getMaxWidth() * this.editorView!!.getMaxHeight()).toFloat()
                            val size = saveSize
                            if (size * size / aspect > maxArea) {
                                saveSize = if (size > 1080 && !(1166400 / aspect > maxArea)) 1080 else 720
                                Toast.makeText(this, resources.getString(R.string.editor_size_reduced), Toast.LENGTH_SHORT).show()
                            }
                        }
                        val size = saveSize
                        params.setSize(size, (size / aspect).toInt())
                    }
                }
            }
            // The on-screen editor's state is written as JSON, and SaveTask receives that string
            // together with the fresh saveEditor.
            val writer = StringWriter()
            val jsonWriter = JsonWriter(writer)
            val currentEditor = this.editor
            currentEditor?.serialize(jsonWriter)
            jsonWriter.close()
            val json = writer.toString()
            writer.close()
            Log.d("PhotoEditorActivity", "Save : $json")
            // Each save gets a new PhotoEditor, so rendering the output does not use the on-screen
            // editor object.
            saveEditor = PhotoEditor(application, this)
            val options = SaveOptions(params)
            val maxWidth = this.editorView!!.getMaxWidth()
            val maxHeight = this.editorView!!.getMaxHeight()
            options.maxWidth = maxWidth
            options.maxHeight = maxHeight
            options.editor = saveEditor
            val task: Task = SaveTask(json, options.editor, options, params)
            task.setListener(saveCallback)
            task.target = saveCallback
            // submitTask also clears isSaving right after submitting the task.
            submitTask(task)
        } catch (e: IOException) {
        }
    }

    fun finishWithResult(uri: Uri?) {
        // The per-image history records of every edited uri are cleared in the service before
        // leaving.
        val service = this.processingService
        if (service != null) {
            val store = service.historyStore
            for (item in imageUris!!) {
                val records = store.historyFor(item).records
                records?.clear()
            }
        }
        // With no uri, the activity finishes without setting a result.
        if (uri != null) {
            // Launched through the camera entry: MainActivity is brought back with
            // FLAG_ACTIVITY_CLEAR_TOP.
            if (cameraLauncher != null) {
                val intent = Intent().setClassName(this, "com.faceunity.camera6.view.MainActivity")
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            val intent = Intent()
            intent.putExtra("key_go_home", true)
            intent.putExtra("key_go_home_type", "saveBack")
            intent.data = uri
            // key_go_home tells the caller to return home after saving.
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    fun initBackgroundLayer() {
        val currentEditor = this.editor
        // Runs once: only when there is an editor and a layer manager and no background layer yet.
        if (currentEditor != null && layerManager != null && backgroundLayer == null) {
            val layer = BackgroundLayer(this, currentEditor)
            backgroundLayer = layer
            // The placeholder drawable depends on the style.
            if (editorStyle == EditorStyle.DEFAULT) {
                layer.setPlaceholder(2131231099)
            } else {
                layer.setPlaceholder(R.drawable.editor_placeholder_white)
            }
            // The transparent path ends with isTransparent true and isEditing false, with the
            // white from the first pass still set. The opaque path ends with isEditing true and a
            // white colour.
            if (transparentBackground) {
                val layer1 = backgroundLayer!!
                layer1.isEditing = false
                layer1.isTransparent = false
                layer1.isBlur = false
                layer1.color = Color.WHITE
                layer1.invalidate()
                val layer2 = backgroundLayer!!
                layer2.isTransparent = transparentBackground
                layer2.isEditing = false
                layer2.isBlur = false
                layer2.invalidate()
            } else {
                val layer1 = backgroundLayer!!
                layer1.isTransparent = false
                layer1.isEditing = false
                layer1.isBlur = false
                layer1.invalidate()
                val layer2 = backgroundLayer!!
                layer2.isEditing = true
                layer2.isTransparent = false
                layer2.isBlur = false
                layer2.color = Color.WHITE
                layer2.invalidate()
            }
            // The background is added and index 0 becomes the current layer.
            layerManager!!.addLayer(backgroundLayer)
            layerManager!!.setCurrentIndex(0)
        }
    }

    fun applyResolution(params: SaveParams, ratio: AspectRatio) {
        // saveSize picks the Resolution constant with the same number. Any other value leaves
        // params.resolution as it was. For example, 1660 gives P1660 and its size for the ratio.
        val size = saveSize
        if (size != 720) {
            if (size != 1024) {
                if (size != 1080) {
                    if (size != 1660) {
                        if (size != 1920) {
                            if (size != 2048) {
                                if (size != 3200) {
                                    if (size == 4096) {
                                        params.resolution = Resolution.P4096
                                    }
                                } else {
                                    params.resolution = Resolution.P3200
                                }
                            } else {
                                params.resolution = Resolution.P2048
                            }
                        } else {
                            params.resolution = Resolution.P1920
                        }
                    } else {
                        params.resolution = Resolution.P1660
                    }
                } else {
                    params.resolution = Resolution.P1080
                }
            } else {
                params.resolution = Resolution.P1024
            }
        } else {
            params.resolution = Resolution.P720
        }
        val resolution = params.resolution
        // The square size is set first and replaced whenever there is a resolution to convert for
        // the ratio.
        params.setSize(size, size)
        if (resolution != null) {
            val converted = resolution.convert(ratio)
            params.setSize(converted.first!!, converted.second!!)
        }
    }

    fun applyStyle() {
        val defaultStyle = EditorStyle.DEFAULT
        val style = editorStyle
        var index = 0
        // The white style recolours the toolbar, the containers, the text bar and the icons from
        // textColor and backgroundColor. The default style only clears the icon tints.
        if (defaultStyle != style) {
            val color = resources.getColor(2131099911)
            toolbar.setTitleTextColor(textColor)
            titleArrow.setColorFilter(textColor)
            rootLayout.setBackgroundColor(backgroundColor)
            toolbar.setBackgroundColor(backgroundColor)
            editorContainer!!.setBackgroundColor(color)
            layoutContainer.setBackgroundColor(backgroundColor)
            secondaryContainer.setBackgroundColor(color)
            subMenuContainer.setBackgroundColor(backgroundColor)
            menuContainer.setBackgroundColor(backgroundColor)
            textTitle.setTextColor(textColor)
            adBackgroundLayout.setBackgroundColor(backgroundColor)
            topBar.setBackgroundColor(backgroundColor)
            textInputBar.setBackgroundColor(backgroundColor)
            cancelTextButton.setColorFilter(textColor)
            confirmTextButton.setColorFilter(textColor)
            textInput!!.setHintTextColor(resources.getColor(2131099913))
            textInput!!.setTextColor(textColor)
            val navigationIcon = toolbar.navigationIcon
            navigationIcon?.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
            if (toolbar.menu != null) {
                // Every toolbar menu icon gets the same tint, SRC_ATOP, as the navigation icon.
                while (index < toolbar.menu.size()) {
                    val menu = toolbar.menu
                    if (menu != null && menu.getItem(index) != null) {
                        val icon = menu.getItem(index).icon
                        icon?.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
                    }
                    index++
                }
            }
            // Light variants of the compare, redo and undo images are used on the white style.
            compareButton!!.setImageResource(R.drawable.editor_compare_white)
            redoButton.setImageResource(2131231085)
            undoButton.setImageResource(2131231087)
        } else {
            val navigationIcon = toolbar.navigationIcon
            navigationIcon?.clearColorFilter()
            if (toolbar.menu != null) {
                while (index < toolbar.menu.size()) {
                    val menu = toolbar.menu
                    if (menu != null && menu.getItem(index) != null) {
                        val icon = menu.getItem(index).icon
                        icon?.clearColorFilter()
                    }
                    index++
                }
            }
        }
    }

    fun syncTextBitmap() {
        // Ends editing on the current text layer. When there is also a photo layer and a current
        // element, the element gets the photo's preview bitmap and transparency flag. Any other
        // current layer makes this do nothing.
        val current = layerManager!!.currentLayer
        if (current is TextLayer) {
            current.setEditing(false)
            val element = current.currentElement()
            val layer = this.photoLayer
            if (layer != null && element != null) {
                val bitmap = layer.getPreviewBitmap()
                val transparent = this.photoLayer!!.isTransparent
                element.backgroundBitmap = bitmap
                element.transparentBackground = transparent
            }
        }
    }

    fun onTasksApplied(list: List<Task>?, applyHistory: Boolean) {
        // Runs only for a non-empty list while the service is bound. Open curves are hidden first.
        if (list != null && list.size > 0 && processingService != null) {
            val curves = this.curvesView
            val hidden = View.GONE
            if (curves != null && curves.visibility == View.VISIBLE) {
                this.curvesView!!.visibility = View.GONE
            }
            val manager = this.history
            // With applyHistory, the current history entry's tasks are applied again through the
            // mode's layer controller.
            if (manager != null && applyHistory) {
                val tasks = manager.currentEntry().tasks
                val controller = getLayerController()
                if (controller != null) {
                    submitTasks(controller.apply(tasks, ApplyOptions(true, false)))
                }
            }
            // history!! throws without a manager. hasHistory is only raised here, and compare then
            // follows it.
            if (this.history!!.allEntries.size > 1) {
                hasHistory = true
            }
            compareButton!!.visibility = if (hasHistory) View.VISIBLE else hidden
        }
    }

    fun onTasksAdded(list: List<Task>?) {
        // A non-empty list turns undo on and hides the curves. While undoCount is non-zero, redo
        // is turned off, although undoCount itself is not reset.
        if (list != null && list.size > 0) {
            val curves = this.curvesView
            if (curves != null && curves.visibility == View.VISIBLE) {
                this.curvesView!!.visibility = View.GONE
            }
            undoButton.isEnabled = true
            if (undoCount != 0) {
                redoButton.isEnabled = false
            }
            if (showCompareOnTask) {
                hasHistory = true
                compareButton!!.visibility = View.VISIBLE
            }
        }
    }

    fun showDrawFragment() {
        try {
            // Splicing stops scrolling so that drawing strokes are not taken as scrolls.
            if (editorType == EditorType.Splicing) {
                scrollView.setCanScroll(false)
            }
            // Each drawing session gets a new DrawLayer holding one new DrawElement, wired to the
            // element and draw callbacks.
            val layer = DrawLayer(this, editor)
            layer.isVisibleLayer = false
            layer.isDrawing = true
            layer.setElementListener(elementCallback)
            layer.isCollage = collageLayer != null
            val element = DrawElement(layer, drawLayerIndex)
            element.isNew = true
            element.drawListener = drawCallback
            val photo = this.photoLayer
            // Like syncTextBitmap for text, the element gets the photo preview bitmap and its
            // transparency flag.
            if (photo != null) {
                val bitmap = photo.getPreviewBitmap()
                val transparent = this.photoLayer!!.isTransparent
                element.backgroundBitmap = bitmap
                element.transparentBackground = transparent
            }
            layer.addElement(element)
            layer.setVisibility(View.VISIBLE)
            layerManager!!.addLayer(layer)
            val size = layerManager!!.layers.size
            // The new layer is last in the list, so size - 1 makes it current.
            layerManager!!.setCurrentIndex(size - 1)
            drawLayerIndex++
            val eraser = containEraser
            val fragment = DrawFragment()
            val bundle = Bundle()
            bundle.putBoolean("isContainEraser", eraser)
            fragment.arguments = bundle
            drawFragment = fragment
            drawFragmentRef = fragment
            currentToolFragment = fragment
            showFragment(fragment)
            // Compare is hidden while drawing. Nothing here records that it was hidden.
            if (compareButton!!.visibility == View.VISIBLE) {
                compareButton!!.visibility = View.GONE
            }
        } catch (e: ConcurrentModificationException) {
        }
    }

    fun showCropFragment() {
        // One CropFragment is reused until closePanels clears it.
        if (cropFragment == null) {
            cropFragment = CropFragment()
        }
        val controllerView = this.cropControllerView
        if (controllerView != null) {
            // A last crop rect no wider than 1 counts as no earlier crop, so the panel starts from
            // the controller's current rect; otherwise it starts from the last crop. Both the
            // working rect and the original rect get the same values.
            if (controllerView.getLastCropRect().width() <= 1.0f) {
                val fragment = cropFragment!!
                val cropRectF = this.cropControllerView!!.getCropRectF()
                if (cropRectF != null) {
                    val cropRect = fragment.cropRect
                    if (cropRect != null) {
                        cropRect.set(cropRectF)
                        fragment.originalCropRect.set(cropRectF)
                    }
                }
            } else {
                val fragment = cropFragment!!
                val lastCropRect = this.cropControllerView!!.getLastCropRect()
                if (lastCropRect != null) {
                    val cropRect = fragment.cropRect
                    if (cropRect != null) {
                        cropRect.set(lastCropRect)
                        fragment.originalCropRect.set(lastCropRect)
                    }
                }
            }
            this.cropControllerView!!.setSaveImageSize(saveImageSize)
        }
        val fragment = cropFragment!!
        // The ratio is copied the same way, so the starting and current ratio match when the panel
        // opens.
        fragment.cropRatio = this.cropControllerView!!.getCropRatio()
        fragment.originalCropRatio = fragment.cropRatio
        if (photoLayer != null) {
            val bundle = Bundle()
            val bitmap = photoLayer!!.bitmap
            var hasCrop = false
            bundle.putInt("key_image_width", bitmap?.width ?: 0)
            bundle.putInt("key_image_height", bitmap?.height ?: 0)
            // key_has_crop is true when any entry in effect is a CROP. The loop walks
            // currentEntries from the newest end and stops at the first match.
            val manager = this.history!!
            val cropType = HistoryType.CROP
            val current = manager.currentEntries
            var size = current.size
            while (size > 0) {
                val entry = current[size - 1]
                if (cropType == entry.type) {
                    hasCrop = true
                    break
                }
                size--
            }
            bundle.putBoolean("key_has_crop", hasCrop)
            cropFragment!!.arguments = bundle
        }
        currentToolFragment = cropFragment
        showFragment(cropFragment!!)
        // compareHidden lets hideFragment show the button again when the crop panel closes.
        if (compareButton!!.visibility == View.VISIBLE) {
            compareHidden = true
            compareButton!!.visibility = View.GONE
        }
        // Sticker, text and draw layers are hidden while cropping.
        setLayerHidden(true)
    }

    fun showCompareFragment() {
        // Layer interaction is turned off first, and hideFragment turns it back on for a
        // CompareFragment. No panel opens when the photo layer has no bitmap.
        val currentEditor = this.editor
        if (currentEditor != null) {
            currentEditor.isLayerEnabled = false
        }
        val layer = this.photoLayer
        if (layer != null) {
            val bitmap = layer.bitmap
            if (bitmap != null) {
                val fragment = CompareFragment()
                if (this.photoLayer != null) {
                    fragment.bitmap = bitmap
                }
                currentToolFragment = fragment
                showFragment(fragment)
            }
        }
    }

    override fun onStopTrackingTouch(bar: IndicatorSeekBar) {
        // On release, the opacity is progress / 100, so 65 becomes 0.65. A previewing blend
        // redraws its preview. Otherwise modes other than single apply the blend here, while
        // single mode applies it live in onSeeking. The cast requires the fragment's controller to
        // be this activity.
        val fragment = blendFragment
        if (fragment != null) {
            fragment.opacity = bar.progress / 100.0f
            if (fragment.isPreviewing) {
                fragment.updatePreview(fragment.currentItem)
            } else if ((fragment.controller as PhotoEditorActivity).editorType != EditorType.Single) {
                fragment.applyBlend()
            }
        }
    }

    fun showFocusFragment() {
        // Opening focus turns focusEnabled off and marks history as present. The current focus
        // progress and the bitmap size go to the panel.
        focusEnabled = false
        hasHistory = true
        val fragment: Fragment = FocusFragment()
        currentToolFragment = fragment
        toolFragment = fragment
        if (photoLayer != null) {
            val bundle = Bundle()
            bundle.putInt("focusProgress", photoLayer!!.focusProgress)
            val bitmap = photoLayer!!.bitmap
            if (bitmap != null) {
                bundle.putInt("key_image_width", bitmap.width)
                bundle.putInt("key_image_height", bitmap.height)
            }
            fragment.arguments = bundle
        }
        showFragment(fragment)
    }

    fun setActionButtonsHidden(hidden: Boolean) {
        // Hiding removes all three buttons. Showing rebuilds them from the history count and
        // hasHistory.
        if (hidden) {
            redoButton.visibility = View.GONE
            undoButton.visibility = View.GONE
            compareButton!!.visibility = View.GONE
        } else {
            refreshActionButtons()
        }
    }

    override fun onSeeking(params: SeekParams) {
        // The opacity follows the seek bar live. Single mode applies the blend on every change
        // unless it is previewing.
        val fragment = blendFragment
        if (fragment != null) {
            fragment.opacity = params.progress / 100.0f
            if (!fragment.isPreviewing && (fragment.controller as PhotoEditorActivity).editorType == EditorType.Single) {
                fragment.applyBlend()
            }
            // The listener is told whether an item is selected (selectedIndex != -1). skipNotify
            // suppresses one notification and is cleared after every seek event.
            val listener = fragment.changeListener
            if (listener != null && !fragment.skipNotify) {
                listener.onChanged(fragment.selectedIndex != -1, true, fragment.mode)
            }
            fragment.skipNotify = false
        }
    }

    fun showTransformFragment() {
        // Element layers are hidden, and the panel gets the bitmap size, the view size and the
        // photo layer's crop rect.
        val fragment = TransformFragment()
        currentToolFragment = fragment
        setLayerHidden(true)
        if (photoLayer != null) {
            val bundle = Bundle()
            val bitmap = photoLayer!!.bitmap
            if (bitmap != null) {
                bundle.putInt("key_image_width", bitmap.width)
                bundle.putInt("key_image_height", bitmap.height)
            }
            bundle.putFloat("key_view_width", photoLayer!!.viewRect.width())
            bundle.putFloat("key_view_height", photoLayer!!.viewRect.height())
            fragment.arguments = bundle
            val cropRect = photoLayer!!.cropRect
            fragment.cropRect = cropRect
        }
        showFragment(fragment)
        toolFragment = fragment
    }

    fun toggleLayoutPanel(show: Boolean) {
        // Acts only in the new multiple flow once the layout fragment exists. Showing uses 500 and
        // hiding uses 200 for toggleVisibility.
        val fragment = layoutSelectFragment
        if (fragment != null && isNewMultiple) {
            if (show) {
                fragment.toggleVisibility(500, true)
            } else {
                fragment.toggleVisibility(200, false)
            }
        }
    }

    fun showToneFragment() {
        // Opening tone marks history as present and shows compare before the panel appears.
        hasHistory = true
        compareButton!!.visibility = View.VISIBLE
        val fragment: Fragment = ToneFragment()
        currentToolFragment = fragment
        if (photoLayer != null) {
            val bundle = Bundle()
            val bitmap = photoLayer!!.bitmap
            if (bitmap != null) {
                bundle.putInt("key_image_width", bitmap.width)
                bundle.putInt("key_image_height", bitmap.height)
            }
            fragment.arguments = bundle
        }
        toolFragment = fragment
        showFragment(fragment)
    }

    fun showTextFragment(element: TextElement) {
        // The layout panel and the text menu close first. A new TextFragment opens only while none
        // is shown and canShowTextFragment allows it, and closePanels(true) removes any other tool
        // panel first.
        if (layoutPanelShown) {
            toggleLayoutPanel(false)
        }
        val menu = textMenuFragment
        menu?.hide(200, true)
        if (!textFragmentShown && canShowTextFragment) {
            pendingTextItem = element
            closePanels(true)
            val fragment = TextFragment()
            textFragment = fragment
            textFragmentRef = fragment
            textFragmentShown = true
            currentToolFragment = fragment
            // showFragment commits at once, so the fragment is already added when applyTextStyle
            // runs on it.
            showFragment(fragment)
            textFragment!!.applyTextStyle(element.getStyle())
            syncTextBitmap()
        }
    }

    fun showBackgroundFragment() {
        val fragment = BackgroundFragment()
        currentToolFragment = fragment
        // Only poster mode records this panel as currentFragment; showFragment sets it for all
        // modes anyway.
        if (editorType == EditorType.Poster) {
            currentFragment = fragment
        }
        showFragment(fragment)
        // With a collage, a visible compare button is hidden and the fact is recorded in
        // compareHidden.
        if (collageLayer != null) {
            val button = compareButton
            if (button != null && button.visibility == View.VISIBLE) {
                compareHidden = true
                compareButton!!.visibility = View.GONE
            }
        }
    }

    fun setLayerHidden(hidden: Boolean) {
        // Only sticker, text and draw layers change. 4 and 0 are View.INVISIBLE and View.VISIBLE.
        val iterator = layerManager!!.layers.listIterator()
        while (iterator.hasNext()) {
            val layer = iterator.next()
            if (layer !is StickerLayer && layer !is TextLayer && layer !is DrawLayer) {
                continue
            }
            layer.setVisibility(if (hidden) 4 else 0)
            layer.invalidate()
        }
    }

    fun closePanels(force: Boolean) {
        // The collage item menu always closes and its selection is cleared. Setting it to null
        // first lets the removeFragment calls below commit.
        val menu = collageItemMenu
        if (menu != null) {
            hideFragment(menu)
            val collage = this.collageLayer
            collage?.clearSelection()
            collageItemMenu = null
        }
        // force removes the current tool panel of any kind. Without force, it is removed only
        // while currentTextItem is set and the panel is neither text nor sticker. The cached
        // panels are dropped either way, so the next crop opens a new fragment.
        if (force) {
            val fragment = currentToolFragment
            if (fragment != null) {
                removeFragment(fragment)
                currentToolFragment = null
                adjustFragment = null
                frameFragment = null
                borderFragment = null
                cropFragment = null
                val mainMenu = this.mainMenuFragment
                mainMenu?.resetSelection()
            }
        } else if (currentTextItem != null) {
            val fragment = currentToolFragment
            if (fragment != null && fragment !is TextFragment && fragment !is StickerFragment) {
                removeFragment(fragment)
                currentToolFragment = null
                adjustFragment = null
                frameFragment = null
                borderFragment = null
                cropFragment = null
                val mainMenu = this.mainMenuFragment
                mainMenu?.resetSelection()
            }
        }
    }

    fun animateToolbar(show: Boolean) {
        // Two 400 ms animators run together. A float animator goes from 0 to -height to hide the
        // toolbar, or back to show it, and an int animator goes from height to 0, or from 0 to
        // height. Each drives its own AnimatorListener. The height is captured at the first hide,
        // so 144 gives 0 to -144.
        val zero = 0
        if (!show && toolbarHeight == 0) {
            toolbarHeight = toolbar.height
        }
        val animator = ValueAnimator.ofFloat(
            if (show) toolbarHeight * -1.0f else 0.0f,
            if (!show) toolbarHeight * -1.0f else 0.0f
        )
        animator.duration = 400L
        animator.addUpdateListener(AnimatorListener(this, 0))
        val animator2 = ValueAnimator.ofInt(if (show) 0 else toolbarHeight, if (show) toolbarHeight else zero)
        animator2.duration = 400L
        animator2.addUpdateListener(AnimatorListener(this, 1))
        animator.start()
        animator2.start()
    }

    fun addHistory(entry: HistoryEntry) {
        // Each entry gets its own copy of imageUris as it is when recorded, so later replacements
        // do not change earlier entries. After each add, redo is off and undo is on. Without a
        // manager, nothing is recorded.
        if (history != null) {
            val list = ArrayList<Uri>()
            list.addAll(imageUris!!)
            entry.uris = list
            history!!.add(entry)
            redoButton.isEnabled = false
            undoButton.isEnabled = true
        }
    }

    /**
     * Records an edit of the single photo as a step that undo takes back: params hold the photo's
     * new value ("brightness", "mirrored" or "focus"), carried by a ReplaceTask of taskType.
     */
    fun addPhotoStep(type: HistoryType, taskType: Int, params: Bundle) {
        // Without a photo layer, nothing is recorded. Otherwise the step is recorded, submitted,
        // and then reported through onTasksAdded, which updates undo and compare.
        val layer = photoLayer ?: return
        val task = ReplaceTask(TaskMode.Preview, taskType)
        task.uri = layer.uri
        task.setParams(params)
        task.target = layer
        val entry = HistoryEntry()
        entry.type = type
        entry.tasks.add(task)
        entry.width = imageWidth
        entry.height = imageHeight
        entry.maxSize = maxImageSide
        addHistory(entry)
        submitTask(task)
        onTasksAdded(listOf(task))
    }

    fun restoreCutout(entry: HistoryEntry, controller: LayerController, list: ArrayList<HistoryEntry>) {
        // Limits, size and uris come back from the entry. imageUris is changed in place, the photo
        // layer points at its first uri, and the given entries are replayed through restore.
        val uris = entry.uris
        maxImageSide = entry.maxSize
        imageWidth = entry.width
        imageHeight = entry.height
        imageUris!!.clear()
        imageUris!!.addAll(uris)
        photoLayer!!.uri = uris[0]
        submitTasks(controller.restore(list, true))
    }

    fun addFilterIds(list: List<ReplaceTask>, entries: ArrayList<FilterEntry>) {
        // For each task's image record in the service, every filter id that is not already present
        // is added. Tasks with no record, or records with no id set, are skipped.
        val service = this.processingService!!
        for (task in list) {
            val record: ImageRecord? = service.findRecord(task.uri)
            if (record != null) {
                val ids = record.ids
                if (ids != null) {
                    for (filterEntry in entries) {
                        val id = filterEntry.id
                        if (!ids.ids.contains(id)) {
                            ids.add(id)
                        }
                    }
                }
            }
        }
    }

    fun applySplicingTemplateLayer(name: String?, template: SplicingTemplate?) {
        // Mirrors applyPosterTemplate for splicing. A new layer also gets the editor view's
        // maximum size and the template callback before it is added.
        val templateLayer = this.splicingTemplateLayer
        val task: SplicingTask?
        if (templateLayer != null) {
            val container = editorContainer
            if (container != null) {
                val width = container.width
                val height = editorContainer!!.height
                val bounds = templateLayer.viewBounds
                bounds?.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
            }
            val layer = this.splicingTemplateLayer!!
            layer.isEditing = false
            layer.templateName = name
            layer.setTemplate(template)
            task = this.splicingTemplateLayer!!.createTask(name)
        } else {
            val newLayer = SplicingTemplateLayer(this, editor)
            this.splicingTemplateLayer = newLayer
            val container = editorContainer
            if (container != null) {
                val width = container.width
                val height = editorContainer!!.height
                val bounds = newLayer.viewBounds
                bounds?.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
            }
            val layer = this.splicingTemplateLayer!!
            layer.maxWidth = editorView!!.getMaxWidth()
            layer.maxHeight = editorView!!.getMaxHeight()
            val layer2 = this.splicingTemplateLayer!!
            layer2.isEditing = false
            layer2.templateName = name
            layer2.setTemplate(template)
            val layer3 = this.splicingTemplateLayer!!
            layer3.templateCallback = splicingTemplateCallback
            task = layer3.createTask(name)
            layerManager!!.addLayer(this.splicingTemplateLayer)
        }
        submitTask(task)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // While saveToGallery is false, every touch is consumed here and never reaches the views.
        if (!saveToGallery) {
            return true
        }
        // On ACTION_UP the time of the last touch is stored. If the keep-screen-on flag was
        // released, it is set again and message 3 is scheduled 1 s
        // later.
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            lastTouchTime = System.currentTimeMillis()
            if (keepScreenPending && handler != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                handler!!.removeMessages(3)
                handler!!.sendEmptyMessageDelayed(3, 1000L)
                keepScreenPending = false
            }
        }
        return super.dispatchTouchEvent(event)
    }

    fun handleExit() {
        // With changes, an ExitDialog asks first, and its confirm runs the callback. Without
        // changes, an interstitial is tried; if none shows, a result with key_go_home false is set
        // and the activity finishes. When an ad does show, TaskListener 7 is handed the rest.
        if (hasChanged) {
            val dialog = ExitDialog(this)
            dialog.listener = this
            dialog.message = ""
            dialog.inflater = LayoutInflater.from(this)
            dialog.callback = Runnable {
                // Leaving anyway: an interstitial first when one is ready, then back without a result.
                if (!AdsHelper.getInstance(application).showInterstitial(this, TaskListener(this, 7))) {
                    TaskListener(this, 7).onAdClosed()
                }
            }
            dialog.show()
        } else {
            val application: Application = application
            if (!AdsHelper.getInstance(application).showInterstitial(this, TaskListener(this, 7))) {
                val intent = Intent()
                intent.putExtra("key_go_home", false)
                intent.putExtra("key_go_home_type", "onBackPressed")
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    fun refreshActionButtons() {
        // Undo and redo show when the history has more than one entry, and compare follows
        // hasHistory.
        val manager = this.history
        if (manager != null && manager.allEntries.size > 1) {
            redoButton.visibility = View.VISIBLE
            undoButton.visibility = View.VISIBLE
        } else {
            redoButton.visibility = View.GONE
            undoButton.visibility = View.GONE
        }
        if (hasHistory) {
            compareButton!!.visibility = View.VISIBLE
        } else {
            compareButton!!.visibility = View.GONE
        }
    }

    fun updateHistoryButtons() {
        // Unlike refreshActionButtons, this overwrites hasHistory from the entry count, so
        // compare, undo and redo all show or hide together.
        val manager = this.history
        val hasEntries: Boolean
        if (manager != null) {
            val size = manager.allEntries.size
            var more = true
            if (size <= 1) {
                more = false
            }
            hasEntries = more
        } else {
            hasEntries = false
        }
        hasHistory = hasEntries
        if (hasEntries) {
            redoButton.visibility = View.VISIBLE
            undoButton.visibility = View.VISIBLE
            compareButton!!.visibility = View.VISIBLE
        } else {
            redoButton.visibility = View.GONE
            undoButton.visibility = View.GONE
            compareButton!!.visibility = View.GONE
        }
    }

    fun setBottomBarVisible(fragment: Fragment?) {
        // Only these five panel types change the layer type; other fragments leave it as it was.
        if (fragment is CompareFragment || fragment is DrawFragment || fragment is TextFragment
            || fragment is StickerFragment || fragment is TransformFragment
        ) {
            val view: View = this.editorView!!
            // Software layers are used below API 28 for these tools
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            } else {
                view.setLayerType(View.LAYER_TYPE_NONE, null)
            }
        }
    }

    fun applyTheme(theme: String?, force: Boolean) {
        var styleKey = theme
        // 0x30 is Configuration.UI_MODE_NIGHT_MASK. An unforced call with the same night bits, or
        // an empty style key, returns without changes.
        val mode = resources.configuration.uiMode and 0x30
        if (!force && mode == uiMode || TextUtils.isEmpty(styleKey)) {
            return
        }
        // Following the system maps night (32, UI_MODE_NIGHT_YES) to "default" and anything else
        // to "white", whatever key was passed.
        if (followSystem) {
            styleKey = if (mode == 32) {
                "default"
            } else {
                "white"
            }
        }
        com.bumptech.glide.c_2.a = styleKey
        // The style key picks the enum and the two colour resources used by applyStyle.
        if ("white" == styleKey) {
            editorStyle = EditorStyle.WHITE
            textColor = resources.getColor(2131100019)
            backgroundColor = resources.getColor(2131100014)
        } else {
            editorStyle = EditorStyle.DEFAULT
            textColor = resources.getColor(2131099918)
            backgroundColor = resources.getColor(2131099927)
        }
        // onCreate forces the call before any view is bound, and skipping applyStyle keeps it from
        // touching lateinit views. onCreate calls applyStyle itself later.
        if (!force) {
            applyStyle()
        }
        // The night bits are recorded, so the next unforced call can tell whether they changed.
        uiMode = mode
    }

    fun addText(builder: SpannableStringBuilder?, style: TextStyle) {
        // Each added text gets a new TextLayer and TextElement. When the text is not empty, every
        // style value is set on the element and pushed into its text, stroke and background
        // paints.
        val layer = TextLayer(this, editor)
        layer.setElementListener(elementCallback)
        layerManager!!.addLayer(layer)
        val element = TextElement(layer)
        val collage = this.collageLayer
        val one = 1
        element.isCollage = collage != null
        element.controller = this
        if (!TextUtils.isEmpty(builder)) {
            element.append(builder)
            element.resetStyle()
            element.style = style
            element.fontPath = style.font
            val typeface: Typeface? = element.getTypeface(element.fontPath)
            val textPaint: Paint = element.textPaint
            textPaint.typeface = typeface
            val strokePaint: Paint = element.strokePaint
            strokePaint.typeface = typeface
            element.hasTypeface = true
            // Shadow offsets are doubled and the radius gets 1 added; dx 2 becomes 4 and radius 3
            // becomes 4.
            element.shadowDx = style.shadowDx * 2.0f
            element.shadowDy = style.shadowDy * 2.0f
            element.shadowRadius = style.shadowRadius + 1.0f
            element.textAlpha = style.alpha
            textPaint.alpha = element.textAlpha
            element.strokeWidth = style.strokeWidth
            strokePaint.strokeWidth = element.strokeWidth
            element.hasBackground = true
            element.backgroundColor = style.backgroundColor
            val backgroundColorValue = element.backgroundColor
            val paint = element.backgroundPaint
            paint.color = backgroundColorValue
            element.backgroundAlpha = style.backgroundAlpha
            paint.alpha = element.backgroundAlpha
            element.textColor = style.color
            textPaint.color = element.textColor
            // Size = baseTextSize + sizeOffset, so a base of 40 with an offset of 6 gives 46 on
            // both paints.
            val sizeOffset = style.sizeOffset
            element.textSize = element.baseTextSize + sizeOffset
            textPaint.textSize = element.textSize
            strokePaint.textSize = element.textSize
            // A stroke width of 0 turns the stroke off entirely.
            if (element.strokeWidth == 0.0f) {
                element.hasStroke = false
            } else {
                element.hasStroke = true
            }
            element.strokeColor = style.strokeColor
            strokePaint.color = element.strokeColor
            element.shadowColor = style.shadowColor
            element.underline = style.underline
            // The style's letter spacing is divided by 500 for Paint.letterSpacing, which is in
            // ems, so 50 becomes 0.1 em.
            element.letterSpacing = style.letterSpacing / 500.0f
            val spacing = element.letterSpacing
            element.lineSpacing = style.lineSpacing
            textPaint.letterSpacing = spacing
            strokePaint.letterSpacing = element.letterSpacing
            textPaint.setShadowLayer(element.shadowRadius, element.shadowDx, element.shadowDy, element.shadowColor)
            element.alignment = style.alignment
            val alignment = element.alignment
            // The alignment is also kept as a name; any other value leaves the name as it was.
            when (alignment) {
                Layout.Alignment.ALIGN_NORMAL -> element.alignmentName = "left"
                Layout.Alignment.ALIGN_CENTER -> element.alignmentName = "center"
                Layout.Alignment.ALIGN_OPPOSITE -> element.alignmentName = "right"
                else -> {}
            }
            val curve = style.curve
            element.style.curve = curve
            element.curve = curve
            element.setCurve(curve)
            element.refresh()
            // In splicing, the text is placed at x = width / 4 and y = 2.5 × x + scrollY. An
            // editor 1080 wide gives x 270 and y 675 plus the scroll.
            if (editorType == EditorType.Splicing) {
                val x = (editorView!!.getEditorWidth() / 4).toFloat()
                val y = 2.5f * x + scrollView.scrollY
                layer.isCentered = false
                layer.positionX = x
                layer.positionY = y
            }
            val centered = layer.isCentered
            if (!centered) {
                element.hasPosition = true
                val x = layer.positionX
                val y = layer.positionY
                element.x = x
                element.y = y
                element.isCentered = centered
            }
            layer.addElement(element)
            layer.currentElement = element
            compareButton!!.visibility = View.VISIBLE
            hasHistory = true
            // Each new text is moved by -99 to 99 px on both axes at random, so repeated adds do
            // not stack exactly.
            val random = element.random
            if (random != null) {
                element.translate(
                    (random.nextInt(100) * (if (random.nextInt(2) == 1) 1 else -1)).toFloat(),
                    (random.nextInt(100) * (if (random.nextInt(2) != 1) -1 else one)).toFloat()
                )
                element.update()
            }
        }
    }

    fun onCutoutResult(uri: Uri, width: Int, height: Int) {
        // The cutout result becomes the only image. The limit is its longer side (720 × 1280 gives
        // 1280), and the output switches to transparent PNG.
        maxImageSide = Math.max(width, height)
        this.imageWidth = width
        this.imageHeight = height
        saveFormat = "png"
        transparentBackground = true
        val dialog: Fragment? = this.cutoutDialog
        if (dialog != null && dialog.isAdded) {
            val cutout = this.cutoutDialog!!
            try {
                // The dialog is dismissed only when it is attached to a fragment manager. An
                // IllegalStateException is logged instead of thrown.
                if (cutout.fragmentManager == null) {
                    Log.e("TAG", "dismiss: $cutout not associated with a fragment manager.")
                } else {
                    cutout.dismissAllowingStateLoss()
                }
            } catch (e: IllegalStateException) {
                Log.e("tag", "dismissAllowingStateLoss e =" + e.message)
            }
        }
        // A CUTOUT entry records the new size and limit. The manager's crop state is reset to the
        // bounds of a fresh CropState(0).
        val entry = HistoryEntry()
        entry.type = HistoryType.CUTOUT
        entry.tasks = ArrayList()
        entry.width = width
        entry.maxSize = maxImageSide
        entry.height = height
        entry.cutoutData = null
        val manager = this.history!!
        val cropState = CropState(0)
        val bounds = cropState.bounds
        val displayBounds = cropState.displayBounds
        manager.cropState.set(bounds, displayBounds)
        imageUris!!.clear()
        imageUris!!.add(uri)
        // entry.uris is the live list here, but addHistory replaces it with a copy.
        entry.uris = imageUris
        addHistory(entry)
        redoButton.isEnabled = false
        undoButton.isEnabled = true
        redoButton.visibility = View.VISIBLE
        undoButton.visibility = View.VISIBLE
        compareButton!!.visibility = View.VISIBLE
        val layer = this.photoLayer!!
        layer.uri = uri
        // The photo layer reloads from the new uri through the service.
        submitTasks(Collections.singletonList(layer.createTask()))
        progressBar.visibility = View.GONE
        val layer1 = this.photoLayer
        // Crop state is cleared to Rects.EMPTY and an empty CropState is applied, so the cutout is
        // shown uncropped.
        if (layer1 != null) {
            layer1.isCropped = false
            val cropRect = layer1.cropRect
            val empty = Rects.EMPTY
            cropRect.set(empty)
            layer1.baseRect.set(empty)
            layer1.displayRect.set(empty)
            val layer2 = this.photoLayer!!
            layer2.isCutout = true
            layer2.applyCrop(CropState(0))
        }
        editorView!!.requestLayout()
    }

    fun autoScroll(event: MotionEvent) {
        // Scrolls up one step when the finger is within 300 px below the status bar and the view
        // is not at the top, and down one step when rawY is past the editor container's bottom.
        // With an 80 px status bar, the upper zone ends at rawY 380.
        val rawY = event.rawY
        val scrollY = scrollView.scrollY
        if (rawY < statusBarHeight + 300 && scrollY > 0) {
            scrollView.scrollY = scrollY - scrollStep
        }
        if (rawY > editorContainer!!.bottom) {
            scrollView.scrollY = scrollY + scrollStep
        }
    }

    fun getImageHistory(uri: Uri?): ImageHistory? {
        // Returns null while no service is bound.
        val service = this.processingService
        if (service != null) {
            return service.historyStore.historyFor(uri)
        }
        return null
    }

    val activeController: HistoryManager?
        get() {
            val service = this.processingService
            if (service != null) {
                return service.historyManager
            }
            return null
        }

    override fun onRatioChanged(position: Int, ratio: AspectRatio?) {
        // The position is stored. With a background layer, its scale is computed as in save, from
        // the editor view's current ratio, or square when it has none.
        ratioPosition = position
        val view = this.editorView
        if (view != null) {
            val current = view.getRatio()
            val target = current ?: AspectRatio.OneToOne
            val size = Resolution.P1920.convert(target)
            if (backgroundLayer != null) {
                val max = Math.max(
                    size.first!!.toInt() * 1.0f / this.editorView!!.getEditorWidth(),
                    size.second!!.toInt() * 1.0f / this.editorView!!.getEditorHeight()
                )
                val layer = backgroundLayer!!
                layer.scale = max
                layer.ratioPosition = position
            }
        }
    }

    fun getLayerController(): LayerController? {
        // Maps the mode to the layer that serves as its LayerController; None gives null.
        val type = editorType
        if (type == EditorType.Single) {
            return photoLayer
        }
        if (type == EditorType.Collage) {
            return collageLayer
        }
        if (type == EditorType.Free) {
            return freeLayer
        }
        if (type == EditorType.Poster) {
            return posterLayer
        }
        if (type == EditorType.Splicing) {
            return splicingLayer
        }
        return null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        var index = 0
        if (resultCode == RESULT_OK && intent != null) {
            // Request 1: the first picked uri becomes the only image, and message 1 goes to the
            // handler.
            if (requestCode == 1) {
                val selected = intent.getParcelableArrayListExtra<Uri>("key-select-uris")
                if (selected != null && !selected.isEmpty()) {
                    val uri = selected[0]
                    imageUris = ArrayList()
                    imageUris!!.add(uri)
                    handler!!.obtainMessage(1).sendToTarget()
                }
            } else if (requestCode == 2) {
                // Request 2: imageUris is replaced by the picked list, and collage layouts are
                // loaded only when it holds more than one uri.
                val selected = intent.getParcelableArrayListExtra<Uri>("result_multi_pick")
                imageUris = selected
                if (selected != null && selected.size > 1) {
                    ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
                        .get(LayoutViewModel::class.java).loadCollageLayouts(imageUris!!.size)
                        .observe(this, LayoutObserver(this, 0))
                }
            } else if (requestCode != 3) {
                // Request 4 replaces the image of a collage cell. Request 3 has no branch and does
                // nothing.
                if (requestCode == 4) {
                    isPickingImage = false
                    val selected: List<Uri>? = intent.getParcelableArrayListExtra("key-select-uris")
                    if (selected != null && selected.size > 0) {
                        val uri = selected[0]
                        if (this.collageLayer != null && selectedCollageItem != null && this.processingService != null) {
                            // A uri that is already in use is refused with a toast. Otherwise
                            // every entry in imageUris whose path matches the selected cell is
                            // replaced.
                            if (!imageUris!!.contains(uri)) {
                                for (i in 0 until imageUris!!.size) {
                                    if (selectedCollageItem!!.uri.path == imageUris!![i].path) {
                                        imageUris!![i] = uri
                                    }
                                }
                                val collage = this.collageLayer!!
                                val store = this.processingService!!.historyStore
                                val current = collage.currentItem
                                if (current != null) {
                                    collage.isReplacing = true
                                    current.replaced = true
                                    while (true) {
                                        // The current item's uri is looked up in collage.uris, and
                                        // the new uri is put at that index.
                                        val list = collage.uris
                                        if (index >= list.size) {
                                            break
                                        }
                                        if (collage.currentItem!!.uri != list[index]) {
                                            index++
                                            continue
                                        }
                                        list[index] = uri
                                        // The old image's history is read before the swap. The new
                                        // image's records are cleared, so it starts with no
                                        // history.
                                        val oldHistory = store.historyFor(collage.currentItem!!.uri)
                                        val records = store.historyFor(uri).records
                                        if (records.size > 0) {
                                            records.clear()
                                        }
                                        val mode = TaskMode.Preview
                                        // A ReplaceTask of type 1 loads the new uri into the cell.
                                        val replaceTask = ReplaceTask(mode, 1)
                                        replaceTask.uri = uri
                                        replaceTask.target = collage.currentItem
                                        val callback = collage.taskCallback
                                        callback?.activity?.submitTask(replaceTask)
                                        val batch = BatchTask(mode)
                                        val oldRecords = oldHistory.records
                                        collage.replayCount = oldRecords.size
                                        if (oldRecords.size > 0) {
                                            // The old records are replayed newest first, from
                                            // index size - 1 down to 0, as Preview tasks on the
                                            // new uri marked isReplay. Type-1 records are left
                                            // out, and the rest go in one batch.
                                            for (i in oldRecords.size - 1 downTo 0) {
                                                val task = (oldRecords[i] as HistoryRecord).task
                                                if (task is ReplaceTask) {
                                                    val type = task.type
                                                    val replay = ReplaceTask(TaskMode.Preview, type)
                                                    replay.uri = uri
                                                    replay.setParams(task.params)
                                                    replay.target = collage.currentItem
                                                    replay.isReplay = true
                                                    if (type != 1) {
                                                        batch.addTask(replay)
                                                    }
                                                }
                                            }
                                            val callback2 = collage.taskCallback
                                            callback2?.activity?.submitTask(batch)
                                        }
                                        // The same item object, now holding the new uri, is stored
                                        // back at that index.
                                        val item = collage.currentItem!!
                                        item.uri = uri
                                        collage.items[index] = item
                                        break
                                    }
                                    // The drop target is cleared and the handler returns, whether
                                    // or not the uri was found.
                                    collage.targetItem = null
                                    return
                                }
                            } else {
                                Toast.makeText(application, resources.getString(R.string.editor_image_in_use), Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // A fixed message is shown when the collage layer, the selected cell
                            // or the service is missing.
                            Toast.makeText(application, "gms error", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (requestCode == 10) {
                    // Request 10 replaces a poster cell the same way and submits directly.
                    // getImageHistory!! requires the service.
                    isPickingImage = false
                    val selected: List<Uri>? = intent.getParcelableArrayListExtra("key-select-uris")
                    if (selected != null && selected.size > 0) {
                        val uri = selected[0]
                        if (this.posterLayer != null && selectedPosterItem != null) {
                            if (!imageUris!!.contains(uri)) {
                                for (i in 0 until imageUris!!.size) {
                                    if (selectedPosterItem!!.uri.path == imageUris!![i].path) {
                                        imageUris!![i] = uri
                                    }
                                }
                                val poster = this.posterLayer!!
                                val current = poster.currentItem
                                if (current != null) {
                                    current.replaced = true
                                    while (true) {
                                        val uris = poster.uris
                                        if (index >= uris.size) {
                                            break
                                        }
                                        if (poster.currentItem!!.uri != uris[index]) {
                                            index++
                                            continue
                                        }
                                        uris[index] = uri
                                        val oldHistory = getImageHistory(poster.currentItem!!.uri)!!
                                        val newHistory = getImageHistory(uri)!!
                                        if (newHistory.records.size > 0) {
                                            newHistory.records.clear()
                                        }
                                        val mode = TaskMode.Preview
                                        val replaceTask = ReplaceTask(mode, 1)
                                        replaceTask.uri = uri
                                        replaceTask.target = poster.currentItem
                                        submitTask(replaceTask)
                                        val batch = BatchTask(mode)
                                        val records = oldHistory.records
                                        records.size
                                        if (records.size > 0) {
                                            for (i in records.size - 1 downTo 0) {
                                                val task = (records[i] as HistoryRecord).task
                                                if (task is ReplaceTask) {
                                                    val type = task.type
                                                    val replay = ReplaceTask(TaskMode.Preview, type)
                                                    replay.uri = uri
                                                    replay.setParams(task.params)
                                                    replay.target = poster.currentItem
                                                    replay.isReplay = true
                                                    if (type != 1) {
                                                        batch.addTask(replay)
                                                    }
                                                }
                                            }
                                            submitTask(batch)
                                        }
                                        val item = poster.currentItem!!
                                        item.uri = uri
                                        poster.items[index] = item
                                        break
                                    }
                                    poster.targetItem = null
                                    return
                                }
                            } else {
                                Toast.makeText(application, resources.getString(R.string.editor_image_in_use), Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(application, "gms error", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (requestCode == 11) {
                    // Request 11 replaces a splicing cell the same way.
                    isPickingImage = false
                    val selected: List<Uri>? = intent.getParcelableArrayListExtra("key-select-uris")
                    if (selected != null && selected.size > 0) {
                        val uri = selected[0]
                        if (this.splicingLayer != null && selectedSplicingItem != null) {
                            if (!imageUris!!.contains(uri)) {
                                for (i in 0 until imageUris!!.size) {
                                    if (selectedSplicingItem!!.uri.path == imageUris!![i].path) {
                                        imageUris!![i] = uri
                                    }
                                }
                                val splicing = this.splicingLayer!!
                                val current = splicing.currentItem
                                if (current != null) {
                                    splicing.isReplacing = true
                                    current.replaced = true
                                    while (true) {
                                        val uris = splicing.uris
                                        if (index >= uris.size) {
                                            break
                                        }
                                        if (splicing.currentItem!!.uri != uris[index]) {
                                            index++
                                            continue
                                        }
                                        uris[index] = uri
                                        val oldHistory = getImageHistory(splicing.currentItem!!.uri)!!
                                        val newHistory = getImageHistory(uri)!!
                                        if (newHistory.records.size > 0) {
                                            newHistory.records.clear()
                                        }
                                        val mode = TaskMode.Preview
                                        val replaceTask = ReplaceTask(mode, 1)
                                        replaceTask.uri = uri
                                        replaceTask.target = splicing.currentItem
                                        submitTask(replaceTask)
                                        val batch = BatchTask(mode)
                                        val records = oldHistory.records
                                        if (records.size > 0) {
                                            for (i in records.size - 1 downTo 0) {
                                                val task = (records[i] as HistoryRecord).task
                                                if (task is ReplaceTask) {
                                                    val type = task.type
                                                    val replay = ReplaceTask(TaskMode.Preview, type)
                                                    replay.uri = uri
                                                    replay.setParams(task.params)
                                                    replay.target = splicing.currentItem
                                                    replay.isReplay = true
                                                    if (type != 1) {
                                                        batch.addTask(replay)
                                                    }
                                                }
                                            }
                                            submitTask(batch)
                                        }
                                        val item = splicing.currentItem!!
                                        item.uri = uri
                                        splicing.items[index] = item
                                        break
                                    }
                                    splicing.targetItem = null
                                    return
                                }
                            } else {
                                Toast.makeText(application, resources.getString(R.string.editor_image_in_use), Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(application, "gms error", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (requestCode == 5) {
                    // Request 5 sets a picked image as the background. The existing layer is
                    // reused, or a new one is added and index 1 becomes current.
                    val selected: List<Uri>? = intent.getParcelableArrayListExtra("key-select-uris")
                    if (selected != null && selected.size > 0) {
                        val uri = selected[0]
                        if (editorView != null) {
                            val layer = backgroundLayer
                            val task: BackgroundTask?
                            if (layer != null) {
                                layer.isEditing = false
                                layer.blurLevel = layer.blurLevel
                                task = layer.createImageTask(uri)
                            } else {
                                val newLayer = BackgroundLayer(this, editor)
                                backgroundLayer = newLayer
                                newLayer.isEditing = false
                                newLayer.blurLevel = 0
                                task = newLayer.createImageTask(uri)
                                layerManager!!.addLayer(backgroundLayer)
                                layerManager!!.setCurrentIndex(1)
                            }
                            val pickListener = this.backgroundPickListener
                            pickListener?.onPicked(true)
                            submitTask(task)
                        }
                        // The background is recorded as an image, not a colour, in preferences.
                        val prefs = preferences
                        if (prefs != null) {
                            val editor = prefs.edit()
                            if (editor != null) {
                                editor.putBoolean("is_background_color", false)
                                editor.apply()
                            }
                        }
                    }
                } else if (requestCode == 6) {
                    // Request 6 is the settings result, read only when isChange is set. Missing
                    // quality and size fall back to 100 and 1920, and missing strings become null.
                    if (intent.getBooleanExtra("isChange", false)) {
                        savePath = intent.getStringExtra("save_path")
                        saveFormat = intent.getStringExtra("save_image_format")
                        saveQuality = intent.getIntExtra("save_image_quality", 100)
                        saveSize = intent.getIntExtra("save_image_size", 1920)
                    }
                } else if (requestCode == 7) {
                    // Request 7 sets a picked image as the free background, turns blur off and
                    // uses sourceType 1 with index -1.
                    val selected: List<Uri>? = intent.getParcelableArrayListExtra("key-select-uris")
                    if (selected != null && selected.size > 0) {
                        val uri = selected[0]
                        if (editorView != null) {
                            val layer = this.freeBackgroundLayer
                            val task: BackgroundTask?
                            if (layer != null) {
                                layer.setBlurMode(false)
                                val layer2 = this.freeBackgroundLayer!!
                                layer2.isImage = true
                                val source = uri.toString()
                                layer2.index = -1
                                layer2.sourceType = 1
                                layer2.source = source
                                task = this.freeBackgroundLayer!!.createTask(uri)
                            } else {
                                this.freeBackgroundLayer = FreeBackgroundLayer(this, editor)
                                this.freeBackgroundLayer!!.setBlurMode(false)
                                val layer2 = this.freeBackgroundLayer!!
                                layer2.isImage = true
                                val source = uri.toString()
                                layer2.index = -1
                                layer2.sourceType = 1
                                layer2.source = source
                                task = this.freeBackgroundLayer!!.createTask(uri)
                                layerManager!!.addLayer(this.freeBackgroundLayer)
                                layerManager!!.setCurrentIndex(1)
                            }
                            val pickListener = this.backgroundPickListener
                            pickListener?.onPicked(true)
                            val fragment = freeBackgroundFragment
                            // The background panel, if open, drops its colour choice (-1) and
                            // reselects its stored position.
                            if (fragment != null) {
                                fragment.isColorSelected = false
                                val colorAdapter: ColorAdapter? = fragment.colorAdapter
                                colorAdapter?.setSelected(-1)
                                val backgroundAdapter: BackgroundAdapter? = fragment.backgroundAdapter
                                backgroundAdapter?.setSelectedPosition(fragment.selectedPosition)
                                fragment.updateSelection(fragment.isColorSelected)
                            }
                            submitTask(task)
                        }
                    }
                } else if (requestCode == 8) {
                    // Request 8 replaces a free item. Unlike the other modes, only the first path
                    // match in imageUris is replaced.
                    if (this.freeLayer != null) {
                        val selected: List<Uri>? = intent.getParcelableArrayListExtra("key-select-uris")
                        if (selected != null && selected.size > 0) {
                            val uri = selected[0]
                            if (!imageUris!!.contains(uri) && selectedFreeItem != null) {
                                for (i in 0 until imageUris!!.size) {
                                    if (selectedFreeItem!!.uri.path == imageUris!![i].path) {
                                        imageUris!![i] = uri
                                        break
                                    }
                                }
                                val free = this.freeLayer!!
                                val item = free.currentItem as FreeItem
                                item.previewBitmap = null
                                val oldUri = item.uri
                                item.replaced = true
                                while (true) {
                                    val list = free.uris
                                    if (index >= list.size) {
                                        return
                                    }
                                    if (oldUri == list[index]) {
                                        // The old history is read before item.uri changes, because
                                        // it is looked up by the item's uri.
                                        val oldHistory = getImageHistory(item.uri)!!
                                        item.uri = uri
                                        item.needReload = true
                                        list[index] = uri
                                        free.items[index] = item
                                        val newHistory = getImageHistory(uri)!!
                                        if (newHistory.records.size > 0) {
                                            newHistory.records.clear()
                                        }
                                        val mode = TaskMode.Preview
                                        val replaceTask = ReplaceTask(mode, 1)
                                        replaceTask.uri = uri
                                        replaceTask.target = item
                                        submitTask(replaceTask)
                                        val batch = BatchTask(mode)
                                        val records = oldHistory.records
                                        if (records.size > 0) {
                                            for (i in records.size - 1 downTo 0) {
                                                val task = (records[i] as HistoryRecord).task
                                                if (task is ReplaceTask) {
                                                    val type = task.type
                                                    val replay = ReplaceTask(TaskMode.Preview, type)
                                                    replay.uri = uri
                                                    replay.setParams(task.params)
                                                    replay.target = free.currentItem as LayerItem
                                                    replay.isReplay = true
                                                    if (type != 1) {
                                                        batch.addTask(replay)
                                                    }
                                                }
                                            }
                                            submitTask(batch)
                                        }
                                        // Every path through the loop returns, so the toast below
                                        // runs only when the uri is already used or no item is
                                        // selected.
                                        return
                                    }
                                    index++
                                }
                            }
                            Toast.makeText(application, resources.getString(R.string.editor_image_in_use), Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (requestCode == 12) {
                    // Request 12 is a cutout result. Missing sizes default to 720 × 1280.
                    val data = intent.data
                    if (data != null) {
                        onCutoutResult(data, intent.getIntExtra("cutoutWidth", 720), intent.getIntExtra("cutoutHeight", 1280))
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED && intent == null && (requestCode == 7 || requestCode == 5)) {
            val pickListener = this.backgroundPickListener
            pickListener?.onPicked(false)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back goes to the first case that applies: an open save panel finishes with its uri, then
        // text input, then the free, poster or splicing item menus, then the panel in
        // currentFragment, then the frame, border, adjust, effect, menu and text panels, then the
        // collage menu. When none applies, handleExit runs.
        val save = this.activeSaveFragment
        if (save != null) {
            finishWithResult(save.savedUri)
        } else {
            val visibility = this.textInputLayout.visibility
            var style: TextStyle? = null
            // Closing the text input hides the keyboard.
            if (visibility == View.VISIBLE) {
                this.textInputLayout.alpha = 0.0f
                this.textInputLayout.visibility = View.GONE
                val manager = inputMethodManager
                manager?.hideSoftInputFromWindow(textInput!!.windowToken, 0)
                // When a style was being edited, the text panel comes back with that style instead
                // of the text being dropped.
                val editingStyle = isEditingTextStyle
                if (editingStyle) {
                    val fragment = textFragment
                    if (fragment != null && editingStyle) {
                        style = fragment.getTextStyle()
                    }
                    if (textFragment == null) {
                        val newFragment = TextFragment()
                        textFragment = newFragment
                        textFragmentRef = newFragment
                        showFragment(newFragment)
                        syncTextBitmap()
                    }
                    if (style != null) {
                        textFragment!!.applyTextStyle(style)
                    }
                    textFragmentShown = true
                    isEditingTextStyle = false
                } else {
                    // Otherwise the text being added is discarded, and the buttons are rebuilt
                    // from history.
                    val manager2 = this.layerManager
                    if (manager2 != null) {
                        val current = manager2.currentLayer
                        if (current is TextLayer) {
                            current.removeElement(current.currentElement())
                            current.invalidate()
                        }
                    }
                    refreshActionButtons()
                }
                isAddingText = false
                isTextDialogShown = false
            } else {
                val freeMenu = freeItemMenu
                if (freeMenu != null) {
                    hideFragment(freeMenu)
                    val free = this.freeLayer
                    free?.clearSelection()
                    selectedFreeItem = null
                    freeItemMenu = null
                } else {
                    val posterMenu = posterItemMenu
                    if (posterMenu != null) {
                        hideFragment(posterMenu)
                        val poster = this.posterLayer
                        poster?.clearSelection()
                        posterItemMenu = null
                        selectedPosterItem = null
                    } else {
                        val splicingMenu = splicingItemMenu
                        if (splicingMenu != null) {
                            hideFragment(splicingMenu)
                            val splicing = this.splicingLayer
                            splicing?.clearSelection()
                            splicingItemMenu = null
                            selectedSplicingItem = null
                            scrollView.setCanScroll(true)
                        } else {
                            // The main menu is never closed by Back.
                            val fragment = currentFragment
                            if (fragment != null && fragment !is MainMenuFragment) {
                                textFragmentShown = false
                                if (fragment is StickerFragment) {
                                    hideStickerFragment(fragment)
                                    if (isNewMultiple) {
                                        redoButton.visibility = View.GONE
                                        undoButton.visibility = View.GONE
                                        toggleLayoutPanel(layoutPanelShown)
                                    }
                                } else if (fragment is BackgroundFragment) {
                                    // The background panel handles Back itself.
                                    fragment.onBack()
                                } else if (fragment is RatioFragment) {
                                    hideFragment(fragment)
                                    if (isNewMultiple) {
                                        redoButton.visibility = View.GONE
                                        undoButton.visibility = View.GONE
                                        toggleLayoutPanel(layoutPanelShown)
                                    }
                                } else {
                                    hideFragment(fragment)
                                    val collage = this.collageLayer
                                    if (collage != null && collageItemMenu != null) {
                                        collage.clearSelection()
                                        collageItemMenu = null
                                    }
                                }
                            } else {
                                val frame = frameFragment
                                // When no tool panel of these kinds is open, Back closes the
                                // collage menu if there is one, and otherwise asks to exit.
                                if (frame == null && borderFragment == null && adjustFragment == null && effectFragment == null
                                    && menuPanelFragment == null && textMenuFragment == null
                                ) {
                                    val menu = collageItemMenu
                                    if (menu != null) {
                                        hideFragment(menu)
                                        val collage = this.collageLayer
                                        collage?.clearSelection()
                                        collageItemMenu = null
                                    } else {
                                        handleExit()
                                    }
                                } else {
                                    if (frame != null) {
                                        closeFragment(frame)
                                        frameFragment = null
                                    }
                                    val border = borderFragment
                                    if (border != null) {
                                        closeFragment(border)
                                        borderFragment = null
                                    }
                                    val adjust = adjustFragment
                                    if (adjust != null) {
                                        closeFragment(adjust)
                                        adjustFragment = null
                                    }
                                    val effect = effectFragment
                                    if (effect != null) {
                                        closeFragment(effect)
                                        effectFragment = null
                                    }
                                    // The menu panels rebuild the buttons from history before they
                                    // close.
                                    if (menuPanelFragment != null) {
                                        refreshActionButtons()
                                        closeFragment(menuPanelFragment)
                                        menuPanelFragment = null
                                    }
                                    if (textMenuFragment != null) {
                                        refreshActionButtons()
                                        closeFragment(textMenuFragment)
                                        textMenuFragment = null
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The open menu panel. Back closes it with closeFragment and sets this field to null.
     */
    var menuPanelFragment: MenuPanelFragment? = null

    override fun onClick(view: View) {
        val id = view.id
        // The toggle's selected state and the layer list's visibility switch together.
        if (id == R.id.layer_toggle) {
            if (layerToggleButton.isSelected) {
                layerToggleButton.isSelected = false
                layerList.visibility = View.GONE
            } else {
                layerToggleButton.isSelected = true
                layerList.visibility = View.VISIBLE
            }
        } else if (id == R.id.undo_button) {
            // Taps within the 500 interval of EditorUtils.checkClickInterval are dropped, and so
            // is any tap during external editing.
            if (!EditorUtils.checkClickInterval(500) || isExternalEditing) {
                return
            }
            val controller = getLayerController()
            // isUndoing blocks a second undo or redo until the first has finished. The non-single
            // branch clears it at once. The single-image branch leaves it and the progress bar set
            // here until the photo layer's restore comes back to singleTaskListener.
            if (this.history != null && !isUndoing) {
                progressBar.visibility = View.VISIBLE
                isUndoing = true
                // entry is read before position moves, so it is the step being undone.
                val entry = this.history!!.currentEntry()
                val manager = this.history!!
                // position drops by one, but not below 0, and currentEntries is rebuilt as
                // allEntries[0 until position]. With 4 entries, position goes from 4 to 3 and
                // entries 0 to 2 stay in effect.
                manager.position = manager.position - 1
                if (manager.position < 0) {
                    manager.position = 0
                }
                val current = manager.currentEntries
                current.clear()
                val position = manager.position
                for (i in 0 until position) {
                    current.add(manager.allEntries[i])
                }
                val size = this.history!!.allEntries.size
                val manager2 = this.history!!
                val newPosition = manager2.position
                val newEntry = manager2.currentEntry()
                // Single mode undoes a cutout by restoring the crop and then the previous entry's
                // image. A crop undo restores the crop state. Either way, the steps in effect are
                // rebuilt from the history through restore.
                if (editorType == EditorType.Single) {
                    val type = entry.type
                    if (type == HistoryType.CUTOUT) {
                        val previous = this.history!!.previousEntry()
                        val list = this.history!!.entryList()
                        this.photoLayer!!.restoreCrop(this.history)
                        restoreCutout(previous, controller!!, list)
                    } else {
                        if (type == HistoryType.CROP) {
                            this.photoLayer!!.restoreCrop(this.history)
                        }
                        submitTasks(controller!!.restore(this.history!!.entryList(), true))
                    }
                } else {
                    // Other modes apply the tasks of the entry now current and finish at once.
                    submitTasks(controller!!.apply(newEntry.tasks, ApplyOptions(true, false)))
                    isUndoing = false
                    progressBar.visibility = View.GONE
                }
                val count = undoCount
                if (count < size - 1) {
                    undoCount = count + 1
                }
                if (undoCount > size) {
                    undoCount = size
                }
                redoButton.isEnabled = true
                // Undo turns off once one entry or none is left in effect.
                if (newPosition <= 1) {
                    undoButton.isEnabled = false
                }
            }
        } else if (id == R.id.redo_button) {
            if (!EditorUtils.checkClickInterval(500) || isExternalEditing) {
                return
            }
            val controller = getLayerController()
            val manager = this.history
            if (manager != null && !isUndoing) {
                isUndoing = true
                // position rises by one, up to allEntries.size. With 4 entries, position goes from
                // 3 to 4 and all entries are in effect.
                manager.position = manager.position + 1
                val position = manager.position
                val all = manager.allEntries
                if (position >= all.size) {
                    manager.position = all.size
                }
                val current = manager.currentEntries
                current.clear()
                val newPosition = manager.position
                for (i in 0 until newPosition) {
                    current.add(all[i])
                }
                val size = this.history!!.allEntries.size
                val manager2 = this.history!!
                val currentPosition = manager2.position
                val entry = manager2.currentEntry()
                val type = entry.type
                if (type != null) {
                    if (editorType == EditorType.Single) {
                        // Redoing a cutout clears the crop rects and reloads the cutout image from
                        // its entry.
                        if (type == HistoryType.CUTOUT) {
                            val layer = this.photoLayer!!
                            layer.isCropped = false
                            val cropRect = layer.cropRect
                            val empty = Rects.EMPTY
                            cropRect.set(empty)
                            layer.baseRect.set(empty)
                            layer.displayRect.set(empty)
                            restoreCutout(entry, controller!!, this.history!!.entryList())
                        } else {
                            val cropType = HistoryType.CROP
                            // Redoing a crop restores the crop state and replays only that entry.
                            if (type == cropType) {
                                this.photoLayer!!.restoreCrop(this.history)
                                submitTasks(controller!!.restore(Collections.singletonList(entry), false))
                            } else {
                                // SMOOTH_HAND, BLUR_HAND, DOUBLE_EXPOSURE and MOSAIC entries are
                                // replayed through restore; other steps apply their tasks.
                                if (type != HistoryType.SMOOTH_HAND && type != HistoryType.BLUR_HAND
                                    && type != HistoryType.DOUBLE_EXPOSURE && type != cropType && type != HistoryType.MOSAIC
                                ) {
                                    submitTasks(controller!!.apply(entry.tasks, ApplyOptions(true, false)))
                                } else {
                                    submitTasks(controller!!.restore(Collections.singletonList(entry), false))
                                }
                            }
                        }
                    } else {
                        submitTasks(controller!!.apply(entry.tasks, ApplyOptions(false, false)))
                        isUndoing = false
                        progressBar.visibility = View.GONE
                    }
                    undoCount--
                    if (undoCount < 0) {
                        undoCount = 0
                    }
                    // Redo turns off when the last entry is in effect.
                    if (currentPosition == size) {
                        redoButton.isEnabled = false
                    }
                    undoButton.isEnabled = true
                }
            }
        } else if (id == R.id.clear_text) {
            textInput!!.setText("")
        } else {
            var style: TextStyle? = null
            // Confirm hides the input. In poster or splicing mode, when no text is being added or
            // styled, the text goes to the template layer.
            if (id == R.id.confirm_text) {
                this.textInputLayout.alpha = 0.0f
                this.textInputLayout.visibility = View.GONE
                inputMethodManager!!.hideSoftInputFromWindow(textInput!!.windowToken, 0)
                var text: Editable = textInput!!.text
                val type = editorType
                if (type == EditorType.Poster && !isAddingText && !isEditingTextStyle) {
                    val templateLayer = this.posterTemplateLayer
                    templateLayer?.setText(text.toString())
                    textInput!!.setText("")
                } else if (type == EditorType.Splicing && !isAddingText && !isEditingTextStyle) {
                    val templateLayer = this.splicingTemplateLayer
                    templateLayer?.setText(text.toString())
                    textInput!!.setText("")
                } else {
                    hasHistory = true
                    compareButton!!.visibility = View.VISIBLE
                    val fragment = textFragment
                    if (fragment != null && isEditingTextStyle) {
                        style = fragment.getTextStyle()
                    }
                    currentToolFragment = textFragment
                    // textFragment may be null, which the nullable cast allows; a new panel is
                    // then opened.
                    val shown = currentToolFragment as TextFragment?
                    textFragmentShown = true
                    if (shown == null) {
                        val newFragment = TextFragment()
                        textFragment = newFragment
                        textFragmentRef = newFragment
                        showFragment(newFragment)
                        syncTextBitmap()
                    }
                    // Blank or whitespace-only text falls back to the hint string.
                    if (TextUtils.isEmpty(text.toString().trim())) {
                        val string = resources.getString(R.string.editor_text_hint)
                        text = SpannableStringBuilder(string)
                    }
                    val current = this.layerManager!!.currentLayer
                    if (current is TextLayer) {
                        val element = current.currentElement()
                        current.setElementListener(elementCallback)
                        // Only a current element in state 8 has its text replaced.
                        if (element != null && element.state == 8) {
                            element.isCollage = collageLayer != null
                            element.clear()
                            if (!TextUtils.isEmpty(text)) {
                                element.append(text)
                            }
                        }
                    }
                    if (style != null) {
                        textFragment!!.applyTextStyle(style)
                    }
                    textFragmentShown = true
                    isEditingTextStyle = false
                }
                isAddingText = false
            } else if (id == R.id.cancel_text) {
                // Cancel hides the input and keyboard. A style being edited returns to the text
                // panel.
                isAddingText = false
                this.textInputLayout.alpha = 0.0f
                this.textInputLayout.visibility = View.GONE
                val manager = inputMethodManager
                manager?.hideSoftInputFromWindow(textInput!!.windowToken, 0)
                val editingStyle = isEditingTextStyle
                if (editingStyle) {
                    val fragment = textFragment
                    if (fragment != null && editingStyle) {
                        style = fragment.getTextStyle()
                    }
                    if (textFragment == null) {
                        textFragment = TextFragment()
                        showFragment(textFragment!!)
                        syncTextBitmap()
                    }
                    if (style != null) {
                        textFragment!!.applyTextStyle(style)
                    }
                    textFragmentShown = true
                    isEditingTextStyle = false
                } else {
                    // Otherwise the main menu shows, no panel is recorded, and the element being
                    // added is removed.
                    val mainMenu = this.mainMenuFragment
                    if (mainMenu != null) {
                        showFragment(mainMenu)
                    }
                    currentFragment = null
                    val manager2 = this.layerManager
                    if (manager2 != null) {
                        val current = manager2.currentLayer
                        if (current is TextLayer) {
                            val element = current.currentElement()
                            if (element != null) {
                                current.removeElement(element)
                                current.invalidate()
                            }
                        }
                    }
                }
                // The layout panel returns if it was open.
                toggleLayoutPanel(layoutPanelShown)
            } else if ((id == R.id.title_arrow || id == R.id.editor_toolbar) && !isNewMultiple) {
                hasChanged = true
                guideAnimationView.visibility = View.GONE
                val prefs = preferences
                if (prefs != null) {
                    val editor = prefs.edit()
                    if (editor != null) {
                        // Records that the collage guide was seen.
                        editor.putBoolean("keyIsFirstCollage", false)
                        editor.apply()
                    }
                }
                val list = imageUris
                val type = editorType
                val arrow = titleArrow
                val style2 = editorStyle
                val function = functionType
                val uriValue = intentUri
                val from = intentFrom
                val dlTitle = downloadTipTitle
                val dlContent = downloadTipContent
                val jumpTitle = jumpAppTipTitle
                val icon = this.jumpAppIcon
                val action = intentAction
                val privateDir = this.privateDirectory
                val immersive = isImmersive
                val dialog = EditorTypeDialog(this, R.style.EditorTypeDialogTheme)
                // The dialog gets its own copy of the image list.
                val uris = ArrayList<Uri>()
                dialog.uris = uris
                dialog.styleName = "Default"
                dialog.textColor = Color.BLACK
                dialog.listener = this
                dialog.functionType = function
                dialog.intentUri = uriValue
                dialog.intentFrom = from
                dialog.intentAction = action
                dialog.downloadTipTitle = dlTitle
                dialog.downloadTipContent = dlContent
                dialog.jumpAppTipTitle = jumpTitle
                dialog.jumpAppIcon = icon
                dialog.privateDirectory = privateDir
                dialog.immersive = immersive
                uris.clear()
                uris.addAll(list!!)
                dialog.editorType = type
                dialog.arrowView = arrow
                val white = EditorStyle.WHITE
                // The white style gives the dialog white naming and text colour; any other style
                // gives it default.
                if (style2 == white) {
                    dialog.styleName = "white"
                } else {
                    dialog.styleName = "default"
                }
                if (style2 == white) {
                    dialog.textColor = resources.getColor(2131100019)
                    resources.getColor(2131100014)
                }
                dialog.inflater = LayoutInflater.from(this)
                dialog.show()
                // The arrow points down while the dialog is open and is reset when it is
                // dismissed.
                dialog.onDismiss = Runnable { titleArrow.rotation = 0.0f }
                titleArrow.rotation = 180.0f
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val zero = 0
        // Removing this key before super.onCreate leaves FragmentManager nothing to restore, so
        // the panels are rebuilt from scratch.
        savedInstanceState?.remove("android:support:fragments")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.editor_activity_photo_editor)
        // The editor is made before the extras are read, and its layer manager is kept in
        // layerManager.
        this.editor = PhotoEditor(this, this)
        layerManager = this.editor!!.layerManager
        val intent = intent
        if (intent != null) {
            imageUris = intent.getParcelableArrayListExtra("extra-image-uris")
            savePath = intent.getStringExtra("key-save-path")
            functionType = intent.getStringExtra("key_function_type")
            intentUri = intent.getStringExtra("key_intent_uri")
            intentFrom = intent.getStringExtra("key_intent_from")
            downloadTipTitle = intent.getStringExtra("key_download_tip_title")
            downloadTipContent = intent.getStringExtra("key_down_load_tip_content")
            jumpAppTipTitle = intent.getStringExtra("key_jump_app_tip_title")
            jumpAppIcon = intent.getIntExtra("key_jump_app_icon", -1)
            intentAction = intent.getStringExtra("key_intent_action")
            loadAds = intent.getBooleanExtra("key_load_ads", true)
            keepExif = intent.getBooleanExtra("key_keep_exif", false)
            privateDirectory = intent.getBooleanExtra("key_private_directory", false)
            layoutPosition = intent.getIntExtra("key_select_position", 0)
            selectPath = intent.getStringExtra("key_select_path")
            this.showSetting = intent.getBooleanExtra("key_show_setting", true)
            // Transparent background defaults to true when the extra is missing.
            transparentBackground = intent.getBooleanExtra("isTransparentBackground", true)
            followSystem = intent.getBooleanExtra("key_follow_system", false)
            isImmersive = intent.getBooleanExtra("isImmersiveStatusBar", false)
            imageFormat = intent.getStringExtra("key_image_format")
            goBeauty = intent.getBooleanExtra("key_go_beauty", goBeauty)
            isDomestic = intent.getBooleanExtra("key_is_domestic", isDomestic)
            categoryFunctionType = intent.getIntExtra("keyCategoryFunctionType", -1)
            useCutoutLib = intent.getBooleanExtra("key_use_cutout_lib_cutout", useCutoutLib)
            isInitialized = true
            if (TextUtils.isEmpty(downloadTipContent)) {
                downloadTipContent = resources.getString(R.string.editor_download_tip)
            }
            removePromotion = intent.getBooleanExtra("key_remove_promotion", false)
            isNewMultiple = intent.getBooleanExtra("key_is_new_multiple", false)
            // With no uri list extra, the intent's data uri, when present, becomes the only image;
            // otherwise the list stays empty.
            if (imageUris == null) {
                imageUris = ArrayList()
                val data = intent.data
                if (data != null) {
                    imageUris!!.add(data)
                }
            }
            if (TextUtils.isEmpty(functionType)) {
                functionType = "photoEditor"
            }
            if (TextUtils.isEmpty(intentUri)) {
                intentUri = "collage.photocollage.editor.collagemaker"
            }
            containEraser = intent.getBooleanExtra("key-contain-eraser", false)
            showStyle = intent.getBooleanExtra("key_is_show_style", false)
            styleName = intent.getStringExtra("key_editor_style")
            if (TextUtils.isEmpty(styleName)) {
                styleName = "default"
            }
            // The colours are chosen before any view exists, so the forced call skips applyStyle.
            applyTheme(styleName, true)
            // A missing type name leaves setupEditorType to choose from the image count.
            editorTypeName = intent.getStringExtra("key_editor_type")
            stickerGroupName = intent.getStringExtra("key_sticker_group_name")
        }
        // Immersive: FLAG_TRANSLUCENT_NAVIGATION and FLAG_TRANSLUCENT_STATUS are cleared, the
        // layout extends under the bars and into a display cutout, and the bars are coloured by
        // the style. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what the bar colours
        // need in order to take effect.
        if (isImmersive) {
            val style = editorStyle
            val window = window
            val sdk = Build.VERSION.SDK_INT
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            if (sdk >= Build.VERSION_CODES.P) {
                val attributes = window.attributes
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = attributes
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (style == EditorStyle.DEFAULT) {
                window.navigationBarColor = getColor(2131099970)
                window.statusBarColor = getColor(2131099970)
            } else {
                window.navigationBarColor = getColor(2131099971)
                window.statusBarColor = getColor(2131099971)
            }
        } else {
            val window = window
            // FLAG_FULLSCREEN is cleared and LAYOUT_STABLE is added to the existing UI flags.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val decorView = getWindow().decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (editorStyle == EditorStyle.DEFAULT) {
                window.navigationBarColor = getColor(2131099927)
                window.statusBarColor = getColor(2131099927)
            } else {
                // The light status bar and light navigation bar flags, so dark icons
                // show on the white style.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                window.navigationBarColor = backgroundColor
                window.statusBarColor = backgroundColor
            }
        }
        rootLayout = findViewById(R.id.root_layout)
        layoutContainer = findViewById(R.id.layout_container)
        secondaryContainer = findViewById(R.id.secondary_container)
        toolbar = findViewById(R.id.editor_toolbar)
        titleArrow = findViewById(R.id.title_arrow)
        titleArrow.setOnClickListener(this)
        toolbar.setOnClickListener(this)
        toolbar.setTitleTextAppearance(this, R.style.EditorToolbarTitle)
        // The history item shows only in single mode, and the setting item hides when
        // key_show_setting is false.
        toolbar.inflateMenu(R.menu.editor_menu)
        if (toolbar.menu != null) {
            val item = toolbar.menu.findItem(R.id.menu_history)
            if (item != null) {
                if (TextUtils.equals(editorTypeName, "single")) {
                    item.setIcon(2131231171)
                    item.isVisible = true
                } else {
                    item.isVisible = false
                }
            }
            val settingItem = toolbar.menu.findItem(R.id.menu_setting)
            if (settingItem != null && !this.showSetting) {
                settingItem.isVisible = false
            }
            if (isNewMultiple) {
                titleArrow.visibility = View.GONE
            }
        }
        gestureLayout = findViewById(R.id.gesture_layout)
        editorContainer = findViewById(R.id.editor_container)
        saveContainer = findViewById(R.id.save_container)
        this.editorView = findViewById(R.id.editor_view)
        curvesView = findViewById(R.id.curves_view)
        cropControllerView = findViewById(R.id.crop_controller)
        toolbarImage = findViewById(R.id.toolbar_image)
        layerToggleButton = findViewById(R.id.layer_toggle)
        undoButton = findViewById(R.id.undo_button)
        // Undo and redo start disabled; addHistory and undo enable them.
        undoButton.isEnabled = false
        redoButton = findViewById(R.id.redo_button)
        redoButton.isEnabled = false
        compareButton = findViewById(R.id.compare_button)
        menuContainer = findViewById(R.id.menu_container)
        subMenuContainer = findViewById(R.id.sub_menu_container)
        stickerContainer = findViewById(R.id.sticker_container)
        overlayContainer = findViewById(R.id.overlay_container)
        seekBar = findViewById(R.id.seek_bar)
        seekBar.setOnSeekChangeListener(this)
        seekBarValue = findViewById(R.id.seek_bar_value)
        seekBarLayout = findViewById(R.id.seek_bar_layout)
        guideAnimationView = findViewById(R.id.guide_animation)
        previewContainer = findViewById(R.id.preview_container)
        clearTextButton = findViewById(R.id.clear_text)
        confirmTextButton = findViewById(R.id.confirm_text)
        textTitle = findViewById(R.id.text_title)
        clearTextButton.setOnClickListener(this)
        confirmTextButton.setOnClickListener(this)
        editorContainer!!.addOnLayoutChangeListener(this)
        scrollView = findViewById(R.id.scroll_view)
        // Compare starts hidden when there are several images.
        if (imageUris!!.size > 1) {
            compareButton!!.visibility = View.GONE
        }
        layerToggleButton.setOnClickListener(this)
        undoButton.setOnClickListener(this)
        redoButton.setOnClickListener(this)
        curvesView!!.setController(this)
        val currentEditor = this.editor!!
        val view = this.editorView!!
        // The editor and the view are linked in both directions, and the crop controller is laid
        // over the editor.
        currentEditor.editorView = view
        view.setEditor(currentEditor)
        this.editorView!!.setLayerOverEditor(cropControllerView)
        layerList = findViewById(R.id.layer_list)
        // reverseLayout true puts the first layer at the bottom of the list.
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
        layerList.layoutManager = manager
        val adapter = LayerAdapter(this, layerManager)
        layerList.adapter = adapter
        editorFragmentManager = supportFragmentManager
        // true also reports fragments nested in child fragment managers.
        editorFragmentManager!!.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        textInputLayout = findViewById(R.id.text_input_layout)
        textInputLayout.setOnClickListener(this)
        textInputBar = findViewById(R.id.text_input_bar)
        textInput = findViewById(R.id.text_input)
        cancelTextButton = findViewById(R.id.cancel_text)
        cancelTextButton.setOnClickListener(this)
        inputMethodManager = application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        adContainer = findViewById(R.id.ad_container)
        adBackgroundLayout = findViewById(R.id.ad_background)
        progressBar = findViewById(R.id.progress_bar)
        topBar = findViewById(R.id.top_bar)
        // The second call below replaces this listener, so taps on the navigation icon reach
        // NavigationClickListener 1.
        toolbar.setNavigationOnClickListener(NavigationClickListener(this, 0))
        // Rows of the layer list can be moved by drag.
        ItemTouchHelper(DragCallback(this, 1)).attachToRecyclerView(layerList)
        toolbar.setOnMenuItemClickListener(this)
        toolbar.setNavigationOnClickListener(NavigationClickListener(this, 1))
        // Flag 1 is Context.BIND_AUTO_CREATE. processingService and history are set only when
        // onServiceConnected runs.
        bindService(Intent(applicationContext, ProcessingService::class.java), serviceConnection, 1)
        val transaction = editorFragmentManager!!.beginTransaction()
        mainMenuFragment = MainMenuFragment()
        val bundle = Bundle()
        bundle.putBoolean("key_go_beauty", goBeauty)
        // The "single" type always turns off the new multiple flow before the main menu is built.
        if ("single" == editorTypeName) {
            isNewMultiple = false
            bundle.putBoolean("key_new_multiple", false)
        } else {
            bundle.putBoolean("key_new_multiple", isNewMultiple)
        }
        mainMenuFragment!!.arguments = bundle
        transaction.replace(R.id.menu_container, mainMenuFragment!!, null)
        transaction.commitAllowingStateLoss()
        bottomBarHeight = resources.getDimensionPixelSize(2131165480)
        scrollStep = resources.getDimensionPixelSize(2131165514)
        handler = EditorHandler(this)
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        deviceLevel = DeviceInfo.getLevel(this)
        // A camera entry, when there is one, supplies the launcher that finishWithResult checks.
        val cameraEntry: CameraEntry? = com.bumptech.glide.c_2.h()
        if (cameraEntry != null) {
            cameraLauncher = cameraEntry.launcher
        }
        // The platform status bar height dimension is looked up by name; an identifier of 0 gives
        // 0.
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = if (identifier > 0) resources.getDimensionPixelSize(identifier) else zero
        // The banner loads unless promotion is removed.
        if (!removePromotion) {
            val application: Application = application
            AdsHelper.getInstance(application).showBanner(this, adContainer, ActivityCallback(this))
        }
        compareButton!!.setOnTouchListener(CompareTouchListener(this, 6))
        textInput!!.viewTreeObserver.addOnGlobalLayoutListener {
            // The keyboard pushes the text bar up by the height it takes from the window.
            if (textInputBar.visibility == View.VISIBLE) {
                val rect = Rect()
                window.decorView.getWindowVisibleDisplayFrame(rect)
                if (visibleDisplayHeight == 0) {
                    visibleDisplayHeight = rect.height()
                } else {
                    val params = textInputBar.layoutParams as ConstraintLayout.LayoutParams
                    val margin = (visibleDisplayHeight - rect.height()).coerceAtLeast(0)
                    if (params.bottomMargin != margin) {
                        params.bottomMargin = margin
                        textInputBar.layoutParams = params
                    }
                }
            }
        }
        textInput!!.addTextChangedListener(TextInputWatcher(this, 6))
        textInput!!.setOnEditorActionListener { _, actionId, _ ->
            // The keyboard's done key confirms the text like the tick button.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                confirmTextButton.performClick()
                true
            } else {
                false
            }
        }
        scrollView.setOnScrollChangedListener(ChangeListener(this))
        applyStyle()
        // In immersive mode, the guide and the root layout are pushed down by the status bar
        // height.
        if (isImmersive) {
            val animationView: View = guideAnimationView
            val topMargin = statusBarHeight
            val layoutParams: ViewGroup.MarginLayoutParams =
                animationView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = topMargin
            animationView.layoutParams = layoutParams
            val root: View = rootLayout
            val rootTopMargin = statusBarHeight
            val rootParams: ViewGroup.MarginLayoutParams = root.layoutParams as ConstraintLayout.LayoutParams
            rootParams.topMargin = rootTopMargin
            root.layoutParams = rootParams
        }
        // First load: setupEditorType picks the mode and starts LoadTask 0.
        setupEditorType(editorTypeName, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The photo layer's handler messages, id set and bitmaps are released before the reference
        // is dropped.
        val layer = this.photoLayer
        if (layer != null) {
            val photoHandler: Handler? = layer.handler
            if (photoHandler != null) {
                photoHandler.removeCallbacksAndMessages(null)
                layer.handler = null
            }
            val idSet = layer.idSet
            idSet?.release()
            val layer1 = this.photoLayer!!
            val mask = layer1.maskBitmap
            if (mask != null && !mask.isRecycled) {
                layer1.maskBitmap!!.recycle()
                layer1.maskBitmap = null
            }
            val bitmap = layer1.bitmap
            if (bitmap != null && !bitmap.isRecycled) {
                layer1.bitmap!!.recycle()
                layer1.bitmap = null
            }
            this.photoLayer = null
        }
        val scroll = this.scrollView
        // Pending messages on the scroll view's handler are removed.
        val scrollHandler = scroll.scrollHandler
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null)
            scroll.scrollHandler = null
        }
        // Unbinding ends the service connection made in onCreate.
        unbindService(serviceConnection)
        val application: Application = application
        AdsHelper.getInstance(application).destroyBanner(adContainer)
        val group: ViewGroup? = adContainer
        if (group != null) {
            group.removeAllViews()
            adContainer = null
        }
        // Open panels are removed through removeFragment and the fields are set to null.
        val text = textFragment
        if (text != null) {
            removeFragment(text)
            textFragment = null
        }
        val draw = drawFragment
        if (draw != null) {
            removeFragment(draw)
            drawFragment = null
        }
        val crop = cropFragment
        if (crop != null) {
            removeFragment(crop)
            cropFragment = null
        }
        val posterMenu = posterItemMenu
        if (posterMenu != null) {
            removeFragment(posterMenu)
            posterItemMenu = null
        }
        if (saveFragment != null) {
            saveFragment = null
        }
        val manager = editorFragmentManager
        // The lifecycle callbacks registered in onCreate are removed.
        manager?.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        if (drawFragmentRef != null) {
            drawFragmentRef = null
        }
        if (stickerFragment != null) {
            stickerFragment = null
        }
        if (textCallback != null) {
            textCallback = null
        }
        if (stickerChangeListener != null) {
            stickerChangeListener = null
        }
        val save = this.saveEditor
        if (save != null) {
            if (save.saveListener != null) {
                save.saveListener = null
            }
            this.saveEditor = null
        }
        val border = borderFragment
        if (border != null) {
            removeFragment(border)
            borderFragment = null
        }
        if (saveCallback != null) {
            saveCallback = null
        }
        if (stickerElementCallback != null) {
            stickerElementCallback = null
        }
        if (elementCallback != null) {
            elementCallback = null
        }
        // The references to the mode layers are dropped.
        val free = this.freeLayer
        if (free != null) {
            for (item in free.items) {
            }
            this.freeLayer = null
        }
        val poster = this.posterLayer
        if (poster != null) {
            for (item in poster.items) {
            }
            this.posterLayer = null
        }
        val splicing = this.splicingLayer
        if (splicing != null) {
            for (item in splicing.items) {
            }
            this.splicingLayer = null
        }
        val collage = this.collageLayer
        if (collage != null) {
            for (item in collage.items) {
            }
            this.collageLayer = null
        }
    }

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // When the editor container gets a negative top, its old top and bottom are put back, the
        // editor view is centred in it and the curves view sits 10 px above its bottom. A
        // container spanning 0 to 1600 with an editor 1200 tall gives 200 to 1400, and curves 300
        // tall give 1290 to 1590.
        if (view.id == R.id.editor_container && top < 0) {
            editorContainer!!.top = oldTop
            editorContainer!!.bottom = oldBottom
            val editorTop = (oldBottom - oldTop) / 2 - editorView!!.height / 2
            val editorBottom = editorView!!.height + editorTop
            editorView!!.top = editorTop
            editorView!!.bottom = editorBottom
            val curvesTop = editorContainer!!.height - curvesView!!.height - 10
            val curvesBottom = curvesView!!.height + curvesTop
            curvesView!!.top = curvesTop
            curvesView!!.bottom = curvesBottom
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val yes = true
        // Any menu item marks the work as changed.
        hasChanged = true
        val itemId = item.itemId
        // Save honours the click interval. An interstitial is tried unless promotion is removed or
        // ads are off; when one shows, TaskListener 6 is handed the rest.
        if (itemId == R.id.menu_save) {
            if (EditorUtils.checkClickInterval(500)) {
                if (!removePromotion && loadAds) {
                    val application: Application = application
                    if (!AdsHelper.getInstance(application).showInterstitial(this, TaskListener(this, 6))) {
                        save(true)
                    }
                } else {
                    save(true)
                }
            }
            // Only save returns true; the other items return false.
            return true
        }
        if (itemId == R.id.menu_history) {
            // The history popup opens only in single mode with a photo layer.
            if (editorType == EditorType.Single && photoLayer != null) {
                val uri = imageUris!![0]
                val manager = this.layerManager
                val bitmap = photoLayer!!.bitmap
                val popup = HistoryPopup()
                popup.items = ArrayList()
                val list = popup.items
                popup.selectedIndex = 0
                popup.firstVisible = 0
                popup.lastVisible = 0
                popup.isLoaded = false
                popup.isLoading = false
                popup.layerManager = manager
                popup.context = this
                val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.editor_popup_history, null)
                popup.rootView = view
                popup.contentView = view
                windowManager.defaultDisplay.width
                // The popup is 140 dp wide and wraps its content.
                popup.width = EditorUtils.dpToPx(this, 140.0f)
                popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
                popup.isFocusable = true
                popup.isOutsideTouchable = true
                popup.update()
                popup.setBackgroundDrawable(ColorDrawable())
                popup.headerLayout = view.findViewById<LinearLayoutCompat>(R.id.history_header)
                popup.recyclerView = view.findViewById<RecyclerView>(R.id.history_list)
                popup.previewImage = view.findViewById<AppCompatImageView>(R.id.history_preview)
                popup.titleText = view.findViewById<AppCompatTextView>(R.id.history_title)
                popup.iconImage = view.findViewById<AppCompatImageView>(R.id.history_icon)
                popup.headerLayout!!.setOnClickListener(popup)
                val radius = EditorUtils.dpToPx(this, 5.0f)
                // The preview is centre-cropped with 5 dp rounded corners.
                val options = RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))
                val layoutManager = LinearLayoutManager(this)
                popup.recyclerView!!.layoutManager = layoutManager
                popup.adapter = HistoryAdapter(this, list)
                val historyAdapter = popup.adapter
                popup.recyclerView!!.adapter = historyAdapter
                val adapter = popup.adapter!!
                adapter.listener = popup
                val callback = DragCallback(popup, 0)
                ItemTouchHelper(callback).attachToRecyclerView(popup.recyclerView)
                // The live bitmap is loaded with memory and disk caching off, so Glide does not
                // serve an earlier cached copy. Without a bitmap, the first uri is loaded.
                if (bitmap == null) {
                    Glide.with(this).load(uri).dontAnimate().apply(options).into(popup.previewImage!!)
                } else {
                    val strategy = DiskCacheStrategy.NONE
                    Glide.with(this).load(bitmap).dontAnimate().diskCacheStrategy(strategy).skipMemoryCache(true)
                        .apply(options).into(popup.previewImage!!)
                }
                // History items load once per popup.
                if (!popup.isLoaded) {
                    popup.isLoading = true
                    HistoryLoadTask(popup, 9).execute()
                }
                popup.onItemSelected = { position ->
                    // Jumps to a history step: the steps up to it are in effect again, rebuilt from
                    // the photo's source.
                    val manager2 = this.history
                    val controller = getLayerController()
                    if (manager2 != null && controller != null && position < manager2.allEntries.size) {
                        // Picking row i sets position to i + 1 and puts entries 0 to i in effect.
                        // With 5 entries, picking row 2 gives position 3 and undoCount 2.
                        manager2.position = position + 1
                        manager2.currentEntries.clear()
                        for (i in 0..position) {
                            manager2.currentEntries.add(manager2.allEntries[i])
                        }
                        undoCount = manager2.allEntries.size - manager2.position
                        this.photoLayer?.restoreCrop(manager2)
                        submitTasks(controller.restore(manager2.entryList(), true))
                        undoButton.isEnabled = manager2.position > 1
                        redoButton.isEnabled = manager2.position < manager2.allEntries.size
                    }
                    popup.dismiss()
                }
                val anchor = findViewById<View>(itemId)
                // The popup drops below the ad area by its height plus 10, plus 5 dp.
                val offset = adContainer!!.height + 10
                val setting = this.showSetting
                val yOffset = EditorUtils.dpToPx(this, 5.0f) + offset
                // With the setting icon present, the x offset is -70; otherwise it is -40% of the
                // popup width, so 420 px gives -168.
                if (setting) {
                    popup.showAsDropDown(anchor, -70, yOffset)
                } else {
                    popup.showAsDropDown(anchor, (-popup.width * 0.4f).toInt(), yOffset)
                }
            }
        } else if (itemId == R.id.menu_setting) {
            // Current save settings and style go to the settings screen, and its result returns as
            // request 6.
            val intent = Intent(this, EditorSettingActivity::class.java)
            intent.putExtra("save_path", savePath)
            intent.putExtra("save_image_format", saveFormat)
            intent.putExtra("save_image_size", saveSize)
            intent.putExtra("save_image_quality", saveQuality)
            intent.putExtra("key_style_type", styleName)
            intent.putExtra("key_show_style", showStyle)
            intent.putExtra("key_device_level", deviceLevel)
            intent.putExtra("key_is_single_editor", if (editorType != EditorType.Single) false else yes)
            intent.putExtra("key_follow_system", followSystem)
            intent.putExtra("isTransparentBackground", transparentBackground)
            startActivityForResult(intent, 6)
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // A pending refresh redraws the photo layer and shows the element layers again.
        if (needRefresh) {
            val layer = this.photoLayer
            if (layer != null) {
                needRefresh = false
                layer.refresh()
            }
            setLayerHidden(false)
        }
        val manager = inputMethodManager
        if (manager != null) {
            val input: View? = this.textInput
            if (input != null) {
                manager.hideSoftInputFromWindow(input.windowToken, 0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen-off timeout is read once per resume; a failed read counts as 0. Below 180000
        // ms, keep-screen-on is set and message 3 is sent again in 1000 ms.
        if (!readingTimeout) {
            readingTimeout = true
            var timeout = 0
            try {
                timeout = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT)
            } catch (e: Exception) {
            }
            readingTimeout = false
            screenOffTimeout = timeout
            if (timeout < 180000L && handler != null) {
                lastTouchTime = System.currentTimeMillis()
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                handler!!.removeMessages(3)
                handler!!.sendEmptyMessageDelayed(3, 1000L)
            }
        }
        // While the text bar shows, its margin is recomputed from the change in visible height. A
        // previous 2200 and a current 1400 give a margin of 800.
        if (textInputBar.visibility == View.VISIBLE) {
            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)
            val height = rect.height()
            val previous = visibleDisplayHeight
            if (previous == 0) {
                visibleDisplayHeight = height
                return
            }
            if (previous == height) {
                return
            }
            val diff = previous - height
            val margin = if (diff < 0) 0 else diff
            val layoutParams: ViewGroup.MarginLayoutParams =
                textInputBar.layoutParams as ConstraintLayout.LayoutParams
            visibleDisplayHeight = height
            layoutParams.bottomMargin = margin
            textInputBar.layoutParams = layoutParams
        }
        // An unforced call restyles only when the night mode changed while the activity was away.
        applyTheme(styleName, false)
    }

    override fun onStart() {
        super.onStart()
        // Returning from external editing refreshes the photo layer and, for a collage, applies
        // the applied entries again.
        if (isExternalEditing) {
            val layer = this.photoLayer
            if (layer != null) {
                needRefresh = false
                layer.refresh()
            }
            if (collageLayer != null) {
                val manager = this.history
                val controller = getLayerController()
                if (manager != null && controller != null) {
                    submitTasks(controller.apply(manager.appliedEntries, ApplyOptions(false, false)))
                }
            }
            setLayerHidden(false)
            isExternalEditing = false
            isDragLocked = false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Any touch marks the work as changed.
        hasChanged = true
        // In single mode, touch modes 1 to 6 leave the gesture setting alone. Otherwise an active
        // layer (state 8) stops gestures, and with none they are allowed.
        if (editor != null && editorType == EditorType.Single) {
            val layer = this.photoLayer
            if (layer != null) {
                val mode = this.photoLayer!!.touchMode
                if (mode != 3 && mode != 2 && mode != 4 && mode != 1 && mode != 6 && mode != 5) {
                    if (hasActiveLayer()) {
                        gestureLayout.reset()
                        gestureLayout.setCanOperate(false)
                    } else {
                        gestureLayout.setCanOperate(true)
                    }
                }
            }
        }
        val splicing = this.splicingLayer
        // During a splicing drag, the page scrolls unless the layer itself is scrolling.
        if (splicing != null && isDragging) {
            if (splicing.isScrolling) {
                scrollView.setCanScroll(false)
            } else {
                scrollView.setCanScroll(true)
            }
        }
        // Hit testing runs only while a drag shadow exists and dragging is not locked.
        if (dragShadowView != null && isDragging && !isDragLocked) {
            val type = editorType
            if (type == EditorType.Collage) {
                val menu = collageItemMenu
                if (menu != null) {
                    menu.isTouching = true
                }
                val collage = this.collageLayer
                if (collage != null && editorView != null) {
                    val offset = this.dragOffsetY
                    val x = event.x
                    val y = event.y - offset
                    collage.hasHit = false
                    // Each cell under the finger gets state 8. The dragged cell is never
                    // highlighted; any other hit cell is highlighted and becomes the target. Cells
                    // that are not hit, other than the dragged one, get state 32 and lose their
                    // highlight.
                    for (item in collage.items) {
                        if (item.shape.contains(x, y)) {
                            item.state = 8
                            if (item === collage.currentItem) {
                                item.setHighlighted(false)
                                continue
                            }
                            collage.hasHit = true
                            item.setHighlighted(true)
                            if (collage.targetItem !== item) {
                                collage.targetItem = item
                            }
                            continue
                        }
                        if (item !== collage.currentItem) {
                            item.state = 32
                            item.setHighlighted(false)
                        }
                    }
                    isOverItem = collage.hasHit
                }
            } else if (type == EditorType.Poster) {
                val poster = this.posterLayer
                if (poster != null && editorView != null) {
                    val menu = posterItemMenu
                    if (menu != null) {
                        menu.isTouching = true
                    }
                    val offset = this.dragOffsetY
                    val x = event.x
                    val y = event.y - offset
                    poster.hasHit = false
                    for (item in poster.items) {
                        if (item.shape.contains(x, y)) {
                            item.state = 8
                            if (item === poster.currentItem) {
                                item.setHighlighted(false)
                                continue
                            }
                            poster.hasHit = true
                            item.setHighlighted(true)
                            if (poster.targetItem !== item) {
                                poster.targetItem = item
                            }
                            continue
                        }
                        if (item !== poster.currentItem) {
                            item.state = 32
                            item.setHighlighted(false)
                        }
                    }
                    isOverItem = poster.hasHit
                }
            } else if (type == EditorType.Splicing && this.splicingLayer != null && editorView != null) {
                val menu = splicingItemMenu
                if (menu != null) {
                    menu.isTouching = true
                }
                // Splicing adds scrollY to the event's y to reach content coordinates, and may
                // auto-scroll.
                val scrollY = scrollView.scrollY.toFloat()
                val y = event.y + scrollY
                val layer = this.splicingLayer!!
                val x = event.x
                layer.hasHit = false
                for (item in layer.items) {
                    if (item.contains(x, y)) {
                        item.state = 8
                        if (item === layer.currentItem) {
                            item.setHighlighted(false)
                            continue
                        }
                        layer.hasHit = true
                        item.setHighlighted(true)
                        if (layer.targetItem !== item) {
                            layer.targetItem = item
                        }
                        continue
                    }
                    if (item !== layer.currentItem) {
                        item.state = 32
                        item.setHighlighted(false)
                    }
                }
                isOverItem = layer.hasHit
                autoScroll(event)
            }
            // The shadow follows the finger and shows whether it is over a drop target.
            dragShadowView!!.onDrag(event, isOverItem)
        }
        if (event.action == MotionEvent.ACTION_UP) {
            // On release, the dragged cell goes back to its position and the layer commits the
            // swap; the collage passes the service's history store.
            if (isDragging && !isDragLocked) {
                val type = editorType
                if (type == EditorType.Collage) {
                    val menu = collageItemMenu
                    if (menu != null) {
                        menu.isTouching = false
                    }
                    val collage = this.collageLayer
                    if (collage != null && processingService != null) {
                        for (item in collage.items) {
                            val current = collage.currentItem
                            if (item === current) {
                                current!!.state = 8
                                current.setHighlighted(false)
                                collage.currentItem!!.resetPosition()
                                continue
                            }
                            item.state = 32
                            item.setHighlighted(false)
                        }
                        this.collageLayer!!.commitSwap(processingService!!.historyStore)
                    }
                } else if (type == EditorType.Poster) {
                    val menu = posterItemMenu
                    if (menu != null) {
                        menu.isTouching = false
                    }
                    val poster = this.posterLayer
                    if (poster != null) {
                        for (item in poster.items) {
                            val current = poster.currentItem
                            if (item === current) {
                                current!!.state = 8
                                current.setHighlighted(false)
                                poster.currentItem!!.resetPosition()
                                continue
                            }
                            item.state = 32
                            item.setHighlighted(false)
                        }
                        this.posterLayer!!.commitSwap(this)
                    }
                } else if (type == EditorType.Splicing) {
                    val menu = splicingItemMenu
                    if (menu != null) {
                        menu.isTouching = false
                    }
                    val layer = this.splicingLayer
                    if (layer != null) {
                        for (item in layer.items) {
                            val current = layer.currentItem
                            if (item === current) {
                                current!!.state = 8
                                current.setHighlighted(false)
                                layer.currentItem!!.resetPosition()
                                continue
                            }
                            item.state = 32
                            item.setHighlighted(false)
                        }
                        this.splicingLayer!!.commitSwap(this)
                    }
                }
                // The drag ends and its shadow is dropped.
                isDragging = false
                dragShadowView = null
            } else {
                // A tap is outside the editor when rawY is below the editor's bottom plus the ad
                // height but above the sub menu, or above the editor's top plus the ad height.
                // Poster mode then clears its menu and selection; other modes clear the collage
                // menu, element selections (state 16) and the text panel.
                if (adContainer != null && editorView != null) {
                    val rawY = event.rawY
                    val height = adContainer!!.height
                    val decorHeight = window.decorView.height
                    if (rawY > editorView!!.bottom + height && rawY < decorHeight - subMenuContainer.height
                        || rawY < editorView!!.top + height
                    ) {
                        if (editorType == EditorType.Poster) {
                            val menu = posterItemMenu
                            if (menu != null) {
                                hideFragment(menu)
                                posterItemMenu = null
                            }
                            val poster = this.posterLayer
                            poster?.clearSelection()
                        } else {
                            val menu = collageItemMenu
                            if (menu != null) {
                                hideFragment(menu)
                                collageItemMenu = null
                            }
                            val collage = this.collageLayer
                            collage?.clearSelection()
                            val iterator = layerManager!!.layers.listIterator()
                            while (iterator.hasNext()) {
                                val layer = iterator.next()
                                if (layer !is StickerLayer && layer !is TextLayer && layer !is DrawLayer) {
                                    continue
                                }
                                val element = (layer as ElementLayer).selectedElement
                                if (element != null) {
                                    selectedElement = null
                                    element.setState(16)
                                }
                            }
                            val text = textFragment
                            if (text != null && textFragmentShown) {
                                hideFragment(text)
                                textFragment = null
                                textFragmentShown = false
                                currentTextItem = null
                                if (editorType == EditorType.Splicing) {
                                    scrollView.setCanScroll(true)
                                }
                            }
                        }
                    }
                }
                // hasSelection is taken from the current mode's layer, and is false when there is
                // none.
                var poster: PosterLayer? = null
                var hasSelection: Boolean
                if (editorType == EditorType.Poster && this.posterLayer.also { poster = it } != null) {
                    hasSelection = poster!!.hasSelection()
                } else {
                    hasSelection = false
                }
                if (editorType == EditorType.Collage) {
                    val collage = this.collageLayer
                    if (collage != null) {
                        hasSelection = collage.hasSelection()
                    }
                }
                if (editorType == EditorType.Free) {
                    val free = this.freeLayer
                    if (free != null) {
                        hasSelection = free.hasSelection()
                    }
                }
                if (editorType == EditorType.Splicing) {
                    val layer = this.splicingLayer
                    if (layer != null) {
                        hasSelection = layer.hasSelection()
                    }
                }
                // A pending layout panel comes back on a tap with no selection. Tab 0 keeps it
                // closed and sets compare from the history. Tab 3 reopens it, with compare from
                // hasHistory. Other tabs reopen it with all buttons from the history count.
                if (isNewMultiple) {
                    val fragment = layoutSelectFragment
                    if (fragment != null && pendingLayoutPanel && !hasSelection) {
                        pendingLayoutPanel = false
                        val tab = fragment.selectedTab
                        if (tab == 0) {
                            redoButton.visibility = View.GONE
                            undoButton.visibility = View.GONE
                            updateMultiImageVisibility()
                        } else if (tab == 3) {
                            layoutPanelShown = true
                            redoButton.visibility = View.GONE
                            undoButton.visibility = View.GONE
                            if (hasHistory) {
                                compareButton!!.visibility = View.VISIBLE
                            } else {
                                compareButton!!.visibility = View.GONE
                            }
                        } else {
                            layoutPanelShown = true
                            updateHistoryButtons()
                        }
                        toggleLayoutPanel(layoutPanelShown)
                    }
                }
            }
            // After a plain tap (no drag, no lock, nothing hovered and no selection), the collage
            // menu closes unless some cell still has menuShown set.
            if (collageItemMenu != null) {
                val collage = this.collageLayer
                if (collage != null && !isDragging && !isDragLocked && !isOverItem && !collage.hasSelection()) {
                    val list = this.collageLayer!!.items
                    var menuShown = false
                    if (list != null) {
                        val iterator = list.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next().menuShown) {
                                menuShown = true
                                break
                            }
                        }
                    }
                    if (!menuShown) {
                        val items = this.collageLayer!!.items
                        if (items != null) {
                            val iterator = items.iterator()
                            while (iterator.hasNext()) {
                                iterator.next().menuShown = false
                            }
                        }
                        hideFragment(collageItemMenu)
                        collageItemMenu = null
                    }
                }
            }
            // The poster menu closes under the same rule.
            if (posterItemMenu != null) {
                val poster = this.posterLayer
                if (poster != null && !isDragging && !isDragLocked && !isOverItem && !poster.hasSelection()) {
                    val list = this.posterLayer!!.items
                    var menuShown = false
                    if (list != null) {
                        val iterator = list.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next().menuShown) {
                                menuShown = true
                                break
                            }
                        }
                    }
                    if (!menuShown) {
                        val items = this.posterLayer!!.items
                        if (items != null) {
                            val iterator = items.iterator()
                            while (iterator.hasNext()) {
                                iterator.next().menuShown = false
                            }
                        }
                        hideFragment(posterItemMenu)
                        posterItemMenu = null
                    }
                }
            }
            if (splicingItemMenu != null) {
                val layer = this.splicingLayer
                if (layer != null && !isDragging && !isDragLocked && !isOverItem && !layer.hasSelection()) {
                    val list = this.splicingLayer!!.items
                    var menuShown = false
                    if (list != null) {
                        val iterator = list.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next().menuShown) {
                                menuShown = true
                                break
                            }
                        }
                    }
                    // Closing the splicing menu also resets every cell to state 32, removes
                    // highlights, clears the current cell and lets the page scroll.
                    if (!menuShown) {
                        val layer2 = this.splicingLayer!!
                        val items = layer2.items
                        if (items != null) {
                            for (item in items) {
                                item.state = 32
                                item.menuShown = false
                                item.setHighlighted(false)
                            }
                            if (layer2.currentItem != null) {
                                layer2.currentItem = null
                            }
                        }
                        scrollView.setCanScroll(true)
                        hideFragment(splicingItemMenu)
                        splicingItemMenu = null
                    }
                }
            }
            // Each ACTION_UP clears the hover flag.
            isOverItem = false
            // With a free item menu, a selected item and a selection on the layer, the free layer
            // is set to View.GONE.
            if (freeItemMenu != null && selectedFreeItem != null) {
                val free = this.freeLayer
                if (free != null && free.hasSelection()) {
                    this.freeLayer!!.setVisibility(View.GONE)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun hasActiveLayer(): Boolean {
        // True when any layer reports state 8. Single mode uses it to decide whether gestures may
        // operate.
        val currentEditor = this.editor
        if (currentEditor != null) {
            for (layer in currentEditor.layerManager.layers) {
                if (layer.getState() == 8) {
                    return true
                }
            }
        }
        return false
    }

    fun setupEditorType(typeName: String?, firstLoad: Boolean) {
        // Poster and splicing are chosen by name first. Then 1 image means single, and 2 to 9
        // images mean free when so named, or collage otherwise. Other counts leave editorType as
        // it was, which is None at start.
        if (imageUris != null) {
            if ("poster" == typeName) {
                editorType = EditorType.Poster
                transparentBackground = false
            } else if ("splicing" == typeName) {
                editorType = EditorType.Splicing
                transparentBackground = false
            } else if (imageUris!!.size == 1) {
                editorType = EditorType.Single
                editorTypeName = "single"
            } else if (imageUris!!.size > 1 && imageUris!!.size <= 9) {
                transparentBackground = false
                if ("free" == typeName) {
                    editorType = EditorType.Free
                    editorTypeName = "free"
                } else {
                    editorType = EditorType.Collage
                    editorTypeName = "collage"
                }
            }
        }
        editorView!!.setTypeOfEditor(editorType)
        val type = editorType
        if (type != EditorType.Single) {
            if (type == EditorType.Poster) {
                val list = imageUris
                if (list != null && list.size == 1) {
                    guideAnimationView.visibility = View.GONE
                }
            }
        } else {
            guideAnimationView.visibility = View.GONE
        }
        // Outside the new multiple flow, the processing limit is the shorter side of the screen.
        // For splicing, level 2 multiplies it by 1.5 and level 1 by 1.2, so 1080 becomes 1620 or
        // 1296.
        if (!isNewMultiple) {
            val systemService = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            systemService.defaultDisplay.getMetrics(metrics)
            screenWidth = metrics.widthPixels
            screenHeight = metrics.heightPixels
            val min = Math.min(screenWidth, screenHeight)
            maxImageSide = min
            if (editorType == EditorType.Splicing) {
                val level = this.deviceLevel
                if (level == 2) {
                    maxImageSide = (min * 1.5f).toInt()
                } else if (level == 1) {
                    maxImageSide = (min * 1.2f).toInt()
                }
            }
        }
        // The first load runs LoadTask 0, and a type switch runs LoadTask 1.
        if (firstLoad) {
            LoadTask(this, 0).execute()
        } else {
            LoadTask(this, 1).execute()
        }
    }

    fun closeFragment(fragment: Fragment?) {
        // Only an exit animation is used. The main menu's selection is reset even when the
        // fragment is null.
        if (fragment != null) {
            val manager = editorFragmentManager
            if (manager != null) {
                val transaction = manager.beginTransaction()
                transaction.setCustomAnimations(0, R.anim.editor_slide_out, 0, 0)
                transaction.remove(fragment)
                transaction.commitAllowingStateLoss()
            }
        }
        val mainMenu = this.mainMenuFragment
        mainMenu?.resetSelection()
    }

    fun applyBackground(item: BackgroundItem?) {
        // Reuses the background layer or adds a new one at index 1, then submits the task the
        // layer creates for the item.
        val currentEditor = this.editor
        if (currentEditor != null) {
            val layer = backgroundLayer
            val task: BackgroundTask?
            if (layer != null) {
                layer.isEditing = false
                task = layer.createTask(item)
            } else {
                val newLayer = BackgroundLayer(this, currentEditor)
                backgroundLayer = newLayer
                newLayer.isEditing = false
                task = newLayer.createTask(item)
                layerManager!!.addLayer(backgroundLayer)
                layerManager!!.setCurrentIndex(1)
            }
            submitTask(task)
        }
    }

    fun applyBlurBackground(blurLevel: Int) {
        // Does nothing without a background layer. With no stored image path, the blur is made
        // from the first edited image; otherwise a photo BackgroundTask is built on that path at
        // the new level.
        val layer = backgroundLayer
        if (layer != null) {
            val imagePath = layer.imagePath
            layer.isEditing = false
            layer.blurLevel = blurLevel
            layer.isBlur = true
            val task: Task
            if (TextUtils.isEmpty(imagePath)) {
                val uri = imageUris!![0]
                task = backgroundLayer!!.createImageTask(uri)
            } else {
                val layer1 = backgroundLayer!!
                layer1.isTransparent = false
                layer1.imagePath = imagePath
                layer1.index = -1
                layer1.path = imagePath
                layer1.isBlur = true
                layer1.isColor = false
                layer1.category = "photo"
                val level = layer1.blurLevel
                val context: Context = layer1.context
                task = BackgroundTask(context, "photo", imagePath, level, true)
                task.target = layer1
            }
            submitTask(task)
        }
    }

    fun saveBackgroundGroups(list: List<BackgroundGroup>) {
        // assertNotMainThread throws on the main thread, so this must run elsewhere. The groups
        // are inserted in one transaction, then each group's items in a transaction of their own.
        val editor = preferences!!.edit()
        if (editor != null) {
            editor.putBoolean("prefs_background_loaded_key", true)
            editor.apply()
        }
        val viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
            .get(BackgroundViewModel::class.java)
        val repository = RepositoryProvider.get(viewModel.getAppContext()).backgroundRepository()
        val database: RoomDatabase = repository.database as EditorDatabase_Impl
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            repository.groupAdapter.insert(list)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        for (group in list) {
            val items = group.items
            val database2: RoomDatabase = repository.database as EditorDatabase_Impl
            database2.assertNotMainThread()
            database2.beginTransaction()
            try {
                repository.itemAdapter.insert(items)
                database2.setTransactionSuccessful()
            } finally {
                database2.endTransaction()
            }
        }
    }

    fun hideFragment(fragment: Fragment?) {
        // Reverses showFragment: scaling comes back, gestures are set by mode, and compare returns
        // after a crop. Then the toolbar shows, the panel animates out and the buttons are rebuilt
        // from history.
        editorView!!.setCanScale(true)
        if (editorType == EditorType.Single) {
            if (hasActiveLayer()) {
                gestureLayout.setCanOperate(false)
            } else {
                gestureLayout.setCanOperate(true)
            }
        } else {
            gestureLayout.setCanOperate(false)
            gestureLayout.reset()
        }
        val isCrop = fragment is CropFragment
        if (isCrop && compareHidden) {
            compareHidden = false
            compareButton!!.visibility = View.VISIBLE
        }
        canShowTextFragment = false
        // textFragment is cleared only when it is the panel being hidden.
        if (fragment === textFragment) textFragment = null
        currentFragment = null
        animateToolbar(true)
        // The animator runs from 0 to the sub menu height, with a duration in milliseconds equal
        // to the menu height.
        val animator = ValueAnimator.ofFloat(0.0f, subMenuContainer.height * 1.0f)
        animator.duration = menuContainer.height.toLong()
        animator.addUpdateListener(PanelAnimatorListener(this, fragment, 1))
        animator.start()
        refreshActionButtons()
        // Crop and compare panels bring back the element layers, and compare also turns layer
        // interaction back on.
        if (isCrop || fragment is CompareFragment) {
            setLayerHidden(false)
            if (fragment is CompareFragment) {
                val currentEditor = this.editor
                if (currentEditor != null) {
                    currentEditor.isLayerEnabled = true
                }
            }
        }
    }

    fun showFragment(fragment: Fragment) {
        // A fragment that is already added, or being removed, only becomes currentFragment, and no
        // transaction runs.
        editorView!!.setCanScale(false)
        if (editorType == EditorType.Single) {
            gestureLayout.setCanOperate(false)
            gestureLayout.reset()
        }
        currentFragment = fragment
        if (!fragment.isAdded && !fragment.isRemoving) {
            subMenuContainer.alpha = 0.0f
            val transaction = editorFragmentManager!!.beginTransaction()
            transaction.add(R.id.sub_menu_container, fragment, null)
            // The commit is synchronous, so the fragment is added before this method returns.
            transaction.commitNowAllowingStateLoss()
            animateToolbar(false)
            val animator = ValueAnimator.ofFloat(0.0f, menuContainer.height * 1.0f)
            // The duration is 0.8 × the menu height, so 300 px gives 240 ms.
            animator.duration = (menuContainer.height * 0.8f).toInt().toLong()
            animator.addUpdateListener(PanelAnimatorListener(this, fragment, 0))
            animator.start()
            return
        }
    }

    fun addSticker(item: StickerItem?, index: Int) {
        // In splicing, a sticker is placed at x = width / 3 and y = scrollY + x; an editor 1080
        // wide gives 360 and 360 plus the scroll.
        val source = StickerSource(item)
        val layer = StickerLayer(this, editor)
        if (editorType == EditorType.Splicing) {
            val x = (editorView!!.getEditorWidth() / 3).toFloat()
            val y = scrollView.scrollY + x
            layer.isCentered = false
            layer.positionX = x
            layer.positionY = y
        }
        val collage = collageLayer != null
        layer.sources.add(source)
        val element = StickerElement(layer, source)
        element.stickerLayer = layer
        element.index = index
        val centered = layer.isCentered
        if (!centered) {
            element.hasPosition = true
            val x = layer.positionX
            val y = layer.positionY
            element.x = x
            element.y = y
        }
        element.isCentered = centered
        element.isCollage = collage
        layer.addElement(element)
        val task: Task?
        if (layer.isLoading) {
            task = StickerTask(this, source)
            task.target = element
        } else {
            task = null
        }
        layerManager!!.addLayer(layer)
        layer.setStickerFragment(stickerFragment)
        layer.taskListener = stickerTaskListener
        layer.setElementListener(elementCallback)
        hasHistory = true
        if (task != null) {
            submitTask(task)
        }
        // Adding a sticker hides compare and stops any gesture in progress.
        compareButton!!.visibility = View.GONE
        val layout = this.gestureLayout
        if (layout.isOperating) {
            layout.reset()
            this.gestureLayout.setCanOperate(false)
        }
    }

    fun hideStickerFragment(fragment: Fragment?) {
        // Undoes showStickerGroup: scaling and gestures return, compare shows when there is
        // history, the panel fields are cleared and the container animates out over 400 ms.
        editorView!!.setCanScale(true)
        if (editorType == EditorType.Single) {
            if (hasActiveLayer()) {
                gestureLayout.setCanOperate(false)
            } else {
                gestureLayout.setCanOperate(true)
            }
        }
        if (hasHistory) {
            compareButton!!.visibility = View.VISIBLE
        }
        currentFragment = null
        currentToolFragment = null
        stickerFragment = null
        animateToolbar(true)
        canShowTextFragment = false
        val animator = ValueAnimator.ofFloat(0.0f, stickerContainer.height * 1.0f)
        animator.duration = 400L
        animator.addUpdateListener(PanelAnimatorListener(this, fragment, 2))
        animator.start()
        refreshActionButtons()
    }

    fun resetTextProgress() {
        // Puts the text panel's seek bar back to 50. The label shows 50 - progressOffset, so an
        // offset of 50 reads "0".
        val fragment = textFragment
        if (fragment != null && fragment.progress != 50) {
            fragment.progress = 50
            fragment.seekBar.setProgress(50f)
            fragment.progressText.text = "" + (fragment.progress - fragment.progressOffset)
        }
    }
}
