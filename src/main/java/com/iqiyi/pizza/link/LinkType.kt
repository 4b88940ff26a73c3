package com.iqiyi.pizza.link

object LinkType {
    const val TYPE_NONE = "0"
    const val TYPE_PLAY = "feed" //续播
    const val TYPE_ALBUM = "album" //专辑
    const val TYPE_ALBUM_VIDEO = "album_video" //专辑视频
    const val TYPE_URL_ = "1" //网页
    const val TYPE_USER_ = "2" //个人页
    const val TYPE_PROFILE = "user"
    const val TYPE_FEED_ = "3" //视频详情页
    const val TYPE_ALBUM_ = "4" //专辑
    const val TYPE_TOPIC_ = "5" //话题
    const val TYPE_TOPIC = "topic"
    const val TYPE_AUDIO_ = "6" //音乐
    const val TYPE_MUSIC = "music"
    const val TYPE_SCENE_TOPIC_ = "7" //情景话题
    const val TYPE_SCENE_ = "8" //情景
    const val TYPE_SCENE = "scene"
    const val TYPE_WELFARE_ = "9" //福利
    const val TYPE_WELFARE = "welfare"

    //消息跳转
    const val TYPE_FOLLOW_ = "20" //粉丝
    const val TYPE_AT_VIDEO_ = "21" //视频中@我的
    const val TYPE_AT_COMMENT_ = "22" //评论中@我的
    const val TYPE_COMMENT_VIDEO_ = "23" //我评论的视频回复
    const val TYPE_COMMENT_REPLY_ = "24" //我的评论回复
    const val TYPE_PRAISE_VIDEO_ = "25" //我发布的视频点赞
    const val TYPE_PRAISE_COMMENT_ = "26" //我发布的评论点赞

    //续播
    const val TYPE_SUBSCRIBE_UPDATE_ = "32" //订阅更新
    const val TYPE_FOLLOW_UPDATE_ = "31" //关注更新
}
