/*
 * Kotlin extension functions that load images into ImageView through Glide or ImageLoader2, each
 * with a different crop, placeholder, size or listener, plus helpers for TextView counters,
 * highlighted clickable text, visibility and RecyclerView item clicks. Each image loader builds
 * its request inside runSafe, and all but two start from the application context rather than the
 * view's own context. The sized variants share one pattern: pick a transform, add an optional
 * placeholder, and set an override size only when both width and height are given. The
 * RecyclerView helpers set click listeners on each child as it attaches to the window and clear
 * them on detach.
 */
package com.iqiyi.pizza.ext

import com.iqiyi.pizza.util2.runSafe
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.bumptech.glide.request.target.Target
import com.iqiyi.pizza.ImageLoader2
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.GlideRoundTransform
import com.iqiyi.pizza.data.ControlRepo
import com.iqiyi.pizza.player.base.VideoThumbGlideListener
import com.iqiyi.pizza.player.base.VideoThumbTransform
import com.iqiyi.pizza.text.NoUnderlineClickableSpan
import com.iqiyi.pizza.profile.helper.BlurTransformation
import com.iqiyi.pizza.utils.FastDisableClickListener
import java.lang.ref.WeakReference

/**
 * Uses the application context, so the Glide request is not tied to an activity or fragment
 * lifecycle; the same holds for every loader here that uses context.applicationContext.
 */
fun ImageView.loadImage(url: String?) { runSafe {
    Glide.with(context.applicationContext).load(url).into(this)
} }

fun ImageView.loadImage(@DrawableRes res: Int) { runSafe {
    Glide.with(context.applicationContext).load(res).into(this)
} }

fun ImageView.loadImage(bitmap: Bitmap?) { runSafe {
    Glide.with(context.applicationContext).load(bitmap).into(this)
} }

/**
 * Load image into this with glide.
 *
 * @param url
 * @param action handed to VideoThumbGlideListener.
 */
fun ImageView.loadCover(url: String?, action: (() -> Unit)? = null) { runSafe {
    // The scale type is set before the load starts, so the placeholder, error image and final
    // cover are all stretched to fill the view.
    scaleType = ImageView.ScaleType.FIT_XY
    runSafe {
        // Target.SIZE_ORIGINAL for both sides asks for the source dimensions instead of the view's
        // size. The listener holds the view only through a WeakReference and receives the optional
        // action.
        ImageLoader2.with(context.applicationContext)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .dontAnimate()
                .placeholder(R.drawable.ic_player_default_cover)
                .error(R.drawable.ic_player_default_cover)
                .transform(VideoThumbTransform())
                .listener(VideoThumbGlideListener(WeakReference<ImageView>(this), action))
                .into(this)
    }
} }

fun ImageView.loadAvatar(url: String?) = runSafe {
    // Circle-cropped, with the same default avatar drawable for both the placeholder and the error
    // case.
    ImageLoader2.with(context.applicationContext)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .priority(Priority.HIGH)
            .circleCrop()
            .error(R.drawable.bg_round_avatar_default)
            .placeholder(R.drawable.bg_round_avatar_default)
            .dontAnimate()
            .into(this)
}

/**
 * noTransformation() turns off any default transform, so the image is shown as decoded, and the
 * given drawable fills the view until it arrives.
 */
fun ImageView.loadImageWithPlaceholder(url: String?, drawable: Drawable?) { runSafe {
    Glide.with(context.applicationContext)
            .load(url)
            .apply(RequestOptions.noTransformation().placeholder(drawable))
            .into(this)
} }

/**
 * 显示支持GIF动态图，
 * 一般情况下使用loadImage就能够支持，特殊case使用loadDynamicImage
 */
fun ImageView.loadDynamicImage(url: String?) { runSafe {
    // The view's current drawable becomes the placeholder, so the old image stays visible until
    // the new one cross-fades in over 200 ms.
    Glide.with(context.applicationContext)
            .asDrawable()
            .load(url)
            .apply(RequestOptions.noTransformation().placeholder(this.drawable))
            .transition(DrawableTransitionOptions().crossFade(200))
            .into(this)
} }

