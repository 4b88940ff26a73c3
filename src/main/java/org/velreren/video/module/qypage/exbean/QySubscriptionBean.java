/*
 * Declares an empty subscription bean class.
 */
package org.velreren.video.module.qypage.exbean;

public class QySubscriptionBean {}
