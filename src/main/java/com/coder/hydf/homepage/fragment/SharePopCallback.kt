/*
 * Handles the two buttons of the home page share popup. The left button sets the fragment's
 * sharePosition and operateType to 1, and the right button sets them to 2. Both fill
 * posterShareMap with the resource type, share type 1 and business id, then ask viewModelShare to
 * request the invite share.
 */
package com.coder.hydf.homepage.fragment

import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop

/**
 * 分享
 */
class SharePopCallback internal constructor(
    internal val listener: HomeMainFragmentOnClickListenerClosure2,
) : IBaseCommonPop {

    override fun leftClicked() {
        listener.fragment.run {
            sharePosition = 1
            // posterShareMap belongs to the fragment and both buttons write the same four keys. A
            // later click therefore overwrites the earlier values.
            posterShareMap.put("operateType", 1)
            posterShareMap.put("resourceType", resourceClickType)
            posterShareMap.put("shareType", 1)
            posterShareMap.put("shareBusinessId", h5ShareBusinessId)
            viewModelShare.requestInviteShare(posterShareMap, mContext)
        }
    }

    override fun rightClicked() {
        listener.fragment.run {
            sharePosition = 2
            posterShareMap.put("operateType", 2)
            posterShareMap.put("resourceType", resourceClickType)
            posterShareMap.put("shareType", 1)
            posterShareMap.put("shareBusinessId", h5ShareBusinessId)
            viewModelShare.requestInviteShare(posterShareMap, mContext)
        }
    }

}
