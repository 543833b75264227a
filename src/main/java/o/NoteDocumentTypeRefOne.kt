/*
 * Type token for decoding a non-null NoteDocument with the mapper.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument

internal class NoteDocumentTypeRefOne : TypeReference<NoteDocument>()
