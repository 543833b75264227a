/*
 * Wraps annotation properties in a configuration that serves as both base and stamp annotation
 * configuration.
 */
package com.pspdfkit.framework

import o.StampAnnotationConfiguration

/**
 * Configuration of an annotation type.
 */
class AnnotationConfiguration : BaseAnnotationConfiguration, StampAnnotationConfiguration {
    constructor(properties: AnnotationProperties3) : super(properties)
}
