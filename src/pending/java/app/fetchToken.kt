/*
 * Fetches a token through the API provider's token client.
 */
package app

internal suspend fun LiveStreamRepository.fetchToken() = run {
    val client = apiProvider.tokenApi()
    client.fetchToken()
}
