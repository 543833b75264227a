package com.pspdfkit.framework

import shared.Annotation

/**
 * Configuration containing parameters for a Note annotation.
 */
class d2(properties: n1) : b1(properties),
    Annotation
