/*
 * Subtype of MediaObject that adds no fields or methods.
 */
package app.gallery.model;

import fenvaro.gallery.data.structure.bean.MediaObject;

public final class MediaGroupBean extends MediaObject{
}
