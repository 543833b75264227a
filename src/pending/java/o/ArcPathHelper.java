package o;

import io.reactivex.internal.operators.flowable.FlowableInternalHelper;

public final class ArcPathHelper extends FlowableInternalHelper {
    float lastValue;

    @Override
    public final void RemoteActionCompatParcelizer(GridLayoutManager content, float corner, float rounding, float progress) {
        content.write(0.0f, progress * rounding, 180.0f, 90.0f);
        float width = (float) (Math.sin(Math.toRadians(90.0D)) * ((double) progress) * ((double) rounding));
        content.IconCompatParcelizer(width, (float) (Math.sin(Math.toRadians(0.0D)) * ((double) progress) * ((double) rounding)));
    }

    public ArcPathHelper() {
        // -1 is the starting value before any value is recorded.
        this.lastValue = -1.0f;
    }
}
