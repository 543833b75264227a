/*
 * Resolves each intent against the given context through IntentResolver, gathers every result into
 * one list, and returns that list wrapped in a single-item Observable.
 */
package o;

import android.content.Context;
import android.content.Intent;

import com.pspdfkit.framework.c;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class IntentResolveCallable implements Callable {
    private Context context;
    private List<Intent> intents;

    public IntentResolveCallable(Context context, List<Intent> intents) {
        this.context = context;
        this.intents = intents;
    }

    @Override
    public final Object call() {
        Context context = this.context;
        List<Intent> intents = this.intents;
        c.a(context, "context");
        c.a((Object) intents, "intents");

        // Results are appended in intent order, and duplicates across intents are kept.
        final List<Object> resolveInfoList = new ArrayList<>();
        for (Intent intent : intents) {
            resolveInfoList.addAll(IntentResolver.resolve(context, intent));
        }
        return Observable.just(resolveInfoList);
    }
}
