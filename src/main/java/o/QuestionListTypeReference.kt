/*
 * Keeps the element type of List<Question> at runtime as a Jackson type token, which erasure would
 * otherwise drop.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.ui.ixlalia.model.Question

class QuestionListTypeReference : TypeReference<List<Question>>()
