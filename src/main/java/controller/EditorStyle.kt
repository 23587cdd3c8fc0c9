package controller

/** Look of the editor screens: DEFAULT is the dark one. */
enum class EditorStyle { DEFAULT, WHITE }
