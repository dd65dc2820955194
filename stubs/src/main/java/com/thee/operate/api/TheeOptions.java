// Stand-in for the 3387 channel SDK (com.thee.operate.api): only the members SDK3387Adapter calls.
package com.thee.operate.api;

import android.content.Context;

public class TheeOptions {
    String gameId;
    int orientation;

    public static class Builder {
        private final TheeOptions options = new TheeOptions();

        public Builder(Context context) {
        }

        public Builder setGameId(String gameId) {
            options.gameId = gameId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            options.orientation = orientation;
            return this;
        }

        public TheeOptions build() {
            return options;
        }
    }
}
