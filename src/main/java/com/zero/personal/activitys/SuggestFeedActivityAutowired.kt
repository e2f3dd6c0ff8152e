/*
 * Fills the bitmap field of a SuggestFeedActivity from the launching intent's "bitmap" string
 * extra when ARouter calls inject. Each call also fetches the SerializationService again.
 */
package com.zero.personal.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by its class name
class `SuggestFeedActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null;

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);
        // The cast throws if inject receives anything other than a SuggestFeedActivity.
        val suggestFeedActivity = target as SuggestFeedActivity;
        suggestFeedActivity.bitmap = suggestFeedActivity.intent.getStringExtra("bitmap");
    }
}
