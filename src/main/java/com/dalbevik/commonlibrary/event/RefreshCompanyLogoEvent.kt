/*
 * Event whose code stays 0, as its setter is private and unused.
 */
package com.dalbevik.commonlibrary.event

/**
 * description ：刷新公司logo
 */
class RefreshCompanyLogoEvent{
    var code = 0
        private set
}
