package com.fenvaro.camera.beauty.fu.data.base.entity.sticker

import app.json.model.LocalizedString

/** A translation set of the server's sticker strings as a row of the sticker strings table. */
object StickerStringMapper {
    /** The row is new (id 0: the table gives it one). */
    fun toLocalizedString(bean: JsonStringBean): LocalizedString = with(bean) {
        LocalizedString(0, characterUuid, zhCn, zhTw, zhHk, arabic, bengali, german, spanish, french, hindi, indonesian,
            italian, japanese, korean, malay, portuguese, russian, thai, turkish, english, filipino, urdu, vietnamese)
    }
}
