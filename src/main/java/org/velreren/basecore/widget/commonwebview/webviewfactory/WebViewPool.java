/*
 * Declares WebViewPool, an empty class with no fields or methods.
 */
package org.velreren.basecore.widget.commonwebview.webviewfactory;

public class WebViewPool {
}
