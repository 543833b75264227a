/*
 * Fetches a path with the given token through the token client.
 */
package app

internal suspend fun LiveStreamRepository.fetchWithToken(
    path: String,
    token: String
) = run {
    val client = apiProvider.tokenApi()
    client.fetch(path, token)
}
