/*
 * Package-private class with no members.
 */
package com.iqiyi.cable;

class CableEmpty {
}
