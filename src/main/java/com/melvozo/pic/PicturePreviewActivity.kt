/*
 * Portrait-only pager over image URLs taken from the launching intent's "urls" list, opened at its
 * "position" extra. A "current/total" counter is shown in tvTitle and the toolbar. initView must
 * read the extras before building the adapter, because both the adapter and the counter use
 * stringUrl and position. Swiping updates the counter, and the back icon finishes the screen.
 */
package com.melvozo.pic

import android.content.pm.ActivityInfo
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.coder.framework.base.BaseActivity

import kotlinx.android.synthetic.main.activity_picture_preview.*

import java.text.MessageFormat
import java.util.ArrayList

class PicturePreviewActivity : BaseActivity() {

    private var position: Int = 0
    private var stringUrl: ArrayList<String>? = ArrayList()
    private var picturePreviewAdapter: PicturePreviewAdapter? = null

    override fun layoutId(): Int = R.layout.activity_picture_preview


    override fun initData() {
    }

    private fun initGetAdData() {

        if (intent != null) {
            if (intent.extras != null) {
                // Defaults to the first page when no position extra is given.
                position = intent.extras!!.getInt("position", 0)
                stringUrl = intent.extras!!.getStringArrayList("urls")
            }
        }
    }

    override fun initView() {
        // 屏幕竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initGetAdData()
        initNewAdapter()
        initOnClick()
    }

    private fun initNewAdapter() {

        picturePreviewAdapter = PicturePreviewAdapter(stringUrl, this@PicturePreviewActivity.applicationContext)
        vpImg.setAdapter(picturePreviewAdapter)

        // Set after the adapter is attached, so the requested page exists.
        vpImg.currentItem = position

        // The counter is one-based: position 2 with five URLs shows 3/5.
        tvTitle.text = MessageFormat.format("{0}/{1}", position + 1, stringUrl!!.size)
        setToolsBarTitle(MessageFormat.format("{0}/{1}", position + 1, stringUrl!!.size))
    }

    private fun initOnClick() {
        ivLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        vpImg.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Uses the callback's page index, while the position field keeps the starting page.
            override fun onPageSelected(position: Int) {
                tvTitle.text = MessageFormat.format("{0}/{1}", position + 1, stringUrl!!.size)
                setToolsBarTitle(MessageFormat.format("{0}/{1}", position + 1, stringUrl!!.size))
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }
}
