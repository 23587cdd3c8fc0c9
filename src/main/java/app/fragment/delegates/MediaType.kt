package app.fragment.delegates

/** What the makeup editor is opened on. */
enum class MediaType {
    Image,
    Video,
}
