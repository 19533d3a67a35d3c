/*
 * Handles a payload by casting it to PayloadClient and passing its content straight to the
 * responder.
 */
package unnamed;

import android.os.RemoteException;

public final class ReplyCallback extends BaseHandler {

    public ReplyCallback(CallbackOwner owner) {
    }

    @Override
    public final void handle(ServiceApi.Payload payload, Responder responder) throws RemoteException {
        responder.respond(((PayloadClient) payload).getPayload());
    }
}
