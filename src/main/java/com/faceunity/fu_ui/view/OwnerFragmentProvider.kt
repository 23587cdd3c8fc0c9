/*
 * A function object that returns the fragment it was built with on every call.
 */
package com.faceunity.fu_ui.view

import androidx.fragment.app.Fragment

internal class OwnerFragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
