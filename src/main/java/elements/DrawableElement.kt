package elements

import editing.Layer

/** An element that can be selected, moved and scaled on the picture. */
abstract class DrawableElement(layer: Layer?) : Element(layer)
