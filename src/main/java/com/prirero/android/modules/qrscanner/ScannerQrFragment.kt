/*
 * Shows the user's own QR code as a bitmap sized to the fragment's view, with an optional round
 * avatar loaded from a URL over it. Both steps run in a post on the content view, so the view is
 * measured before qrImageSize reads its dimensions. The avatar step runs second because it hides
 * the avatar unless encoding succeeded. The code data and avatar URL come from arguments under the
 * EXTRA_ keys.
 */
package com.prirero.android.modules.qrscanner

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.makeramen.roundedimageview.RoundedImageView
import com.roche.mytrialconnect.R
import common.DrawableUtils
import common.Logger as ErrorLogger
import common.ImageLoader
import common.QrCodeEncoder

class ScannerQrFragment : Fragment() {
    private lateinit var qrImage: RoundedImageView
    private lateinit var qrAvatar: RoundedImageView
    private lateinit var contentView: View
    private var qrImageSet = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.scanner_qr_fragment, container, false)
        qrImage = contentView.findViewById(R.id.qrContainer)
        qrAvatar = contentView.findViewById(R.id.qrAvatar)

        contentView.post {
            setQrImage()
            setQrAvatar()
        }

        return contentView
    }

    private fun setQrImage() {
        val qrCodeData = arguments?.getString(EXTRA_QR_CODE)
        // Without QR data nothing is encoded and qrImageSet stays false, so the avatar is hidden
        // as well.
        if (qrCodeData != null) {
            try {
                val bitmap = QrCodeEncoder.encodeAsBitmap(qrCodeData, BarcodeFormat.QR_CODE, qrImageSize)
                qrImage.setImageBitmap(bitmap)
                qrImage.cornerRadius = 50f
                qrImageSet = true
            } catch (e: WriterException) {
                qrImageSet = false
                ErrorLogger.logException(e, "Failed encoding QR")
            }
        }
    }

    private fun setQrAvatar() {
        // The avatar sits on the code, so it is shown only over a successfully encoded image.
        if (!qrImageSet) {
            qrAvatar.visibility = View.GONE
            return
        }
        val avatarUrl = arguments?.getString(EXTRA_QR_EMBEDDED_IMAGE_URL)
        if (avatarUrl != null) {
            ImageLoader.loadDrawable(avatarUrl,
                qrImage.context,
                Int.MIN_VALUE,
                Int.MIN_VALUE,
                object : ImageLoader.LoadingListener() {
                    override fun onLoadingComplete(icon: Drawable) {
                        // The avatar becomes visible only once the drawable has loaded; a failed
                        // load keeps it GONE.
                        qrAvatar.visibility = View.VISIBLE
                        qrAvatar.setImageBitmap(DrawableUtils.instance.toBitmap(icon))
                        qrAvatar.borderColor = Color.WHITE
                        qrAvatar.borderWidth = 12f
                        qrAvatar.isOval = true
                    }

                    override fun onLoadingFailed(reason: Exception) {
                        qrAvatar.visibility = View.GONE
                    }
                })
        }
    }

    private val qrImageSize: Int
        get() {
            val qrImageWidth: Int
            // Uses the shorter side so the square code fits; a 1000 by 1600 view gives 1000 * 0.7
            // = 700 pixels.
            qrImageWidth = if (contentView.measuredHeight > contentView.measuredWidth) {
                contentView.measuredWidth
            } else {
                contentView.measuredHeight
            }
            return (qrImageWidth * QR_SIZE_PERCENT).toInt()
        }

    companion object {
        const val EXTRA_QR_CODE = "ScannerQrFragment#QRData"
        const val EXTRA_QR_EMBEDDED_IMAGE_URL = "ScannerQrFragment#AvatarUrl"

        private const val QR_SIZE_PERCENT = 0.7f
    }
}
