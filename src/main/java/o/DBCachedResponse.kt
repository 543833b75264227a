/*
 * Holds one cached response row; responseText returns the stored JSON, which may be null.
 */
package o

data class DBCachedResponse (
    var endPoint: String = "",
    var appEIDPID: String = "",
    val paramsHash: Int = 0,
    val responseJson: String? = null,
){
    fun responseText():String?{
        return responseJson
    }
}
