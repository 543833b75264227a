/*
 * Captures NoteParentInfo as a runtime type for ParentInfoDecoder's mapper conversion.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteParentInfo

class ParentInfoTypeRef: TypeReference<NoteParentInfo>()
