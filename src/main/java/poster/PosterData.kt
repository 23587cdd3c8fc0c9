package poster

/** What a poster template layer shows: the template and the text typed into it. */
class PosterData(@JvmField val template: PosterTemplate?) {
    @JvmField var text: String? = template?.title
}
