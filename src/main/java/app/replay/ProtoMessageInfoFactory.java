/*
 * Singleton that tells whether a message class is a GeneratedMessageLite subtype and, if it is,
 * builds that class's message info from its default instance.
 */
package app.replay;

import com.solraren.protobuf.GeneratedMessageLite;

import app.replay.R3_2;
import app.replay.q4;

public final class ProtoMessageInfoFactory implements q4 {
    public static final ProtoMessageInfoFactory INSTANCE = new ProtoMessageInfoFactory();

    @Override
    public boolean a(Class<?> messageType) {
        return GeneratedMessageLite.class.isAssignableFrom(messageType);
    }

    @Override
    public R3_2 b(Class<?> messageType) {
        // A type that is not a lite message gets IllegalArgumentException. Any failure while
        // fetching the default instance or building its info is rethrown as RuntimeException
        // naming the class.
        if (GeneratedMessageLite.class.isAssignableFrom(messageType)) {
            try {
                return (R3_2) GeneratedMessageLite.getDefaultInstance(messageType.asSubclass(GeneratedMessageLite.class)).buildMessageInfo();
            } catch (Exception e) {
                throw new RuntimeException("Unable to get message info for " + messageType.getName(), e);
            }
        } else {
            throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
        }
    }
}
