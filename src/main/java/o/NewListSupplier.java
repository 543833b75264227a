package o;

import java.util.ArrayList;
import java.util.List;

/** Makes the empty list that a to-list collector fills. */
public final class NewListSupplier implements ItemCollector.Supplier<List<Object>> {
    @Override
    public List<Object> get() {
        return new ArrayList<Object>();
    }
}
