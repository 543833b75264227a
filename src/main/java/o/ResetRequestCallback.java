/*
 * Adapts an OkHttp result to a ResetRequest.Callback. Status 200 reports success, any other status
 * reports failure with a null exception, and a transport error passes its IOException on.
 */
package o;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ResetRequestCallback
    implements Callback
{

    public ResetRequestCallback(ResetRequest.Callback resultCallback)
    {
        callback = resultCallback;
    }

    public final void onFailure(Call call, IOException ioexception)
    {
        callback.onFailure(ioexception);
    }

    public final void onResponse(Call call, Response response)
        throws IOException
    {
        // The body is closed unread; the status code can still be read after closing.
        response.close();
        if (response.code() == 200)
        {
            callback.onSuccess();
            return;
        } else
        {
            callback.onFailure(null);
            return;
        }
    }

    private ResetRequest.Callback callback;
}
