/*
 * Contract for passing invoice selection flags back as a Boolean list.
 */
package com.zero.personal.interfaces

interface InvoiceCallBack {

  /**
   * 发票处理回调
   */
  fun invoiceSelect(selects: java.util.ArrayList<Boolean>)
}
