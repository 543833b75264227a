/*
 * Marker interface: a Flow of T with no members of its own.
 */
package o

import kotlinx.coroutines.flow.Flow as DataFlow

public interface StdValues<out T> : DataFlow<T>
