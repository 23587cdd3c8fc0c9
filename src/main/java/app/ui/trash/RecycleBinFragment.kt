/*
 * Shows the trash list on top of BaseRecycleFragment, loading it through the view model and
 * letting the selection bar delete or recover items. Each action takes one of two paths chosen by
 * AlbumNames.isSystemTrashSupported: either a system request with request code 2 (delete) or 7
 * (recover), finished in onActivityResult on RESULT_OK, or a confirmation dialog whose callback
 * acts through the view model at once. pendingItems is the shared state between request and
 * result: it is refilled from the selection before each request and read back when the result
 * arrives. The permanent-delete hint is shown only while the list has items.
 */
package app.ui.trash

import androidx.appcompat.widget.AppCompatTextView
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.dialog3.SelectBarCallback
import app.gallery.util.DialogUtils
import app.gallery.util.MediaIntentsKt.requestDeleteMedia
import app.gallery.util.MediaIntentsKt.requestTrashMedia
import settings.AlbumNames
import strings.StringRes
import gallery.ui.IdRes
import gallery.ui.LayoutRes

class RecycleBinFragment : BaseRecycleFragment() {

    companion object {
        fun newInstance(bundle: Bundle?) =
            RecycleBinFragment().apply { arguments = bundle }

    }
    /**
     * lateinit, so onMediaListChanged checks isInitialized before touching it.
     */
    lateinit var mPermanentlyDeleteHint: AppCompatTextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        mPermanentlyDeleteHint = view.findViewById(IdRes.permanentDeleteHint)
        // The hint text receives one of two literal arguments depending on whether system trash is
        // supported.
        mPermanentlyDeleteHint.setText(getString(StringRes.permanentDeleteHint,if(AlbumNames.isSystemTrashSupported())"30" else "15"))

        // The hint is assigned before the superclass setup, so it is already set for any list
        // callback from here on.
        super.onViewCreated(view, savedInstanceState)
        //setup recycler bin adapter
        mediaAdapter().recycler = true
        emptyTextView().setText(StringRes.trashEmpty)
    }

    override fun launchDeleteAction() {
        // paged is true only when displayMode returns 1; sortType goes in as from and sortOrder as
        // to.
        mediaViewModel().getRecyclerBinList(from = sortType(), to = sortOrder(), paged = displayMode() == 1)
    }

    override fun getLayoutId(): Int
        = LayoutRes.recycleBin

    override fun getCallbacks(): SelectBarCallback = object : SelectBarCallback {
            override fun onDelete() {
                //show delete confirmation dialog
                if(AlbumNames.isSystemTrashSupported()){
                    // Snapshots the selection so the request-code-2 branch of onActivityResult
                    // acts on the same items after the system prompt returns.
                    pendingItems().clear()
                    pendingItems().addAll(selectedItems())
                    requestDeleteMedia(this@RecycleBinFragment, pendingItems(), 2)
                }else{
                    context?.let {
                        // Without system trash the selection is copied only after the user
                        // confirms, then dropped directly; onOperationCompleted is not called on
                        // this path.
                        DialogUtils.showDeleteDialog(it, false) {
                            pendingItems().clear()
                            pendingItems().addAll(selectedItems())
                            messageHelper().showMessage(StringRes.permanentDeleteSuccess)
                            mediaViewModel().dropMedia(pendingItems())
                        }
                    }
                }

            }

            override fun onRecover() {
                if (AlbumNames.isSystemTrashSupported()) {
                    pendingItems().clear()
                    pendingItems().addAll(selectedItems())
                    // Request code 7 is matched by the recover branch of onActivityResult.
                    requestTrashMedia(this@RecycleBinFragment,
                        pendingItems(),
                        7
                    )
                }else{
                    context?.let {
                        // Same confirm-then-act flow as deletion, restoring the copied items from
                        // the bin.
                        DialogUtils.showRecoverDialog(it) {
                            pendingItems().clear()
                            pendingItems().addAll(selectedItems())
                            messageHelper().showMessage(StringRes.clearSuccess)
                            mediaViewModel().restoreFromRecyclerBin(pendingItems())
                        }
                    }

                }
            }

        }

    override fun onMediaListChanged(list: List<*>) {
        super.onMediaListChanged(list)
        if (::mPermanentlyDeleteHint.isInitialized) {
            // For example, an empty list hides the hint and a list of one item shows it.
            if (list.isNotEmpty()) mPermanentlyDeleteHint.visibility = View.VISIBLE else mPermanentlyDeleteHint.visibility = View.GONE
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code leaves pendingItems as it is until the next action clears it.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2 -> {
                    // Support is checked again here; when it is false the result is ignored.
                    if(AlbumNames.isSystemTrashSupported()){
                        // A copy: onOperationCompleted empties pendingItems while the delete still reads it.
                        mediaViewModel().deleteMediaItems(pendingItems().toList())
                        onOperationCompleted()
                    }
                }

                7 -> {
                    if(AlbumNames.isSystemTrashSupported()){
                        // Restored items are unmarked first and then removed from this bin list.
                        // One copy for both: onOperationCompleted empties pendingItems while they still read it.
                        val restored = pendingItems().toList()
                        mediaViewModel().unmarkMediaItems(restored)
                        mediaViewModel().updateMediaItems(restored)
                        onOperationCompleted()
                    }
                }
            }
        }

    }
}
