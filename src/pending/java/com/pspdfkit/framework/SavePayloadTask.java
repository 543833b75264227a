/*
 * Runs a save step for a PayloadSaver. When the position of the saver's pending buffer is above
 * zero, the payload reads from the saver's save target and then calls
 * synchronizeToNativeObjectIfAttached. In every case the saver is then moved to the SAVED state.
 */
package com.pspdfkit.framework;

import o.Name2;
import o.addChangePayload;

final class SavePayloadTask implements Name2 {

    final  PayloadSaver owner;
    final  addChangePayload payload;

    @Override
    public final void run() throws InterruptedException {

        if (PayloadSaver.getPendingBuffer(owner).position() > 0) {

            payload.read(PayloadSaver.getSaveTarget(owner));
            payload.AudioAttributesImplBaseParcelizer.synchronizeToNativeObjectIfAttached();
        }
        PayloadSaver.access$5500(owner, PayloadSaver.State.SAVED, null, 2);

    }

    SavePayloadTask( PayloadSaver n,  addChangePayload addChangePayload) {
        owner = n;
        payload = addChangePayload;

    }


}
