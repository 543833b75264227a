package com.pspdfkit.framework

import com.pspdfkit.utils.Size

/** One page thumbnail placed in the thumbnail bar: its page, its start offset and its size. */
data class Thumbnail(val pageIndex: Int, val position: Int, val size: Size)
