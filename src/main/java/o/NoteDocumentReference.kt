/*
 * Subclassing TypeReference keeps the NoteDocument type available to the mapper at runtime.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument

class NoteDocumentReference: TypeReference<NoteDocument>()
