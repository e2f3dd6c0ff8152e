/*
 * Widget extension helpers. The RecyclerView setup functions return their receiver so they can be
 * chained. bindLister attaches a watcher that shows an EditText's length in a TextView. The
 * ImageView loaders mostly hand the URL and view to ImgLoaderUtil, and loadImageCircle builds its
 * own Glide request with rounded corners and a gray placeholder.
 */
package com.dalbevik.commonlibrary.ext

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.util.ImgLoaderUtil
import com.dalbevik.commonlibrary.widget.SpaceItemDecoration
import org.jetbrains.anko.textColorResource

fun RecyclerView.linearLayoutManager(): RecyclerView {
    // Replaces any existing layout manager with a vertical LinearLayoutManager.
    this.layoutManager = LinearLayoutManager(this.context)
    return this
}

fun RecyclerView.itemDecoration(
    start: Int = 0,
    top: Int = 0,
    end: Int = 0,
    bottom: Int = 0
): RecyclerView {
    // The four spacings are keyed by SpaceItemDecoration's side constants, so start and end become
    // its left and right entries.
    val decorationLeft = HashMap<Any, Int>().apply {
        put(SpaceItemDecoration.LEFT_DECORATION, start)
        put(SpaceItemDecoration.TOP_DECORATION, top)
        put(SpaceItemDecoration.RIGHT_DECORATION, end)
        put(SpaceItemDecoration.BOTTOM_DECORATION, bottom)
    }
    // addItemDecoration appends, so calling this twice on one list stacks two decorations and
    // their spacing adds up.
    this.addItemDecoration(SpaceItemDecoration(decorationLeft, this.context))

    return this
}


fun EditText.bindLister(textView: TextView) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {


        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Shows the current character count after each change; the colour switches to
            // color_F89C5E for any non-zero count and to color_B3B3B3 when the field is empty.
            textView.text = "${s?.length}"
            if (textView.text.isNotEmpty()
                && textView.text != "0"
            ) {
                textView.textColorResource = R.color.color_F89C5E
            } else {
                textView.textColorResource = R.color.color_B3B3B3


            }
        }


    }
    )
}


fun ImageView.load(url: String?) {
    ImgLoaderUtil.load(this.context, url, this)
}


fun ImageView.loadCourseRectZhanWeiBg(url: String?) {
    ImgLoaderUtil.loadCourseRectZhanWeiBg(this.context, url, this)
}

fun ImageView.loadCourseSmallRectZhanWeiBg(url: String?) {
    ImgLoaderUtil.loadCourseSmallRectZhanWeiBg(this.context, url, this)
}

fun ImageView.loadCourseLargeRectZhanWeiBg(url: String?) {
    ImgLoaderUtil.loadCourseLargeRectZhanWeiBg(this.context, url, this)
}


fun ImageView.loadRoundDefaultLogo(url: String?) {
    ImgLoaderUtil.loadSmallRoundLogo(this.context, url, this)
}


fun ImageView.loadImageCircle(context: Context?, imageView: ImageView?, url: String?, dp: Int) {
    // Glide's RoundedCorners takes its radius in pixels, so the dp argument is used as a pixel
    // value without conversion.
    val options = RequestOptions.bitmapTransform(RoundedCorners(dp))
        .placeholder(
            ColorDrawable(
                Color.GRAY
            )
        )
    // Uses the context and imageView arguments rather than the receiver; both must be non-null,
    // since !! throws NullPointerException otherwise.
    Glide.with(context!!).asBitmap()
        .load(url)
        .apply(options)
        .into(imageView!!)
}

fun ImageView.loadCircle(url: String?) {
    ImgLoaderUtil.loadCircle(this.context, url, this)
}

/**
 * Same as load(url), except that the caller's context is used instead of the view's own context.
 */
fun ImageView.load(context: Context, url: String?) {
    ImgLoaderUtil.load(context, url, this)
}

fun ImageView.loadRound(context: Context, url: String?) {
    ImgLoaderUtil.loadRound(context, url, this)
}

fun ImageView.loadCorner(context: Context, url: String?, radius: Int, defaultRes: Int) {
    ImgLoaderUtil.loadCorner(context, url, this, radius, defaultRes)
}

fun ImageView.loadRoundDefaultRes(
    context: Context,
    url: String?,
   defaultRes : Int
) {
    // The default resource is passed before the view, which is a different argument order from
    // loadCorner.
    ImgLoaderUtil.loadRound(context, url,defaultRes, this)
}

fun ImageView.loadBanner(context: Context, url: String?) {
    ImgLoaderUtil.loadBanner(context, url, this)
}
