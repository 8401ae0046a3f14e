/*
 * Callbacks for UplusAppMarket's version request: one for a successful reply, one for a failed
 * reply or a timeout.
 */
package com.valdafen.library.util;

public interface UplusAppMarketListener {

    void onGotVersion(UplusAppMarket appMarket, String version, int versionCode,
                             boolean isUpdate, String pkgName, String resultPId);

    void onFailGetVersion(UplusAppMarket appMarket);
}
