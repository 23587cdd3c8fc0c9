package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.makeup5.LookBean

/**
 * The details of a look: its name and what it changes (makeup, filter, skin, shape).
 */
class ItemDetailsDialog() : DialogFragment() {

    private var builder: Builder? = null

    constructor(builder: Builder) : this() {
        this.builder = builder
    }

    /** What the dialog shows, taken from the look. */
    class Builder(val look: LookBean) {
        fun title(dialog: DialogFragment): CharSequence =
            if (look.titleResId != 0) dialog.getString(look.titleResId) else look.title.orEmpty()

        fun details(): String = buildList {
            look.tertiaryOptions?.let { add("makeup: " + it.values.keys.filter { k -> k.startsWith("tex_") }.joinToString { k -> k.removePrefix("tex_") }) }
            look.colorOptions?.let { add("filter: " + it.filterName) }
            if (look.primaryOptions != null) add("skin")
            if (look.secondaryOptions != null) add("shape")
        }.joinToString("\n")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val b = builder
        // Without a look (the dialog was recreated), it closes at once.
        if (b == null) dismissAllowingStateLoss()
        return AlertDialog.Builder(requireContext())
            .setTitle(b?.title(this))
            .setMessage(b?.details())
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
