/*
 * An empty class with no fields or methods.
 */
package org.velreren.basecore.widget.commonicon;

public class QYCommonIcon {

}
