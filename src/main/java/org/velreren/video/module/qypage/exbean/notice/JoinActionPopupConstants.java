/*
 * Final holder class for popup constants; it declares no members.
 */
package org.velreren.video.module.qypage.exbean.notice;

public final class JoinActionPopupConstants {
}
