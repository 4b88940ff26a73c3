/*
 * Gathers Kotlin extension functions for views: row taps in a RecyclerView, clickable and colored
 * text, counters, image loading into ImageView, and a feed video state check. Most image loaders
 * follow one shape. They build Glide request options such as placeholder, transform, priority or
 * fixed size, then start the load inside runSafe through either Glide or ImageLoader2, with the
 * view itself as target. The loaders keep no shared state, so they can be called in any order. A
 * later load into the same view supersedes the earlier one through Glide's own target handling.
 */
package com.iqiyi.pizza.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.repository.PizzaManager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.iqiyi.pizza.ImageLoader2
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.feed.menu.ImageLoadListener
import com.iqiyi.pizza.feed.menu.VideoThumbTransformation
import com.iqiyi.pizza.profile.ui.BlurTransformation
import com.iqiyi.pizza.repository.ControlRepo
import java.lang.ref.WeakReference

/**
 * Registers a new attach listener on each call, so calling it twice on one RecyclerView leaves two
 * listeners that both set a click listener on every attached row, and only one of them takes
 * effect. Rows get their click listener again each time they reattach, so recycled views always
 * carry this block.
 */
fun RecyclerView.setOnChildAttachListener(block: ((Int, View) -> Unit)?) {
    addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        // Detaching leaves the row's click listener in place; it is overwritten the next time the
        // view is attached.
        override fun onChildViewDetachedFromWindow(view: View) {
        }

        // Setting a click listener makes the row clickable even when block is null, so such taps
        // are consumed and do nothing.
        override fun onChildViewAttachedToWindow(view: View) {
            // A tap on the attached row passes its adapter position at the time of the tap; it can
            // be RecyclerView.NO_POSITION (-1) when the row has none, and block receives it as is.
            view.setOnClickListener { block?.invoke(getChildAdapterPosition(view), view) }
        }
    })
}

/**
 * The tapped view passed to block is the receiver itself.
 */
fun View.setOnClickBlock(block: (View) -> Unit) {
    setOnClickListener {
        block(it)
    }
}

fun View.reportExposure() {
    // Shows the view only while comment publishing is allowed.
    ControlRepo.checkCommentPublish(block = VisibilityBinder(this))
}

/**
 * Makes only the first occurrence of clickableString clickable. If the text lacks it, the text is
 * left unchanged and no movement method is set, though the highlight color is still applied. For
 * text "Read the terms" and "terms", start is 9 and end is 14.
 */
fun TextView.setClickableSpan(colorId:Int, clickableString: String, block: (() -> Unit)?) {
    highlightColor = AppContext.sharedInstance.resources.getColor(colorId)
    val content = text
    // contains and indexOf agree, so start and end are either both valid or both -1.
    val start = if (content.contains(clickableString)) content.indexOf(clickableString) else -1
    val end = if (content.contains(clickableString)) start + clickableString.length else -1
    if (start >= 0 && end >= 0) {
        val spanString = SpannableString(content)
        spanString.setSpan(SpanClickAdapter(block), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = spanString
        // LinkMovementMethod is what routes touches on the text to the span; without it the span
        // would be set but never fire.
        movementMethod = LinkMovementMethod.getInstance()
    }
}

fun TextView.setPlayCount(playCount: String) {
    text = playCount
    // Visibility follows emptiness alone: an empty string hides the text, and any other string,
    // "0" included, shows it.
    visibleOrInvisible(!TextUtils.isEmpty(playCount))
}

fun TextView.setBadgeCount(count: Int) {
    // Hidden only at exactly zero. 5 shows "5", 98 shows "98", and 99 or more shows "99+"; a
    // negative count stays visible with its own digits.
    visibleOrGone(count != 0)
    text = if (count < 99) count.toString() else "99+"
}

/**
 * Shows "length/60" and colors the length part when it exceeds the limit.
 */
fun TextView.setLengthCount(length: Int) {
    val content = "$length/60"
    val spanString = SpannableString(content)
    // For 75 the text is "75/60" and only "75", indices 0 to 2, is colored; at exactly 60 nothing
    // is colored.
    if (length > 60) {
        spanString.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorProfileSettingExitBg)),
            0, length.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = spanString
}

