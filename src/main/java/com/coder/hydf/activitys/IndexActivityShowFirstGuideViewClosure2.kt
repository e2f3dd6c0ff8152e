/*
 * A guide change listener whose show and remove callbacks both do nothing.
 */
package com.coder.hydf.activitys

import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener

class IndexActivityShowFirstGuideViewClosure2 : OnGuideChangedListener{
    override fun onShowed(controller: Controller?) {
    }

    override fun onRemoved(controller: Controller?) {
    }
}
