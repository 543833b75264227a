/*
 * Forwards one outcome to the given SharingController: onSuccess casts its result to Uri for
 * onSharingFinished, and onError calls onSharingError.
 */
package o;

import android.net.Uri;

import com.pspdfkit.framework.jh;

public final class SharingResultObserver extends jh {

  private SharingController sharingController;

  public SharingResultObserver(SharingController sharingController) {
    this.sharingController = sharingController;
  }

  @Override
  public final void onSuccess(Object result) {
    // A result that is not a Uri fails here with ClassCastException.
    Uri fileUri = (Uri) result;
    sharingController.onSharingFinished(fileUri);
  }

  @Override
  public final void onError(Throwable e) {
    sharingController.onSharingError();
  }

}
