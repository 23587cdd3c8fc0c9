package makeup

/** A beauty store's makeup parts together: parameters, combinations and their controller. */
class CombinedMakeupStore(
    val paramStore: MakeupParamStore,
    val styleStore: StyleStore,
    val controller: MakeupController,
)
