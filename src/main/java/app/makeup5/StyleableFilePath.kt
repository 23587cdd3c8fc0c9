package app.makeup5

/**
 * The texture path a look's XML names, in the form the makeup options and the SDK values use:
 * with its ".bundle" suffix, so looks and options can be matched by texture.
 */
internal fun String.toStyleableFilePath(): String = BundleNameKt.withBundleSuffix(this)
