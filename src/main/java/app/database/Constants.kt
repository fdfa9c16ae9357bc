package app.database

/** The default content version of each bundled images file, by its key. */
val IMAGE_CONTENT_VERSION = mapOf("images1" to 1)

/** The default content version of any other key. */
const val DEFAULT_IMAGE_CONTENT_VERSION = 0
