package storage

import app.camera.settings.MmkvPreferences
import com.faceunity.fu_ui.entity.CustomHashMapParcelable
import com.faceunity.fu_ui.entity.DiskFaceBeautyData
import com.faceunity.fu_ui.entity.FaceBeautyData

/**
 * Keeps a beauty state (values, filter intensities and style values) in the app's key-value store
 * under a disk key.
 */
class BeautyDiskStore {
    companion object {
        fun save(key: String, beautyData: FaceBeautyData, filterMap: CustomHashMapParcelable, styleMap: CustomHashMapParcelable) {
            MmkvPreferences.encodeParcelable(key, DiskFaceBeautyData(beautyData, filterMap, styleMap))
        }

        /** The stored state, or the default state when nothing was saved under the key. */
        fun load(key: String): DiskFaceBeautyData =
            MmkvPreferences.getParcelable(key, DiskFaceBeautyData::class.java) as? DiskFaceBeautyData
                ?: DiskFaceBeautyData.createDefault()
    }
}