/**
 * The view is stretched with FIT_XY while Glide keeps the source at its original size. The view
 * reaches ImageLoadListener only as a WeakReference, so the pending load does not hold it
 * strongly. The callback is handed to that listener, which decides when it runs.
 */
fun ImageView.loadCoverWithCallback(url: String?, callback: (() -> Unit)? = null) {
    runSafe {
        scaleType = ImageView.ScaleType.FIT_XY
        runSafe {
            val glide = ImageLoader2.with(context)
            val builder = glide.load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .centerInsideRequest()
                .timeoutMillis(R.drawable.ic_player_default_cover)
                .placeholder(R.drawable.ic_player_default_cover)
                .transform(VideoThumbTransformation())
                .listener(ImageLoadListener(WeakReference(this), callback))

            builder.into(this)
        }
    }
}

fun ImageView.loadImage(url: String?) = runSafe {
        Glide.with(context).load(url).into(this)
}

fun ImageView.loadCircleImage(url: String?) = runSafe {
    Glide.with(context)
        .load(url)
        .apply(RequestOptions.bitmapTransform(CircleCrop()))
        .into(this)
}

/**
 * optionalTransform applies the circle crop only when the result is a WebpDrawable; other image
 * types load uncropped.
 */
fun ImageView.loadWebpImage(url: String?) {
    val options = RequestOptions()
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CircleCrop()))
            .placeholder(R.mipmap.ic_pizza_launcher)
            .priority(Priority.HIGH)
    runSafe {
        ImageLoader2.with(context).load(url).apply(options).into(this)
    }
}

fun ImageView.loadImageWithPlaceholder(url: String?) {
    val options = RequestOptions()
            .placeholder(R.mipmap.ic_pizza_launcher)
            .priority(Priority.HIGH)
    runSafe {
        ImageLoader2.with(context).load(url).apply(options).into(this)
    }
}

/**
 * Placeholder and fixed size are applied only when given, and the size needs both width and
 * height, so a width alone is ignored. Loads through Glide, whereas loadRounded builds the same
 * options but loads through ImageLoader2.
 */
fun ImageView.loadRoundedCustom(url: String?, radius:Int, width: Int? = null,
                          height: Int? = null, placeHolder: Int? = null) {
    val options = RequestOptions.bitmapTransform(RoundedCorners(radius))
    if (placeHolder != null) {
        options.placeholder(placeHolder)
    }
    if (width != null && height != null) {
        options.override(width, height)
    }
    runSafe {
        Glide.with(context).load(url).apply(options).into(this)
    }
}

fun ImageView.loadResourceCircle(source: Int) {
    runSafe {
        Glide.with(context)
                .load(source)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(this)
    }
}

/**
 * Same circle crop as loadCircleImage, but shows defaultRes while the load runs.
 */
fun ImageView.loadCircleWithPlaceholder(url: String?, defaultRes: Int) = runSafe {
    Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(CircleCrop()).placeholder(defaultRes)).into(this)
}

fun ImageView.loadAvatar(url: String?) = runSafe {
    runSafe {
        ImageLoader2.with(context).load(url)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .priority(Priority.HIGH)
            .fitCenterRequest()
            .placeholder(R.drawable.bg_round_avatar_default)
            .timeoutMillis(R.drawable.bg_round_avatar_default)
            .centerInsideRequest()
            .into(this)
    }
}

/**
 * Same options as loadRoundedCustom; only the loader differs.
 */
