package location

import fenvaro.gallery.data.structure.bean.MediaItem

/** The place line under a detail title: city and district when known, else the stored place name. */
object LocationFormatter {
    @JvmStatic
    fun format(item: MediaItem): String {
        val parts = listOfNotNull(item.cityName, item.districtName).filter { it.isNotEmpty() }
        return if (parts.isNotEmpty()) parts.joinToString(", ") else item.locationName.orEmpty()
    }
}
