/*
 * Message that is also a message source, with a nested builder of both kinds that builds it.
 */
package o;

public interface ChangeStarting extends Message, MessageSource {

    interface Builder extends Message.GenericBuilder<Builder>,
            BuilderSource<Builder> {
        ChangeStarting build();
    }

}
