// Stand-in for the FaceUnity SDK's prop container (the render kit's list of loaded effect props): it
// keeps the props it is given, in order; nothing is rendered.
package prop

class PropContainer {
    private val props = ArrayList<Prop>()

    fun getProps(): List<Prop> = ArrayList(props)

    fun addProp(prop: Prop) {
        props.add(prop)
    }

    fun removeAllProp() {
        props.clear()
    }
}
