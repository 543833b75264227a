// Stand-in for the unserved PDF SDK: the thumbnail bar's controller, from the project's calls only.
package shared;

public interface ThumbnailBarController {
    PdfDocumentListener getDocumentListener();
}
