package app.replay;

import com.solraren.protobuf.GeneratedMessageLite;

/**
 * A message for a unix timestamp. The timestamp is a 64-bit integer representing a Unix time in
 * milliseconds.
 */
public final class UnixTimestampMessage extends GeneratedMessageLite<UnixTimestampMessage, UnixTimestampMessage.Builder> implements LiteMessage {
    private static final UnixTimestampMessage DEFAULT_INSTANCE;
    public static final int UNIX_TIMESTAMP_MS_FIELD_NUMBER = 1;
    private static volatile MessageParser<UnixTimestampMessage> PARSER;
    private long unixTimestampMs_;

    /**
     * Builder for {@link app.replay.UnixTimestampMessage}.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<UnixTimestampMessage, Builder> implements LiteMessage {
        public Builder() {
            super(UnixTimestampMessage.getDefaultInstance());
        }

        public final void setUnixTimestampMs(long v) {
            copyOnWrite();
            UnixTimestampMessage.setUnixTimestampMs(instance, v);
        }
    }

    static {
        UnixTimestampMessage defaultInstance = new UnixTimestampMessage();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(UnixTimestampMessage.class, defaultInstance);
    }

    static void setUnixTimestampMs(UnixTimestampMessage unixTimestampMessage, long value) {
        unixTimestampMessage.unixTimestampMs_ = value;
    }

    /**
     * @return new builder for {@link UnixTimestampMessage}.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    static UnixTimestampMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0003", new Object[]{"unixTimestampMs_"});
            case 3:
                return new UnixTimestampMessage();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (UnixTimestampMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
