/*
 * Tracks the player's current cell as a vertical and a horizontal index, and turns a move to
 * another cell into a swipe direction code. direction and equal read the stored pair and set
 * overwrites it, so a new cell must be compared before it is stored; (-1,-1) marks an unset
 * position.
 */
package com.iqiyi.pizza.data.model

data class PlayerPosition (var vPosition: Int,
                           var hPosition: Int) {

    /**
     * 比较位置变化
     * 如果上次位置（-1，-1），表示未初始化直接返回-1（无变化）
     * @return -1，无变化
     *         1，水平右滑
     *         2，垂直下滑
     *         3，水平左滑
     *         4，垂直上滑
     */
    fun direction(vPos :Int , hPos :Int) :Int {
        // The checks run in order, so horizontal wins on a diagonal move: going from (v0,h0) to
        // (v1,h1) gives 3, not 4.
        return if (hPosition == -1 && vPosition == -1)
            -1
        else if (hPos < hPosition)
            // A smaller horizontal index, for example h going from 2 to 1, counts as a right
            // swipe.
            1
        else if (vPos < vPosition)
            2
        else if (hPos > hPosition)
            3
        else if (vPos > vPosition)
            4
        else
            -1
    }

    fun equal(vPos: Int, hPos: Int) = (vPosition == vPos && hPosition == hPos)

    fun set(vPos: Int, hPos: Int) {
        vPosition = vPos
        hPosition = hPos
    }

    fun equal(otherPosition: PlayerPosition) = (vPosition == otherPosition.vPosition
            && hPosition == otherPosition.hPosition)

    /**
     * Copies the two ints, so this object is not tied to the argument afterwards.
     */
    fun set(otherPosition: PlayerPosition) {
        vPosition = otherPosition.vPosition
        hPosition = otherPosition.hPosition
    }

    override fun toString(): String {
        return "(vPosition:$vPosition, hPosition:$hPosition)"
    }
}
