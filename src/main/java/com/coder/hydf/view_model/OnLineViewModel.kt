/*
 * Declares an empty ViewModel with no fields or methods of its own.
 */
package com.coder.hydf.view_model

import androidx.lifecycle.ViewModel

class OnLineViewModel() : ViewModel() {

}
