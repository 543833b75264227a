/*
 * Turns the "events" string in a Bundle into function calls. execute parses the string as a JSON
 * list, or treats it as a single event if parsing fails. It resolves each event through
 * FunctionTargets with its own RenderValues and sends an EXECUTE_PRIRERO_FUNCTION intent carrying
 * the target to FunctionDispatcher.
 */
package o;

import android.content.Intent;
import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.helpers.NotificationHelper;
import com.prirero.android.utils.ObjectMapperFactory;
import com.prirero.android.utils.RenderValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class InputDecorator extends JsonStringEncoder {
    private Bundle bundle;

    public InputDecorator(Bundle bundle) {
        // The notification helper is initialized on construction, before execute runs.
        NotificationHelper.INSTANCE.initialize();
        this.bundle = bundle;
    }

    @Override // o.JsonStringEncoder
    public final void execute() {
        ObjectMapper mapper = ObjectMapperFactory.getObjectMapper();
        String string = this.bundle.getString("events");
        ArrayList arrayList = new ArrayList();
        // With no "events" key the list stays empty and no intent is sent.
        if (string != null) {
            try {
                // For example, "[\"a\",\"b\"]" gives two events, while "a" fails to parse and
                // gives one.
                arrayList.addAll(mapper.readValue(string, List.class));
            } catch (Exception unused) {
                // Not a JSON list: treat the value as a single event.
                if (string != null) {
                    arrayList.add(string);
                }
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Each event gets a fresh RenderValues, so nothing resolved for one event carries over
            // to the next.
            RenderValues renderValues = new RenderValues();
            try {
                // A non-string element fails this cast, and that failure, like one in resolve or
                // send, skips only this event.
                String str = (String) next;
                Intent intent = new Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION");
                intent.putExtra("target", FunctionTargets.resolve(str, renderValues));
                FunctionDispatcher.getInstance().send(intent);
            } catch (Exception unused2) {
            }
        }
        this.bundle.getString("notification");
        try {
            String string2 = this.bundle.getString("payload");
            Map map = mapper.readValue(string2, Map.class);
            map.get("flushrepl");
            map.get("type");
            map.get("eid");
            map.get("pid");
        } catch (Exception unused3) {
        }
    }
}
