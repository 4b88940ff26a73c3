package com.iqiyi.pizza.data.constants

/**
 * 需要统计的代码，请加到本类中，具体代码找相关人员提供
 *
 */
object StatCodes {

    /**
     * 统计A code, 创意页打点
     */
    var functionCodeA = "F20007"

    /**
     * B code, 创意页打点
     */
    var functionCodeB = "F20009"

    /**
     * T code, 修改人脸的开关行为
     */
    var traceCodeA = "T00005"

    /**
     * T code, 普通道具素材选择行为
     */
    var traceCodeB = "T00008"

    /**
     * L code, 道具素材引导弹窗
     */
    var logCodeA = "L00004"

    /**
     * L code, 新手引导曝光
     */
    var logCodeB = "L00012"

    /**
     * L code, 美化页面的道具素材按钮曝光
     */
    var logCodeC = "L00007"

    /**
     * 颜值管理打点
     */
    const val infoCode = "I51001"
}
