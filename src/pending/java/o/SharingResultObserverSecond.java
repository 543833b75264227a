/*
 * Relays a sharing outcome to its SharingController: the success value, cast to Uri, goes to
 * onSharingFinished, and errors go to onSharingError.
 */
package o;

import android.net.Uri;

import com.pspdfkit.framework.jh;

public final class SharingResultObserverSecond extends jh {

  private SharingController sharingController;

  public SharingResultObserverSecond(SharingController sharingController) {
    this.sharingController = sharingController;
  }

  @Override
  public final void onSuccess(Object result) {
    Uri fileUri = (Uri) result;
    sharingController.onSharingFinished(fileUri);
  }

  @Override
  public final void onError(Throwable e) {
    // The error itself is not passed on to the controller.
    sharingController.onSharingError();
  }

}
