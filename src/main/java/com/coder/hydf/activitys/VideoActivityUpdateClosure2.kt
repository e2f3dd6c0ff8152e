/*
 * Fills the activity's study-material image list from a VideoBean response. It falls back to the
 * empty-data layout when the code is not 200 or the list is null or empty. On success it refills
 * the activity's shared dataList and imgUrls in step, then reuses or creates the adapter and
 * rebuilds the picture popup.
 */
package com.coder.hydf.activitys

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.coder.framework.base.BaseData
import com.coder.hydf.PicturePop
import com.coder.hydf.R
import com.coder.hydf.adapter.VideoImageAdapter
import com.coder.hydf.data.VideoBean

internal class VideoActivityUpdateClosure2( private val videoActivity: VideoActivity) : Observer<BaseData<VideoBean>> {
    override fun onChanged(response: BaseData<VideoBean>?) {
        if (response != null && response.code == 200){
            if (response.data!= null && response.data!!.list.isNotEmpty()){
                videoActivity.findViewById<TextView>(R.id.tvPage).text = "学习资料（共${response.data!!.list.size}页）"
                videoActivity.findViewById<RecyclerView>(R.id.rvImage).visibility = View.VISIBLE
                videoActivity.findViewById<LinearLayout>(R.id.llNoneData).visibility = View.GONE
                // Both lists are cleared before refilling, so repeated updates replace items
                // rather than append them; they stay index-aligned, e.g. item 3's image is
                // imgUrls[3].
                videoActivity.dataList.clear()
                videoActivity.imgUrls.clear()
                for (r in response.data!!.list){
                    videoActivity.dataList.add(r)
                    videoActivity.imgUrls.add(r.imageUrl)
                }
                // The adapter holds dataList itself, so after the first update only
                // notifyDataSetChanged is needed to show the refilled items.
                if (videoActivity.adapter == null){
                    videoActivity.adapter = VideoImageAdapter(videoActivity, videoActivity.dataList, videoActivity)
                    videoActivity.findViewById<RecyclerView>(R.id.rvImage).adapter = videoActivity.adapter
                }else{
                    videoActivity.findViewById<RecyclerView>(R.id.rvImage).adapter!!.notifyDataSetChanged()
                }
                // Rebuilt on every successful update so the popup uses the current URL list.
                videoActivity.picturePop = PicturePop(videoActivity, 0, videoActivity.imgUrls, videoActivity)
                videoActivity.picturePop?.setOnDismissListener (VideoActivityUpdateClosure2x2(videoActivity))
            }else{
                videoActivity.findViewById<RecyclerView>(R.id.rvImage).visibility = View.GONE
                videoActivity.findViewById<LinearLayout>(R.id.llNoneData).visibility = View.VISIBLE
            }
        }else{
            videoActivity.findViewById<RecyclerView>(R.id.rvImage).visibility = View.GONE
            videoActivity.findViewById<LinearLayout>(R.id.llNoneData).visibility = View.VISIBLE
        }
    }
}
