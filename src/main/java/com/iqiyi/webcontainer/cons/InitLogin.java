/*
 * Declares an empty public class InitLogin with no fields or methods.
 */
package com.iqiyi.webcontainer.cons;

public class InitLogin{

}
