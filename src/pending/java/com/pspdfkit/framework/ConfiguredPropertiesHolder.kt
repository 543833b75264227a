package com.pspdfkit.framework

import o.StaggeredGridLayoutManager

/**
 * Annotation configuration built from an [AnnotationProperties3].
 */
class ConfiguredPropertiesHolder(properties: AnnotationProperties3) : BaseAnnotationConfiguration(properties), StaggeredGridLayoutManager
