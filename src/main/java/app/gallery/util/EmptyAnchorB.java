/*
 * Declares an abstract class with no members, which cannot be instantiated.
 */
package app.gallery.util;

public abstract class EmptyAnchorB {}
