/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.iqiyi.pizza.login.sdklogin;

class SdkLoginPlaceholder {
}
