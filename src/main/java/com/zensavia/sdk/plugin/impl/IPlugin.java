/*
 * Contract for plugins called by method name: support is checked first, then the call is made, and
 * null means no result.
 */
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;

/**
 * 插件按方法名被调用
 */
public interface IPlugin {
    boolean isSupportMethod(String methodName);

    Object invokeMethod(String methodName, CustomData customData);
}
