/*
 * A customer-service plugin (type 6 in PluginWrapper): opens service, contact, help, FAQ and chat
 * screens from a map or from JSON text.
 */
package com.peltetra.framework;

import java.util.Map;

public interface InterfaceCustomerService {
    void showCustomerService(Map<String, String> info);

    void showContactus(Map<String, String> info);

    void showHelp(Map<String, String> info);

    void showFAQ(Map<String, String> faq);

    void showFAQs(String json);

    void showChatService(String json);

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();
}
