// Stand-in for Google Fit's recording client: without Google Fit on this build, every subscription fails.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class RecordingClient {
    public Task<Void> subscribe(DataType dataType) {
        return Tasks.forException(new UnsupportedOperationException("Google Fit is not available"));
    }
}
