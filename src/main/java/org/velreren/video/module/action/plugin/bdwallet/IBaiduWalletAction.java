package org.velreren.video.module.action.plugin.bdwallet;

import org.velreren.video.module.action.plugin.IPluginCommon;

/**
 *     This class define all APIs about BaiduWallet
 */
@SuppressWarnings({ "unchecked", "rawtypes", "deprecation" })
public final class IBaiduWalletAction extends IPluginCommon {
}
