// Stand-in for the unserved PDF SDK: an item of a contextual toolbar menu, named by the project only as a type.
package com.pspdfkit.ui.toolbar;

public class ContextualToolbarMenuItem {
}
