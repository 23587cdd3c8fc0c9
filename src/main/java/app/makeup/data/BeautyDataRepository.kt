package app.makeup.data

import app.makeup5.AlternateLook
import app.makeup5.StandardLook

/**
 * The face-shape and skin items the editor's Shape and Skin tabs list.
 */
interface BeautyDataRepository {
    fun getFaceBeauty(): List<StandardLook>

    fun getSkinBeauty(): List<AlternateLook>
}
