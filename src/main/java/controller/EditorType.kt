package controller

/** What the editor is editing: one photo, or several in a collage, free, poster or splicing layout. */
enum class EditorType { None, Single, Collage, Free, Poster, Splicing }
