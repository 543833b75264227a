package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference

/** The type of a filters answer (a list of categories), kept for Jackson at run time. */
internal class FilterCategoryTypeReference : TypeReference<List<FilterCategory>>()
