/*
 * Adds no members of its own, only pairing BaseAnnotationConfiguration with onChangeStarting.
 */
package com.pspdfkit.framework

import o.onChangeStarting

class PropertiesWrapper(properties: AnnotationProperties) :
    BaseAnnotationConfiguration(properties),
    onChangeStarting
