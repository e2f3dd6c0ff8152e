/*
 * Declares an empty ViewModel with no fields, repository or methods.
 */
package com.zero.personal.view_model

import androidx.lifecycle.ViewModel

class OrderViewModel() : ViewModel() {}
