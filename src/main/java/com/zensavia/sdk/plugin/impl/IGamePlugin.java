/*
 * Plugin that can end the game; ZensaVia.exitGame casts the plugin at index 2 to this type.
 */
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;

public interface IGamePlugin extends IPlugin {
    void exitGame(CustomData customData);
}
