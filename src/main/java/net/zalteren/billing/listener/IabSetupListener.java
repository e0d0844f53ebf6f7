/*
 * Callback that receives the result of billing setup.
 */
package net.zalteren.billing.listener;

import net.zalteren.billing.IabResult;

public interface IabSetupListener {
    void onFinished(IabResult result);
}