/**
 * Clears the Glide request bound to this view, which also cancels a load still in flight.
 */
fun ImageView.clearDynamicImage() { runSafe {
    Glide.with(context.applicationContext).clear(this)
} }

fun ImageView.loadImageWithPlaceholder(url: String?, @DrawableRes placeholder: Int) { runSafe {
    Glide.with(context.applicationContext)
            .load(url)
            .apply(RequestOptions.noTransformation().placeholder(placeholder))
            .into(this)
} }

fun ImageView.loadImageWithPlaceholder(img: Drawable?, drawable: Drawable?) { runSafe {
    Glide.with(context.applicationContext)
            .load(img)
            .apply(RequestOptions.noTransformation().placeholder(drawable))
            .into(this)
} }

fun ImageView.loadImageWithPlaceholder(bitmap: Bitmap?, drawable: Drawable?) = runSafe {
    Glide.with(context.applicationContext)
            .load(bitmap)
            .apply(RequestOptions.noTransformation().placeholder(drawable))
            .into(this)
}

/**
 * CircleCrop applied as a bitmap transform gives a round image; the Int and Bitmap overloads below
 * do the same for a resource or a bitmap.
 */
fun ImageView.loadRoundImage(url: String?) = runSafe {
    Glide.with(context.applicationContext)
            .load(url)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(this)
}

/**
 * The listener is told when the blurred load succeeds or fails; BlurTransformation is given 15 as
 * its argument.
 */
fun ImageView.blurBitmap(url: String, listener: RequestListener<Drawable>) {
    runSafe {
        Glide.with(context.applicationContext)
                .load(url)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(15)))
                .listener(listener)
                .into(this)
    }
}

fun ImageView.loadRoundImage(@DrawableRes res: Int) { runSafe {
    Glide.with(context.applicationContext)
            .load(res)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(this)
} }

fun ImageView.loadRoundImage(bitmap: Bitmap?) { runSafe {
    Glide.with(context.applicationContext)
            .load(bitmap)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(this)
} }

/**
 * Same circle crop, but the placeholder is shown while the URL loads.
 */
fun ImageView.loadRoundImageWithPlaceholder(url: String?, @DrawableRes placeholder: Int) { runSafe {
    Glide.with(context.applicationContext)
            .load(url)
            .apply(RequestOptions.bitmapTransform(CircleCrop()).placeholder(placeholder))
            .into(this)
} }

fun ImageView.loadRoundImageWithPlaceholder(url: String?, drawable: Drawable?) { runSafe {
    Glide.with(context.applicationContext)
            .load(url)
            .apply(RequestOptions.bitmapTransform(CircleCrop()).placeholder(drawable))
            .into(this)
} }

/**
 * 圆角显示
 *
 * @param radius 圆角大小
 * @param width 期望的图片宽度，如果不填，就是按原大小显示
 *              TODO 后续使用sp、dp等px无关的大小
 * @param height 期望的图片高度，如果不填，就是按原大小显示
 * @param placeholder 占位图
 */
fun ImageView.loadRoundedCornerImage(url: String?,
                                     radius: Int,
                                     width: Int? = null,
                                     height: Int? = null,
                                     @DrawableRes placeholder: Int? = null) {
    // These options calls discard their return values, so this relies on them changing options in
    // place.
    val options = bitmapTransform(RoundedCorners(radius))
    placeholder?.also {
        options.placeholder(it)
    }
    // An override is set only when both sizes are non-null; for example width 100 with height null
    // leaves the image at its original size.
    width?.also { widthValue ->
        height?.also { heightValue ->
            options.override(widthValue, heightValue)
        }
    }
    runSafe {
        // Unlike most loaders here, this one passes the view's own context, not the application
        // context.
        ImageLoader2.with(context)
                .load(url)
                .apply(options)
                .into(this)
    }
}

/**
 * 圆形裁剪
 *
 * @param width 期望的图片宽度，如果不填，就是按原大小显示
 *              TODO 后续使用sp、dp等px无关的大小
 * @param height 期望的图片高度，如果不填，就是按原大小显示
 * @param placeholder 占位图
 */
