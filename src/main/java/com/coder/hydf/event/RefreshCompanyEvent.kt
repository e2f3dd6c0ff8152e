/*
 * Event exposing a code that only this class may assign, so it stays 0.
 */
package com.coder.hydf.event

class RefreshCompanyEvent {
    var code = 0
        private set
}
