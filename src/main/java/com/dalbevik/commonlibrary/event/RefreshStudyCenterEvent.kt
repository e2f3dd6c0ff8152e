/*
 * Event carrying only a code kept at 0 by its private setter.
 */
package com.dalbevik.commonlibrary.event

class RefreshStudyCenterEvent {
    var code = 0
        private set
}
