/*
 * Bundles what the player needs to open: the feed list and the index to start at, the source page
 * with its optional per-source ids, paging state, comment and search extras, and the enter and
 * exit animations.
 */
package com.iqiyi.pizza.data.model

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo

/**
 * Every field has a default, so a caller sets only the fields its source needs. As a data class,
 * copy() can make a variant, such as a new position, and keep the rest.
 */
data class PlayerParams (
        val position: Int = 0, //瀑布流或二沙发列表中的索引
        val feedList: List<Feed>? = null, //Feed列表
        val isSubjective: Boolean = false, //是否是视频拍摄者主动分享
        val source: SourceInfo? = null, //播放视频来源HomeFeed/User/Album等
        val pageIndex:Long? = null, //瀑布流或二沙发列表已翻页数
        val hasMore:Boolean? = false, //瀑布流或二沙发列表是否还有更多信息
        val orientation:Int? = null,  //二沙发横竖屏选择值
        //source的补充字段: 来源用户、专辑、话题、音悦台、场景、贴纸、评论，搜索词
        val sourceUserId:Long? = null,
        val sourceAlbumId:Long? = null,
        val sourceAlbumInfo: Album? = null,//专辑播放需要传入albumInfo，更新点击拉起专辑列表的状态
        val sourceTopicId:Long? = null,
        val sourceAudioId:Long? = null,
        val sourceSceneId:Long? = null,
        val sourceStickerId:Long? = null,
        //直接加载评论
        val requestCode :Int? = null,
        val sourceCommentId:String? = null,//评论视频评论数据
        //如果是搜索，需要搜索关键词参数
        val sourceSearchKey:String? = null,
        //个人主页，增加pageSize，限制加载数量
        val pageSize:Int? = null,
        //瀑布流，二沙发等页面直接打开播放器是的动画
        val animEnter:Int? = null,
        val animExit:Int? = null
)