fun ImageView.loadRounded(url: String?, radius:Int, width: Int? = null,
                          height: Int? = null, placeHolder:Int? =null) {
    val options = RequestOptions.bitmapTransform(RoundedCorners(radius))
    if (placeHolder != null) {
        options.placeholder(placeHolder)
    }
    if (width != null && height != null) {
        options.override(width, height)
    }
    runSafe {
        ImageLoader2.with(context).load(url).apply(options).into(this)
    }
}

/**
 * Glide accepts a Bitmap model directly, so an in-memory bitmap is set through a request like a
 * URL and can be cleared by cancelLoad.
 */
fun ImageView.loadBitmap(url: Bitmap?) = runSafe {
    Glide.with(context)
            .load(url)
            .into(this)
}

fun ImageView.loadBitmapCircle(url: Bitmap?) = runSafe {
    Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(this)
}

fun ImageView.loadResource(source: Int) = runSafe {
    Glide.with(context)
            .load(source)
            .into(this)
}

/**
 * The current drawable serves as placeholder, so the old image stays on screen and cross-fades
 * over 200 ms into the new one instead of going blank first.
 */
fun ImageView.loadCrossFade(url: String?) = runSafe {
    Glide.with(context)
            .asDrawable()
            .load(url)
            .apply(RequestOptions().placeholder(drawable))
            .transition(DrawableTransitionOptions().crossFade(200))
            .into(this)
}

/** Every caller passes the placeholder image; the rounded views round themselves. */
fun ImageView.loadWithRadius(url: String?, placeholder: Int) = runSafe {
    Glide.with(context)
            .load(url)
            .apply(RequestOptions().placeholder(placeholder))
            .into(this)
}

/**
 * Takes a ready Drawable as placeholder rather than a resource id.
 */
fun ImageView.loadWithDrawable(url: String?, drawable: Drawable?) = runSafe {
    Glide.with(context)
            .load(url)
            .apply(RequestOptions().placeholder(drawable))
            .into(this)
}

/**
 * Every result passes through BlurTransformation before display, and the listener receives Glide's
 * success or failure callbacks for this request. Unlike the other loaders, url is non-null here.
 */
fun ImageView.loadWithListener(url: String, listener: RequestListener<Drawable>) = runSafe {
    val multiTransformationOptions = RequestOptions.bitmapTransform(BlurTransformation(15))

    Glide.with(context)
            .load(url)
            .apply(multiTransformationOptions)
            .listener(listener)
            .into(this)
}

/**
 * Like loadRoundedCustom, but crops to a circle and loads through ImageLoader2; width and height
 * are used only together.
 */
fun ImageView.loadCircleCrop(url: String?, width: Int? = null,
                             height: Int? = null, placeHolder: Int? = null) {
    val options = RequestOptions.bitmapTransform(CircleCrop())
    if (placeHolder != null) {
        options.placeholder(placeHolder)
    }
    if (width != null && height != null) {
        options.override(width, height)
    }
    runSafe {
        ImageLoader2.with(context).load(url).apply(options).into(this)
    }
}

fun ImageView.cancelLoad() = runSafe {
    // Clears this view's Glide request, cancelling a pending load and releasing the resource it
    // shows.
    Glide.with(context).clear(this)
}

/** The name utils.FileUtils is imported by in this package. */
typealias FileUtils = com.iqiyi.pizza.utils.FileUtils

/** Asks the server for the feed's state; the block gets (whether it could be read, the state). */
fun View.startCheckFeedVideoState(feed: Feed, block: (Boolean, Feed.VideoState) -> Unit) {
    // Without an id there is nothing to look up, so block gets false and the feed's local state at
    // once, without calling PizzaManager.
    val id = feed.id ?: return block(false, feed.getVideoState())
    // A null state from the lookup falls back to the feed's local state, so block never receives
    // null; read is passed through unchanged.
    PizzaManager.getFeedVideoState(id) { read, state -> block(read, state ?: feed.getVideoState()) }
}
