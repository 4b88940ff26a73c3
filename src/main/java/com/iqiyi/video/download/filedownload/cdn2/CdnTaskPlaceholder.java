/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.iqiyi.video.download.filedownload.cdn2;

class CdnTaskPlaceholder {}