fun ImageView.loadCircleCropImage(url: String?,
                                  width: Int? = null,
                                  height: Int? = null,
                                  @DrawableRes placeholder: Int? = null) {
    // Same build pattern as loadRoundedCornerImage, but with a circle crop and no radius.
    val options = bitmapTransform(CircleCrop())
    placeholder?.also {
        options.placeholder(it)
    }
    width?.also { widthValue ->
        height?.also { heightValue ->
            options.override(widthValue, heightValue)
        }
    }
    runSafe {
        ImageLoader2.with(context)
                .load(url)
                .apply(options)
                .into(this)
    }
}

/**
 * 圆角显示, 加载本地圆角资源
 *
 * @param res 资源id，利用glide库直接加载
 * @param radius 圆角大小
 * @param width 期望的图片宽度，如果不填，就是按原大小显示
 *              TODO 后续使用sp、dp等px无关的大小
 * @param height 期望的图片高度，如果不填，就是按原大小显示
 * @param placeholder 占位图
 */
fun ImageView.loadRoundedCornerImage(@DrawableRes res: Int,
                                     radius: Int,
                                     width: Int? = null,
                                     height: Int? = null,
                                     @DrawableRes placeholder: Int? = null) {
    // Same options logic as the URL version, but the request goes through Glide with the
    // application context and loads a local drawable resource.
    val options = bitmapTransform(RoundedCorners(radius))
    placeholder?.also {
        options.placeholder(it)
    }
    width?.also { widthValue ->
        height?.also { heightValue ->
            options.override(widthValue, heightValue)
        }
    }
    runSafe {
        Glide.with(context.applicationContext)
                .load(res)
                .apply(options)
                .into(this)
    }
}

/**
 * 圆角显示, 以centerCrop的方式来处理显示, 加大加圆角的效率及视觉内容的完整性。通常加载网络图片
 *
 * @param radius 圆角大小
 * @param width 期望的图片宽度，如果不填，就是按原大小显示
 *              TODO 后续使用sp、dp等px无关的大小
 * @param height 期望的图片高度，如果不填，就是按原大小显示
 * @param placeholder 占位图
 */
fun ImageView.loadRoundedCornerImageAlongWithCenterCrop(url: String?,
                                                        radius: Int,
                                                        width: Int? = null,
                                                        height: Int? = null,
                                                        @DrawableRes placeholder: Int? = null) {
    // GlideRoundTransform takes the place of RoundedCorners here; sizes and placeholder follow the
    // same both-or-nothing rule.
    val options = bitmapTransform(GlideRoundTransform(radius))
    placeholder?.also {
        options.placeholder(it)
    }
    width?.also { widthValue ->
        height?.also { heightValue ->
            options.override(widthValue, heightValue)
        }
    }
    runSafe {
        Glide.with(context.applicationContext)
                .load(url)
                .apply(options)
                .into(this)
    }
}

fun ImageView.loadRoundedCornerImageAlongWithCenterCropDrawable(url: String?,
                                                                 radius: Int,
                                                                 width: Int? = null,
                                                                 height: Int? = null,
                                                                 drawable: Drawable? = null) {
    // Same as loadRoundedCornerImageAlongWithCenterCrop except that the placeholder is a Drawable
    // object, applied only when non-null.
    val options = bitmapTransform(GlideRoundTransform(radius))
    drawable?.also {
        options.placeholder(it)
    }
    width?.also { widthValue ->
        height?.also { heightValue ->
            options.override(widthValue, heightValue)
        }
    }
    runSafe {
        Glide.with(context.applicationContext)
            .load(url)
            .apply(options)
            .into(this)
    }
}

fun ImageView.loadWebpImage(url: String?) {
    // No transform is set here; a failed load falls back to the launcher icon.
    val options = RequestOptions().error(R.mipmap.ic_pizza_launcher).priority(Priority.HIGH)
    runSafe {
        ImageLoader2.with(context.applicationContext)
                .load(url)
                .apply(options)
                .into(this)
    }
}

