/*
 * Message declares no members, so it carries no data.
 */
package com.iqiyi.pizza.data.model

class Message
