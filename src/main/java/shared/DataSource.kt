package shared

import android.net.Uri

/**
 * Where a document comes from: a file uri or a data provider, with an optional title and description.
 */
class DataSource private constructor(
    val uri: Uri?,
    val dataProvider: DataProvider?,
    val title: String?,
    val description: String?,
) {
    constructor(uri: Uri, title: String?, description: String?) : this(uri, null, title, description)

    constructor(dataProvider: DataProvider, title: String?, description: String?) : this(null, dataProvider, title, description)
}
