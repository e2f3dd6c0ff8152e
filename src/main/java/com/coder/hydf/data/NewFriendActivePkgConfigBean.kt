/*
 * Bundles exhibition and share configs, a jump route and welFareId, all with defaults.
 */
package com.coder.hydf.data

data class NewFriendActivePkgConfigBean(
    var exhibitionConfig: ExhibitionConfig = ExhibitionConfig(),
    var jumpRoute: String = "",
    var shareConfig: ShareConfig = ShareConfig(),
    var welFareId: Int = 0,
)
