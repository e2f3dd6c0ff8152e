package com.coder.framework.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
