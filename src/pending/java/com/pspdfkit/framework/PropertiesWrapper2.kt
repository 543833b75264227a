/*
 * Makes a BaseAnnotationConfiguration over the given properties usable as an
 * AnnotationConfiguration.
 */
package com.pspdfkit.framework

import common.AnnotationConfiguration

class PropertiesWrapper2(properties: AnnotationProperties3) : BaseAnnotationConfiguration(properties),
    AnnotationConfiguration
