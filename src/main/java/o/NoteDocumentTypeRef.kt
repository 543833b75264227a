/*
 * Type token that lets the JSON mapper decode a nullable NoteDocument.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument

internal class NoteDocumentTypeRef : TypeReference<NoteDocument?>()
