/*
 * Empty marker interface that declares no members for implementers to provide.
 */
package com.iqiyi.pizza.data.model

interface INotificationBody
