/*
 * FragmentManager extensions that each build one transaction to add, hide or remove fragments, set
 * an open or close transition, then commit it. Add and hide skip the transition when
 * allowAnimation is false. removeFragmentsByTags gathers every fragment found by tag into a single
 * transaction.
 */
@file:JvmName("FragmentTransactionsKt")

package app.ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * allowAnimation defaults to true when it is left out.
 */
fun FragmentManager.addFragment(containerViewId: Int, fragment: Fragment, tag: String, allowAnimation: Boolean = true) {
    beginTransaction().apply {
        if (allowAnimation) setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        add(containerViewId, fragment, tag)
        commit()
    }
}

fun FragmentManager.hideFragment(fragment: Fragment, allowAnimation: Boolean = true) {
    beginTransaction().apply {
        if (allowAnimation) setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        hide(fragment)
        commit()
    }
}

fun FragmentManager.removeFragment(fragment: Fragment) {
    beginTransaction().apply {
        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        remove(fragment)
        commit()
    }
}

fun FragmentManager.removeFragmentsByTags(vararg tags: String) {
    val transaction = beginTransaction()
    for (tag in tags) {
        // A tag with no fragment is skipped; if none is found, an empty transaction is still
        // committed.
        val fragment = findFragmentByTag(tag)
        if (fragment != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).remove(fragment)
        }
    }
    // Unlike commit() in the other helpers, this still commits after the manager's state has been
    // saved, where commit() would throw.
    transaction.commitAllowingStateLoss()
}
