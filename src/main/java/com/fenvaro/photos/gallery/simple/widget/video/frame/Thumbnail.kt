package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.net.Uri

/** One entry of the frame strip: the video and the time (ms) of its frame; Uri.EMPTY marks an end. */
class Thumbnail {
    var uri: Uri = Uri.EMPTY
    var time: Long = 0
}
