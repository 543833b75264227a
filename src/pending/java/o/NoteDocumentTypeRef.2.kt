/*
 * Runtime type token for NoteDocument, used by NoteDocumentLoader's decoding flow.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument

class NoteDocumentTypeRef: TypeReference<NoteDocument>()
