/*
 * Keeps an annotation image in one of three forms: an in-memory bitmap, its compressed bytes, or
 * the id of an image resource stored in the native annotation. The bitmap and byte constructors
 * mark the holder as needing save and as modified, but the id constructor does not. loadBitmap
 * uses the in-memory bitmap first and otherwise rebuilds one from the native resource. save
 * compresses pending data and writes it to the native resource manager. It then reads back the
 * resource id and drops the bitmap and bytes, so later loads go through the native resource.
 */
package com.pspdfkit.framework

import android.graphics.Bitmap
import com.pspdfkit.framework.jni.NativeImageScaleMode
import com.pspdfkit.utils.PdfLog
import com.pspdfkit.utils.Size
import java.io.ByteArrayOutputStream
import kotlin.math.abs
import o.removeAndRecycleView

/**
 * Holder that has access to the bitmap as a native resource inside an annotation, and provides access to them.
 *
 * This class loads and saves the bitmap as a native resource.
 */
open class AnnotationBitmapHolder(val annotation: removeAndRecycleView) : BaseAnnotationBitmap() {
  /**
   * Bitmap that is used by this annotation. It is saved as a png (for non-opaque bitmaps) or jpg image (for opaque ones).
   */
  var bitmap: Bitmap? = null

  /**
   * ID of the image resource associated with this annotation bitmap.
   */
  var imageResourceId: String? = null
    private set

  /**
   * A compressed copy of the [bitmap].
   */
  var compressedBytes: ByteArray? = null

  constructor(annotation: removeAndRecycleView, compressedBitmap: ByteArray) : this(
    annotation
  ) {
    this.compressedBytes = compressedBitmap
    setNeedsSave(true)
    setModified(true)
  }

  constructor(annotation: removeAndRecycleView, bitmap: Bitmap) : this(annotation) {
    this.bitmap = bitmap
    setNeedsSave(true)
    setModified(true)
  }

  constructor(annotation: removeAndRecycleView, imageResourceId: String) : this(
    annotation
  ) {
    this.imageResourceId = imageResourceId
  }

  /**
   * @return The bitmap held by this holder, or else the bitmap saved in the native resource backing this annotation.
   */
  fun loadBitmap(): Bitmap? {
    if (bitmap != null) {
      return bitmap!!
    }
    val nativeAnnotation = annotation.AudioAttributesImplBaseParcelizer.nativeAnnotation
    val imageResourceId = imageResourceId
    // Without annotation.read and a native annotation, null is returned even when an id is known.
    if (imageResourceId != null && annotation.read != null && annotation.AudioAttributesImplBaseParcelizer.nativeAnnotation != null) {
      if (nativeAnnotation != null) {
        val imageInformation = annotation.AudioAttributesImplBaseParcelizer.nativeResourceManager.getImageInformation(
          nativeAnnotation,
          imageResourceId
        )
        if (imageInformation != null) {
          // When no original size is reported, the absolute size of the stored rect is used, so
          // negative widths or heights still give a positive size. For example, a rect width of
          // -120.4 becomes 120.4, and ceil then makes the bitmap 121 px wide.
          val size = imageInformation.originalSize ?: Size(
            abs(imageInformation.rect.width()),
            abs(imageInformation.rect.height())
          )
          val imageBitmap = Bitmap.createBitmap(
            Math.ceil(size.width.toDouble()).toFloat().toInt(),
            Math.ceil(size.height.toDouble()).toFloat().toInt(),
            Bitmap.Config.ARGB_8888
          )
          // The empty bitmap is passed to the resource manager with the id. The call's result
          // decides whether that bitmap is returned or dropped.
          val result =
            annotation.AudioAttributesImplBaseParcelizer.nativeResourceManager.getImageResource(
              nativeAnnotation,
              imageResourceId,
              imageBitmap
            )
          if (result.hasError) {
            PdfLog.e(
              LOG_TAG, "Couldn't retrieve annotation bitmap: %s",
              result.errorString
            )
            return null
          }
          // A new ARGB_8888 bitmap reports alpha by default, so this applies the stored image's
          // own flag instead.
          imageBitmap.setHasAlpha(imageInformation.hasAlpha)
          return imageBitmap
        }
      }
    }
    return null
  }

  /**
   * @return The bitmap backing this annotation as jpg or png image byte array.
   */
  protected fun compressBitmap(): ByteArray? {
    if (bitmap == null && compressedBytes == null) {
      return null
    }
    // Existing bytes take precedence over bitmap, so the bitmap is compressed at most once until
    // compressedBytes is cleared.
    if (compressedBytes == null && bitmap != null) {
      val outputStream = ByteArrayOutputStream()
      // Bitmaps with alpha use lossless PNG to keep transparency, and opaque ones use JPEG at
      // quality 99.
      if (bitmap!!.hasAlpha()) {
        bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
      } else {
        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 99, outputStream)
      }
      compressedBytes = outputStream.toByteArray()
    }
    return compressedBytes
  }

  /**
   * True when image data is held in memory, or when the stored id still resolves to image
   * information in the native annotation.
   */
  open fun hasImageResource(): Boolean {
    if (bitmap != null || compressedBytes != null) {
      return true
    }
    if (imageResourceId != null) {
      val nativeAnnotation = annotation.AudioAttributesImplBaseParcelizer.nativeAnnotation
      if (nativeAnnotation != null && annotation.read != null && annotation.AudioAttributesImplBaseParcelizer.nativeAnnotation != null) {
        val imageResourceInformation =
          annotation.AudioAttributesImplBaseParcelizer.nativeResourceManager.getImageInformation(nativeAnnotation, imageResourceId!!)
        if (imageResourceInformation != null) {
          return true
        }
      }
    }
    return false
  }

  override fun save(): Boolean {
    val nativeAnnotation = annotation.AudioAttributesImplBaseParcelizer.nativeAnnotation
    // Returns false without changes when there is no native annotation, when needsSave is off, or
    // when compressBitmap yields null.
    if (annotation.read != null && annotation.AudioAttributesImplBaseParcelizer.nativeAnnotation != null && nativeAnnotation != null) {
      if (needsSave()) {
        val compressedBitmap = compressBitmap()
        if (compressedBitmap != null) {
          val imageResource = ImageResource(ByteStream(compressedBitmap))
          // No id is passed here, so the id is looked up from the annotation afterwards rather
          // than taken from this call.
          annotation.AudioAttributesImplBaseParcelizer.nativeResourceManager.setImageResource(
            nativeAnnotation,
            null,
            null,
            NativeImageScaleMode.SCALE_TO_FILL,
            imageResource
          )
          imageResourceId =
            annotation.AudioAttributesImplBaseParcelizer.nativeResourceManager.findImageResource(nativeAnnotation)
          // A null or empty id counts as failure. needsSave stays set and the in-memory data is
          // kept, so a later save can retry.
          if (imageResourceId == null || imageResourceId!!.isEmpty()) {
            PdfLog.e(LOG_TAG, "Couldn't set annotation bitmap")
            return false
          }
          setNeedsSave(false)
          // After success, loadBitmap and hasImageResource depend only on imageResourceId.
          bitmap = null
          compressedBytes = null
          return true
        }
      }
    }
    return false
  }

  companion object {
    private const val LOG_TAG = "PSPDFKit.Annotations"
  }
}
