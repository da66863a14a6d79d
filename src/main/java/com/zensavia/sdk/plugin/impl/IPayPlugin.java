/*
 * Plugin that starts a payment; ZensaVia.pay casts the plugin at index 1 to this type.
 */
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;

public interface IPayPlugin extends IPlugin {
    void pay(CustomData customData);
}
