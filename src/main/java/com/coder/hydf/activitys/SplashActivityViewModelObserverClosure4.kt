/*
 * Sets the Fields new-user gift flag and its text from the activity-package config response.
 */
package com.coder.hydf.activitys

import androidx.lifecycle.Observer

import com.coder.framework.base.BaseData
import com.coder.framework.util.Fields
import com.coder.hydf.data.NewFriendActivePkgConfigBean

object SplashActivityViewModelObserverClosure4 : Observer<BaseData<NewFriendActivePkgConfigBean>> {
    override fun onChanged(data: BaseData<NewFriendActivePkgConfigBean>?) {
        // A null delivery leaves every field untouched, while a non-200 code or missing data
        // clears the gift flag.
        if (data == null) {
            return
        }
        if (data.code != 200 || data.data == null) {
            Fields.isNewPersonActiveGift = false
        } else {
            val config = data.data!!
            Fields.isNewPersonActiveGift = !config.exhibitionConfig?.exhibitionImg.isNullOrEmpty()
            // The text is replaced only when non-empty; otherwise newPersonActiveArticle keeps its
            // earlier value even though the flag may change.
            if (config.exhibitionConfig != null && !config.exhibitionConfig?.exhibitionText.isNullOrEmpty()) {
                Fields.newPersonActiveArticle = config.exhibitionConfig?.exhibitionText ?: ""
            }
        }
    }
}
