package com.iqiyi.pizza.videoedit

/**
 * 编辑特效类型
 */
enum class EditorEffectType {
    /**
     * Time effects are added with only a start time; image effects are added with both a start and
     * an end time.
     */
    EFFECT_TYPE_TIME,     // 时间特效
    EFFECT_TYPE_IMAGE    // 图片特效
}
