/*
 * Reports one sharing result to a SharingController, calling onSharingFinished with the Uri result
 * or onSharingError on failure.
 */
package o;

import android.net.Uri;

import com.pspdfkit.framework.jh;

public final class SharingResultObserverAlt extends jh {

  private SharingController sharingController;

  public SharingResultObserverAlt(SharingController sharingController) {
    this.sharingController = sharingController;
  }

  @Override
  public final void onSuccess(Object result) {
    Uri fileUri = (Uri) result;
    sharingController.onSharingFinished(fileUri);
  }

  @Override
  public final void onError(Throwable e) {
    // The Throwable is dropped; the controller only learns that sharing failed.
    sharingController.onSharingError();
  }

}
