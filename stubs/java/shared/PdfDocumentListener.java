// Stand-in for the unserved PDF SDK: a listener of the viewer's document events (type only, as the project uses it).
package shared;

public interface PdfDocumentListener {
}
