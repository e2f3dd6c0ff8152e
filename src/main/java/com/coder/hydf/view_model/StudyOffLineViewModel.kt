/*
 * An empty view model for offline study, with everything inherited from BaseViewModel.
 */
package com.coder.hydf.view_model

import com.coder.framework.base.BaseViewModel

class StudyOffLineViewModel :BaseViewModel() {
}
