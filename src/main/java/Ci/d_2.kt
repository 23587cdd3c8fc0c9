/*
 * j returns one e_2.E.a entry for two kinds of the containing FunctionClassDescriptor and an empty
 * list for any other kind.
 */
package Ci

import uj.n_2

class d_2(storageManager: n_2, containingClass: FunctionClassDescriptor) :
    oj.f_2(
        storageManager,
        containingClass,
    ) {
    public override fun j(): List<e_2> {
        val functionClassDescriptor: FunctionClassDescriptor = m() as FunctionClassDescriptor
        val functionKind: f_2 = functionClassDescriptor.e1()
        // Kind a_2.e passes false and d_2.e passes true. m() must be a FunctionClassDescriptor, or
        // the cast throws.
        return if (functionKind == f_2.a_2.e) {
            listOf(e_2.E.a(m() as FunctionClassDescriptor, false))
        } else if (functionKind == f_2.d_2.e) {
            listOf(e_2.E.a(m() as FunctionClassDescriptor, true))
        } else emptyList()
    }
}
