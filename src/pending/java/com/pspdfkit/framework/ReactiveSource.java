/*
 * Generic subclass of isOutputAsAttribute that adds no members of its own.
 */
package com.pspdfkit.framework;

import o.isOutputAsAttribute;

public class ReactiveSource<T> extends isOutputAsAttribute<T> {}
