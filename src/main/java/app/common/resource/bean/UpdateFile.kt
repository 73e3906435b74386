package app.common.resource.bean

/** A firmware file in the app's Downloads folder, as the firmware file picker lists it. */
data class UpdateFile(
    val fileName: String,
    val fileSize: String,
    val fileLastModified: String,
    var isChecked: Boolean
)
