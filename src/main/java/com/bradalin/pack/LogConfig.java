/*
 * Immutable logging settings made through a Builder. Unless set, logging is off, the method count
 * is 0 and the tag is "game_sdk". build copies the values, so later builder changes do not affect
 * configs already built.
 */
package com.bradalin.pack;

/**
 * Settings of a debug log adapter.
 */
public class LogConfig {
    final boolean enable;
    final int methodCount;
    final String tag;

    private LogConfig(Builder builder) {
        this.enable = builder.enable;
        this.methodCount = builder.methodCount;
        this.tag = builder.tag;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean enable;
        private int methodCount;
        private String tag = "game_sdk";

        public Builder setEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public Builder setMethodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