fun ImageView.loadRoundWebImage(url: String?) {
    // optionalTransform applies the circle crop to a WebpDrawable result and does not fail when
    // the result is some other type.
    val options = RequestOptions()
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CircleCrop()))
            .error(R.mipmap.ic_pizza_launcher)
            .priority(Priority.HIGH)
    runSafe {
        ImageLoader2.with(context.applicationContext)
                .load(url)
                .apply(options)
                .into(this)
    }
}


fun TextView.setTextCount(size: Int) {
    // The limit of 60 is fixed here. For size 75 the text is "75/60" and the first two characters,
    // the count, are colored; at 60 or below nothing is colored.
    val s = "$size/60"
    val builder = SpannableString(s)
    if (size > 60) {
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorProfileSettingExitBg)), 0, size.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    this.text = builder
}

fun TextView.setPlayStat(playCount: String) {
    text = playCount
    // The view is shown only when playCount is non-empty.
    visible = !TextUtils.isEmpty(playCount)
}

fun RecyclerView.addOnItemClickListener(onItemClick: ((position: Int, view: View) -> Unit)? = null) {
    // Each new call adds another attach listener, and the click listener it sets replaces any
    // click listener the item view already had.
    this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }

        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The holder is looked up at click time, so the position reflects the latest
                    // binding; during pending adapter updates it can be RecyclerView.NO_POSITION.
                    val viewHolder = getChildViewHolder(view)
                    if (onItemClick != null) {
                        // The callback gets the item view captured at attach time, not the v
                        // argument.
                        onItemClick(viewHolder.adapterPosition, view)
                    }
                }
            })
        }
    })
}

fun RecyclerView.addOnItemLongClickListener(onItemLongClick: ((position: Int, view: View) -> Boolean)? = null) {
    addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnLongClickListener(null)
        }

        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    val viewHolder = getChildViewHolder(view)
                    // With a null callback this returns false, so the long click is not consumed.
                    return onItemLongClick?.invoke(viewHolder.adapterPosition, view) ?: false
                }
            })
        }
    })
}

fun View.showInputCommentViewByControlStrategy() {
    // The view's visibility is whatever ControlRepo.allowCommentPublish passes to this callback.
    fun callback(show: Boolean) {
        this.visible = show
    }
    ControlRepo.allowCommentPublish(::callback)
}

/**
 * @param color 高亮颜色的资源id
 */
fun TextView.highlightAndClick(@ColorRes color: Int, clickString: String, action: (() -> Unit)? = null) {
    // The highlight color is set even when clickString is not found.
    setHighlightColor(AppContext.getResources().getColor(color))
    val text = this.text
    var startPosition = -1
    var endPosition = -1
    if (text.contains(clickString)) {
        // Only the first occurrence is made clickable; for text "read more" and clickString
        // "more", the span covers indices 5 to 9.
        startPosition = text.indexOf(clickString)
        endPosition = startPosition + clickString.length
    }
    if ((startPosition >= 0) && (endPosition >= 0)) {
        val toRead = SpannableString(text)

        toRead.setSpan(object : NoUnderlineClickableSpan() {
            override fun onClick(widget: View) {
                action?.invoke()
            }

        }, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setText(toRead)
        // LinkMovementMethod is needed for the ClickableSpan to receive touches; when no match is
        // found, neither the text nor the movement method changes.
        movementMethod = LinkMovementMethod.getInstance()
    }
}

/**
 * 处理未读数目
 * @param unreadCount
 */
fun TextView.updateUnreadCount(unreadCount: Int){
    // The view is shown for any count other than zero, including negative counts.
    visibleOrGone(unreadCount != 0)
    // Counts up to 98 are shown as numbers; for example 98 shows "98", while 99 and above show
    // "99+".
    val text = if (unreadCount < 99) "$unreadCount" else "99+"
    this.text = text
}

fun View.fastDisableClick(block:(View?) -> Unit) {
    // The block runs from FastDisableClickListener's onViewClick, so when it fires is decided by
    // that class.
    setOnClickListener(object: FastDisableClickListener() {
        override fun onViewClick(v: View?) {
            block.invoke(v)
        }
    })
}

/** The name PlayerListFragment uses for a round image with a placeholder. */
fun ImageView.loadCircleImage(url: String?, @DrawableRes placeholder: Int) = loadRoundImageWithPlaceholder(url, placeholder)
