/*
 * Glide module that sets app-wide defaults. Every request shares one options object that prefers
 * ARGB_8888 decoding. After the parent's registrations, a StringStreamLoader factory built on the
 * default stream source is passed to the registry for String and InputStream.
 */
package com.prirero.android.utils.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import o.AppImageModule
import o.FixedOptionsFactory
import o.ImageLoaderBuilder
import o.PendingRequestState
import o.StreamSources
import o.StringStreamLoader
import java.io.InputStream
import java.util.Objects

class PrireRoGlideModule : AppImageModule() {
  override fun applyOptions(
    context: Context,
    builder: ImageLoaderBuilder
  ) {
    val options = PendingRequestState().format(
      DecodeFormat.PREFER_ARGB_8888
    ) as PendingRequestState
    // The same options instance is handed out for every request.
    val factory = FixedOptionsFactory(options)
    Objects.requireNonNull(factory, "Argument must not be null")
    builder.defaultRequestOptionsFactory = factory
  }

  override fun registerComponents(
    context: Context,
    glide: Glide,
    registry: Registry
  ) {
    // Parent registrations run first, then this module's own.
    super.registerComponents(context, glide, registry)
    registry.IconCompatParcelizer(
      String::class.java,
      InputStream::class.java,
      StringStreamLoader.Factory(StreamSources.defaultSource())
    )
  }

  /**
   * Returning false makes Glide skip modules declared in the manifest.
   */
  override fun isManifestParsingEnabled(): Boolean {
    return false
  }
}
