package com.coder.framework.arouter

import android.os.Bundle

/**
 * 未加入企业时路由被拦截发出的事件, bundle 带原路由参数 (routerUrl 为原路由地址)
 */
class CreateEnterpriseEvent(val bundle: Bundle)
