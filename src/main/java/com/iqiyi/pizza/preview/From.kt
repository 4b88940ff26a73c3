package com.iqiyi.pizza.preview

/**
 * Where the previewed video came from; FROM_NONE covers an unknown source.
 */
enum class From {
    FROM_NONE,      //预览来源于未知
    FROM_CAMERA,    //预览来源于录制
    FROM_LOCAL,     //预览来源于选择的本地视频
    FROM_DRAFT,     //预览来源于草稿箱
    FROM_COSHOOT,       //预览来源于扩列视频
    FROM_COSHOOT_LOCAL  //预览来源于本地扩列视频
}
