/*
 * Abstract host that gives fragments an Activity, a Context, a Handler and a FragmentManager. The
 * package-private constructor passes one ContextHost as both the Activity and the Context and
 * creates a Handler for the calling thread; the private constructor rejects a null context. Most
 * overridable hooks return fixed defaults: no view lookup, no permission rationale, no dump
 * output, and window animations and a view both reported as present. getHost is left to
 * subclasses.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class FragmentHost<E> extends FragmentBase {

    public final Activity activity;

    public final Context context;

    public final Handler handler;
    private final int windowAnimations;

    final FragmentManager fragmentManager = new FragmentManagerImpl();

    /**
     * Builds a new inflater from the stored context on each call.
     */
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(this.context);
    }

    public final void startActivity(Fragment fragment, Intent intent, int i, Bundle bundle) {
        ActivityStarter.startActivity(this.context, intent, bundle);
    }

    public void onDetach() {
    }

    public boolean shouldShowRationale(String permission) {
        return false;
    }

    public void onDump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
    }

    public abstract E getHost();

    private FragmentHost(Activity activity, Context context, Handler handler) {
        this.activity = activity;
        // Checked before assignment, so a null context fails at construction with a clear message
        // instead of later in getLayoutInflater or startActivity.
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        this.context = context;
        this.handler = handler;
        this.windowAnimations = 0;
    }

    FragmentHost(ContextHost activity) {
        // Handler() binds to the Looper of the constructing thread and throws if that thread has
        // none, so construction must happen on a thread with a Looper.
        this(activity, activity, new Handler());
    }

    @Override
    public View findViewById(int id) {
        return null;
    }

    public boolean hasWindowAnimations() {
        return true;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final Context getContext() {
        return this.context;
    }

    public final Handler getHandler() {
        return this.handler;
    }

    @Override
    public boolean hasView() {
        return true;
    }
}
