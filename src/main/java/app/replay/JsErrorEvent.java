/*
 * Event carrying the details of a JavaScript error. Its builder holds nullable public fields that
 * the event constructor copies into final fields, and dispatch() logs the origin and the message
 * through the base class's logger.
 */
package app.replay;

import androidx.annotation.NonNull;

import kotlin.text.StringsKt;

public final class JsErrorEvent extends BaseEvent {
    public final Integer column;
    public final Integer line;
    public final String message;
    public final String origin;
    public final String source;
    public final Long timestamp;
    public final String url;

    public JsErrorEvent(@NonNull Builder builder) {
        // Each value is copied once, so changing the builder after build() does not affect an
        // event that already exists.
        super(builder);
        this.message = builder.getMessage();
        this.source = builder.getSource();
        this.url = builder.getUrl();
        this.line = builder.getLine();
        this.column = builder.getColumn();
        this.origin = builder.getOrigin();
        this.timestamp = builder.getTimestamp();
    }

    @Override
    public void dispatch() {
        // StringsKt.v1 with 100 is applied only to a non-null message; a null message or origin is
        // concatenated as the text "null".
        BaseEvent.DefaultsHolder.getLogger().verbose("JS Error (from " + this.origin + ") - " + (this.message != null ? StringsKt.v1(this.message, 100) : null));
    }

    public static final class Builder extends BaseEvent.Builder {
        /**
         * Every field starts null and has no setter, so callers assign the fields directly before
         * build(); an unset field stays null in the event.
         */
        public Integer column;
        public Integer line;
        public String message;
        public String origin;
        public String source;
        public Long timestamp;
        public String url;

        public Builder() {
            // The fixed code 26 goes to the base builder, just as AppHideEvent passes 2.
            super(26);
        }

        public final Integer getLine() {
            return this.line;
        }

        public final String getSource() {
            return this.source;
        }

        public final Integer getColumn() {
            return this.column;
        }

        public final String getMessage() {
            return this.message;
        }

        public final String getUrl() {
            return this.url;
        }

        public final Long getTimestamp() {
            return this.timestamp;
        }

        @Override
        @NonNull
        public BaseEvent build() {
            return new JsErrorEvent(this);
        }

        public final String getOrigin() {
            return this.origin;
        }
    }
}
