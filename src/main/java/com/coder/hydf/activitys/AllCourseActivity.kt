package com.coder.hydf.activitys

import androidx.recyclerview.widget.GridLayoutManager
import com.coder.framework.base.BaseActivity
import com.coder.framework.util.DisplayUtil
import com.coder.hydf.R
import com.coder.hydf.adapter.AllCourseAdapter
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.utils.Fields
import com.dalbevik.commonlibrary.widget.GridDecoration
import kotlinx.android.synthetic.main.activity_common_list.*

/***
 *
 *@功能描述:全部系统课程
 */

class AllCourseActivity :BaseActivity(){

    private val tags :ArrayList<OffLineCourse.CourseTagData> = ArrayList()
    private lateinit var adapter: AllCourseAdapter

    override fun layoutId(): Int = R.layout.activity_common_list

    override fun initView() {
        setToolsBarTitle("全部系统课程")
        rvCommonList.setBackgroundColor(resources.getColor(R.color.main_bg))
        var lay = GridLayoutManager(this,2)
        rvCommonList.layoutManager = lay
        rvCommonList.addItemDecoration(GridDecoration(DisplayUtil.dip2px(this,15f),2))
        // the first tag is skipped
        for(i in 0 until (Fields.tags!!.size)){
            if(i>0) tags.add(i-1,Fields.tags!![i])
        }
        adapter = AllCourseAdapter(this,tags)

        rvCommonList.adapter = adapter
    }

    override fun initData(){

    }

}
