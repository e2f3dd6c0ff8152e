/*
 * Turns screen requests for invite posters, coupon lists and details, invited-friend records,
 * share items and invite sharing into calls on InviteReposition. Each request method launches a
 * coroutine, passes its map and optional context unchanged to one repository method, and posts the
 * returned BaseData to its own LiveData. The methods share no state besides these LiveData fields,
 * and they may be called in any order.
 */
package com.zero.personal.view_model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseViewModel
import com.zero.personal.data.CouponDetailBean
import com.zero.personal.data.Mine
import com.zero.personal.reposition.InviteReposition
import kotlinx.coroutines.launch

/**
 * 分享邀请管理
 */
class InviteViewModel(private val reposition: InviteReposition) : BaseViewModel() {
    // 邀请好友
    val inviteFriendLiveData = MutableLiveData<BaseData<Mine.InviteFriendPosterBean>>()

    // 优惠券列表
    val myCouponListLiveData = MutableLiveData<BaseData<Mine.CouponData>>()

    // 优惠券详情
    val couponDetailLiveData = MutableLiveData<BaseData<CouponDetailBean>>()

    // 好友的列表
    val inviteFriendRecordListLiveData = MutableLiveData<BaseData<Mine.InviteFriendRecordBean>>()

    // 邀请好友的分享项列表
    val inviteFriendShareIdListLiveData =
        MutableLiveData<BaseData<List<Mine.ShareItemBean>>>()

    // 邀请分享
    val inviteShareLiveData =
        MutableLiveData<BaseData<Any>>()

    /**
     * 邀请好友
     */
    fun requestInviteFriend(map: HashMap<String, Any>, context: Context?) {
        // The coroutine belongs to viewModelScope, so it is cancelled when this view model is
        // cleared.
        viewModelScope.launch {
            inviteFriendLiveData.postValue(reposition.loadInviteFriend(map, context))
        }
    }

    /**
     * 我的优惠券列表
     */
    fun requestMyCouponList(map: HashMap<String, Any>, context: Context?) {
        // postValue delivers later on the main thread; if two results post before that, observers
        // see only the latest.
        viewModelScope.launch {
            myCouponListLiveData.postValue(reposition.requestMyCouponList(map, context))
        }
    }

    /**
     * 优惠券详情
     */
    fun requestCouponDetail(map: HashMap<String, Any>, context: Context?) {
        // The coupon detail result goes to its own field, separate from the list result.
        viewModelScope.launch {
            couponDetailLiveData.postValue(reposition.requestCouponDetail(map, context))
        }
    }

    /**
     * 好友的列表
     */
    fun requestFriendRecordList(map: HashMap<String, Any>, context: Context?) {
        // Repeated calls can finish out of order, so the last result posted wins.
        viewModelScope.launch {
            inviteFriendRecordListLiveData.postValue(reposition.requestInviteFriendRecordList(map, context))
        }
    }

    /**
     * 邀请好友的分享项列表
     */
    fun requestFriendShareIdList(map: HashMap<String, Any>, context: Context?) {
        // The result is a list of share items wrapped in BaseData.
        viewModelScope.launch {
            inviteFriendShareIdListLiveData.postValue(reposition.requestInviteFriendShareIdList(map, context))
        }
    }

    /**
     * 邀请分享
     */
    fun requestInviteShare(map: HashMap<String, Any>, context: Context?) {
        // The result is typed Any, so observers must check what it holds.
        viewModelScope.launch {
            inviteShareLiveData.postValue(reposition.requestInviteShare(map, context))
        }
    }

}
