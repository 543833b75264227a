/*
 * Shows a progress dialog that cannot be cancelled while a view model loads the PDF for the
 * document in the fragment arguments. newBundleWithNavDoc must supply those arguments. When the
 * view model's live data emits, a non-null file goes to the PDF viewer as a URI, and the dialog
 * then closes itself.
 */
package com.prirero.android.pdf.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.roche.mytrialconnect.R
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.pdf.showpdf.ShowPdfFragment
import o.DocumentViewModel as LoadPdfViewModel
import shared.PdfHandler
import shared.toUriOrEmpty

class LoadPdfFragment : DialogFragment() {

    /**
     * Built lazily on first access; requireArguments throws without arguments, and the cast fails
     * if no DocumentNavDoc is stored under the key.
     */
    private val viewModel: LoadPdfViewModel by viewModels {
        LoadPdfViewModel.Factory(
            requireArguments().getSerializable(NAV_DOG_ARG) as DocumentNavDoc
        )
    }

    private val pdfHandler: PdfHandler = PdfHandler.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps are ignored, so the dialog closes only through the
        // observer's dismiss.
        setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.progress_dialog_pdf, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.liveData.observe(viewLifecycleOwner, Observer { file ->
            pdfHandler.needsHandling = false
            file?.let {
                val bundle: Bundle = ShowPdfFragment.newBundleWithPdfFileUriAndNavDoc(
                    it.toUriOrEmpty(),
                    pdfHandler.navDoc
                )
                NavHostFragment.findNavController(this).navigate(R.id.to_fragment_pdf, bundle, null, null)
            }
            // Also runs for a null file, so a failed load just closes the dialog without
            // navigating.
            dismiss()
        })
    }

    companion object {

        private const val NAV_DOG_ARG = "nav_doc_arg"

        @JvmStatic
        fun newBundleWithNavDoc(navDoc: DocumentNavDoc?): Bundle {
            if (navDoc == null) throw RuntimeException("NavDocument is NULL!")

            return Bundle().apply {
                putSerializable(NAV_DOG_ARG, navDoc)
            }
        }
    }
}
