package controller

/**
 * The screen that hosts a photo editor; panels and elements reach it through this type.
 */
interface EditorController
