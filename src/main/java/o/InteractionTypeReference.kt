/*
 * Gives Jackson the full generic type Interaction so maps can be converted into that model.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.ui.ixlalia.model.Interaction

class InteractionTypeReference : TypeReference<Interaction>()
