// Stand-in for the WebView provider's settings boundary interface, which the WebView provider
// implements: only the setting called here.
package org.chromium.support_lib_boundary;

public interface WebSettingsBoundaryInterface {
    void setPaymentRequestEnabled(boolean enabled);
}
