package com.mirero.msdk.resource;

/**
 * Entry point of the SDK's resources; its localized strings are resource.assets.LocalizedStrings.
 */
public final class ResourceHelper {

    public static final class LocalizedStrings {
        /**
         * Delegates unchanged to assets.LocalizedStrings, so both entry points give the same text.
         */
        public static String getLocalizedString(String key) {
            return com.mirero.msdk.resource.assets.LocalizedStrings.getLocalizedString(key);
        }
    }
}
