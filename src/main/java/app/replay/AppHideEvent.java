/*
 * Event for the app being hidden. Its builder passes the fixed code 2 to the base builder, build()
 * wraps that builder in a new event, and dispatch() only writes a verbose log line through the
 * base class's default logger.
 */
package app.replay;

import androidx.annotation.NonNull;

import app.replay.Logger;

public final class AppHideEvent extends BaseEvent {
    public AppHideEvent(@NonNull Builder builder) {
        super(builder);
    }

    @Override
    public void dispatch() {
        Logger logger;
        logger = BaseEvent.Companion.getDefaultLogger();
        logger.verbose("App hide");
    }

    public static final class Builder extends BaseEvent.Builder {
        public Builder() {
            super(2);
        }

        @Override
        @NonNull
        public BaseEvent build() {
            return new AppHideEvent(this);
        }
    }
}
