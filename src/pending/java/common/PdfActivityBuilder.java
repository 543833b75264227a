package common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.pspdfkit.configuration.activity.PdfActivityConfiguration;
import com.pspdfkit.exceptions.PSPDFKitException;

import java.util.List;

/**
 * Builder for a {@link PdfActivity} that can handle a number of parameters for starting the activity.
 *
 * @see #setConfiguration(PdfActivityConfiguration)
 * @see #setPasswords(String...)
 * @see #activityClass
 */
public final class PdfActivityBuilder extends DocumentBuilder {

  /**
   * The Activity class to launch with the document specified in this {@link PdfActivityBuilder}.
   *
   * @see PdfActivity
   */
  public Class<? extends PdfActivity> activityClass;

  public PdfActivityBuilder(final Context context,
      final List<Uri> documents, final List<DataProvider> dataProviders) {
    super(context, documents, dataProviders);
  }

  /* package */ PdfActivityBuilder(final Context context, final Uri documentUri,
      final DataProvider dataProvider) {
    super(context, documentUri, dataProvider);
  }

  /**
   * Returns an Intent that, where launched, will start a {@link PdfActivity}
   * with this builder's configuration.
   *
   * @see PdfActivity
   */
  public final Intent createIntent() {
    // Defaults are written back into the builder fields, so later calls reuse them.
    if (activityClass == null) {
      activityClass = PdfActivity.class;
    }
    if (configuration == null) {
      configuration = new PdfActivityConfiguration.Builder(context).build();
    }

    final Intent intent = new Intent(context, activityClass);

    // A document that is already set needs no intent data. Otherwise only the first non-null
    // source counts, in this order: URI list, data providers, single URI, image data provider.
    if (document == null) {
      // An empty URI list leaves the intent without data.
      if (documentUris != null) {
        // Attach the first URI as the intent data.
        if (!documentUris.isEmpty()) {
          intent.setData(documentUris.get(0));
        }
      } else if (dataProviders != null) {
        // Every provider must be Parcelable. The first one that is not throws PSPDFKitException,
        // and no intent is returned.
        for (final DataProvider dataProvider : dataProviders) {
          if (!(dataProvider instanceof Parcelable)) {
            throw new PSPDFKitException(
                "The DataProvider must implement Parcelable when used with the PdfActivity.");
          }
        }
      } else if (documentUri != null) {
        intent.setData(documentUri);
      } else if (imageDocumentDataProvider != null) {
        if (!(imageDocumentDataProvider instanceof Parcelable)) {
          throw new PSPDFKitException(
              "The ImageDocument "
                  + "data provider must implement Parcelable when used with the PdfActivity.");
        }
      }
    }

    // Internal extras are attached whichever source was used.
    intent.putExtra("PSPDF.InternalExtras", getInternalExtras());
    return intent;
  }

  public final PdfActivityBuilder withConfiguration(PdfActivityConfiguration configuration) {
    return (PdfActivityBuilder) super.setConfiguration(configuration);
  }

  public final PdfActivityBuilder withPasswords(String... passwords) {
    return (PdfActivityBuilder) super.setPasswords(passwords);
  }

  /**
   * These overrides return this builder by casting the superclass result.
   */
  @Override protected final DocumentBuilder self() {
    return this;
  }

  @Override public final DocumentBuilder setConfiguration(
      PdfActivityConfiguration configuration) {
    return (PdfActivityBuilder) super.setConfiguration(configuration);
  }

  @Override public final DocumentBuilder setPasswords(String[] passwords) {
    return (PdfActivityBuilder) super.setPasswords(passwords);
  }
}
